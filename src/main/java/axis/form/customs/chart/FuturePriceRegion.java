package axis.form.customs.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The expected band (예상밴드) of the future-price charts: its data holds the upper band followed by
 * the lower band (AxFinancialChart joins them), both on the same years. It is drawn as a filled
 * area between the two, on the year axis of FuturePriceLine.
 */
public class FuturePriceRegion extends FuturePriceLine {
	public FuturePriceRegion(String codeStr, RectF leftRect, RectF rect, int nIndex, boolean isMain, int nColor) {
		super(codeStr, leftRect, rect, nIndex, isMain, nColor);
		m_pChartPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected int getSlotCount() {
		return m_pData == null ? 0 : m_pData.size() / 2;
	}

	@Override
	public boolean getFill() {
		return true;
	}

	@Override
	public void drawChart(Canvas dc) {
		int nCount = getSlotCount();
		if (nCount < 1 || m_pYPosition == null || m_pYPosition.size() != m_pData.size())
			return;
		Path path = new Path();
		boolean bStarted = false;
		for (int i = 0; i < nCount; i++) {
			if (!isValue(m_pData.get(i).m_dVal))
				continue;
			float fX = getDrawPosition(i);
			float fY = m_pYPosition.get(i).floatValue();
			if (!bStarted)
				path.moveTo(fX, fY);
			else
				path.lineTo(fX, fY);
			bStarted = true;
		}
		for (int i = nCount * 2 - 1; i >= nCount; i--) {
			if (!isValue(m_pData.get(i).m_dVal))
				continue;
			float fX = getDrawPosition(i - nCount);
			float fY = m_pYPosition.get(i).floatValue();
			if (!bStarted)
				path.moveTo(fX, fY);
			else
				path.lineTo(fX, fY);
			bStarted = true;
		}
		if (!bStarted)
			return;
		path.close();
		dc.drawPath(path, m_pChartPaint);
	}
}
