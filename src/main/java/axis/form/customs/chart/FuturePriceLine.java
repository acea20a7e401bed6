package axis.form.customs.chart;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A future-price series (BPS, 미래주가, PER 밴드) on the year axis of the future-price charts: entry i
 * owns the i-th year slot, its position (getXPositions) is the slot's right edge, and its point is
 * drawn back from there by the part of the year after its month ("yyyymm" dates), where
 * CustomChartView.drawBottomTick draws its grid line.
 */
public class FuturePriceLine extends CompareLine {
	public FuturePriceLine(String codeStr, RectF leftRect, RectF rect, int nIndex, boolean isMain, int nColor) {
		super(codeStr, leftRect, rect, nIndex, isMain, false, nColor);
	}

	/** Number of year slots. */
	protected int getSlotCount() {
		return m_pData == null ? 0 : m_pData.size();
	}

	@Override
	public float getBongWidth() {
		int nCount = getSlotCount();
		return nCount < 1 ? 0 : m_pRect.width() / nCount;
	}

	@Override
	protected float getXPosition(int i) {
		return m_pRect.left + getBongWidth() * (i % Math.max(1, getSlotCount()) + 1);
	}

	/** The drawn x of entry i: its slot's right edge less (12 - month) / 12 of a slot. */
	protected float getDrawPosition(int i) {
		float fX = getXPosition(i);
		String strDate = m_pData.get(i).m_strDate;
		if (strDate != null && strDate.length() >= 6 && strDate.substring(4, 6).matches("[0-9]{2}"))
			fX -= (12 - Integer.parseInt(strDate.substring(4, 6))) / 12f * getBongWidth();
		return fX;
	}

	@Override
	public void calculate() {
		if (m_pData == null || m_pData.size() < 1)
			return;
		m_pYPosition.clear();
		m_arrXPositions.clear();
		for (int i = 0; i < m_pData.size(); i++)
			m_pYPosition.add(getConvertPosition(m_pData.get(i).m_dVal));
		for (int i = 0; i < getSlotCount(); i++)
			m_arrXPositions.add(getXPosition(i));
	}

	@Override
	public void drawChart(android.graphics.Canvas dc) {
		if (m_pYPosition == null || m_pData == null || m_pYPosition.size() != m_pData.size() || m_pData.size() < 1)
			return;
		ArrayList<Float> arrSlots = m_arrXPositions;
		ArrayList<Float> arrDraw = new ArrayList<Float>();
		for (int i = 0; i < m_pData.size(); i++)
			arrDraw.add(getDrawPosition(i));
		m_arrXPositions = arrDraw;
		super.drawChart(dc);
		m_arrXPositions = arrSlots;
	}
}
