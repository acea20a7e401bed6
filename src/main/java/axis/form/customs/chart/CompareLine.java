/*
 * Turns a series' values into screen points and draws them, then labels the value axis. Data
 * arrives through receiveChartData, and the value range through setMaxMin, which recomputes the y
 * and x position lists. drawChart only reads those lists, so a calculate call must run after both
 * the data and the range are set. getConvertPosition is the one value-to-y mapping that the points
 * and the tick labels share. After free, drawChart returns without drawing.
 */
package axis.form.customs.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;

/**
 * Line twin of CompareBar: one series drawn as a line through the centres of the bar slots (one
 * slot of width rect.width() / count per entry), with a circle on each point when bCircle is set.
 * Entries of -1E20 (empty) and 1E20 (padding) are skipped. After setRectWidth the points spread
 * evenly from the chart's left edge over that width instead (the "주가" line, which ends at today).
 * Segments that reach an estimated entry are dashed.
 */
public class CompareLine implements ChartIndicator {
	protected String m_strCode;
	protected RectF m_pLeftRect, m_pRect;
	protected boolean m_bMain;
	protected boolean m_bCircle;
	protected int m_nIndex;

	/**
	 * These starting values are the "no range yet" markers; drawTick draws nothing while either
	 * one is still in place.
	 */
	protected double m_dMin = 1e+20, m_dMax = -1e+20;

	protected ArrayList<ChartData> m_pData;
	protected ArrayList<Double> m_pYPosition;
	protected ArrayList<Float> m_arrXPositions;
	protected String m_strPeriod = "0";
	protected String m_pTickFormat;
	protected int m_nMinusTickColor = 0;

	protected float m_fRectWidth = -1;		// setRectWidth 로 정한 폭 (-1 = 칸 중심)
	protected int[] m_arrCircleColor;
	protected Paint m_pChartPaint;

	public CompareLine(String codeStr, RectF leftRect, RectF rect, int nIndex, boolean isMain, boolean bCircle, int nColor) {
		m_strCode = codeStr;
		m_pLeftRect = leftRect;
		m_pRect = rect;
		m_nIndex = nIndex;
		m_bMain = isMain;
		m_bCircle = bCircle;
		m_pData = new ArrayList<ChartData>();
		m_pYPosition = new ArrayList<Double>();
		m_arrXPositions = new ArrayList<Float>();
		m_pChartPaint = new Paint();
		m_pChartPaint.setColor(nColor);
		m_pChartPaint.setAntiAlias(true);
		m_pChartPaint.setStyle(Paint.Style.STROKE);
		m_pChartPaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(2));
	}

	/** Colours of a point's circle: [0] fill, [1] inner dot, [2] ring. */
	public void setCircleColor(int[] arrColor) {
		m_arrCircleColor = arrColor;
	}

	public void setChartPeriod(String strPeriod) {
		m_strPeriod = strPeriod;
	}

	public void setRectWidth(float fWidth) {
		m_fRectWidth = fWidth;
	}

	/** Width of one entry's slot. */
	public float getBongWidth() {
		if (m_pData == null || m_pData.size() < 1)
			return 0;
		// Empty data gives 0. For example, a rect 300 wide with 6 entries gives slots 50 wide.
		return m_pRect.width() / m_pData.size();
	}

	protected static boolean isValue(double dVal) {
		return dVal != -1e+20 && dVal != 1e+20;
	}

	/** x of entry i (see the class comment). */
	protected float getXPosition(int i) {
		int nCount = m_pData.size();
		// With a width set, the first entry sits at the left edge and the last at left + width. A
		// width of 200 over 5 entries puts the points 50 apart. A single entry stays at the left
		// edge, so there is no division by zero.
		if (m_fRectWidth >= 0) {
			if (nCount <= 1)
				return m_pRect.left;
			return m_pRect.left + m_fRectWidth * i / (nCount - 1);
		}
		// Otherwise each entry sits at its slot centre: rect width 300 with 6 entries puts entry 0
		// at left+25 and entry 5 at left+275.
		return m_pRect.left + getBongWidth() * (i + 0.5f);
	}

	public void calculate() {
		if (m_pData == null || m_pData.size() < 1)
			return;
		// Both lists are rebuilt from m_pData, so index i of each list matches entry i. drawChart
		// compares the y list's size with the data's size before drawing.
		m_pYPosition.clear();
		m_arrXPositions.clear();
		for (int i = 0; i < m_pData.size(); i++) {
			// An empty value (-1E20) keeps its marker as its y, and padding (1E20) maps to a
			// far-off y. drawChart skips both by checking the value, not the position.
			m_pYPosition.add(getConvertPosition(m_pData.get(i).m_dVal));
			m_arrXPositions.add(getXPosition(i));
		}
	}

	public void drawChart(Canvas dc) {
		if (m_pYPosition == null || m_pYPosition.size() < 1 || m_pData == null || m_pData.size() != m_pYPosition.size())
			return;
		// The dashed paint is a copy of the line paint, so the dash effect never reaches the solid
		// segments.
		Paint dashPaint = new Paint(m_pChartPaint);
		float fDash = AxisLayout.sharedLayout().convertToWidth(6);
		dashPaint.setPathEffect(new DashPathEffect(new float[] { fDash, fDash / 2 }, 0));

		// nPrev is the last entry with a value, so a segment bridges any empty or padding entries
		// that lie between two values.
		int nPrev = -1;
		for (int i = 0; i < m_pData.size(); i++) {
			if (!isValue(m_pData.get(i).m_dVal))
				continue;
			if (nPrev >= 0) {
				// A segment is dashed when either end is an estimate, so both the line into an
				// estimated point and the line out of it are dashed.
				boolean bEstimate = m_pData.get(i).m_bEstimate || m_pData.get(nPrev).m_bEstimate;
				dc.drawLine(m_arrXPositions.get(nPrev), m_pYPosition.get(nPrev).floatValue(), m_arrXPositions.get(i), m_pYPosition.get(i).floatValue(), bEstimate ? dashPaint : m_pChartPaint);
			}
			nPrev = i;
		}

		if (!m_bCircle)
			return;
		float fRadius = AxisLayout.sharedLayout().convertToWidth(5);
		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		for (int i = 0; i < m_pData.size(); i++) {
			if (!isValue(m_pData.get(i).m_dVal))
				continue;
			float fX = m_arrXPositions.get(i);
			float fY = m_pYPosition.get(i).floatValue();
			int nLine = m_pChartPaint.getColor();
			// Each point is drawn in three layers: a filled disc, then a ring, then a dot of half
			// the radius. Missing colour entries fall back to white for the fill and to the line
			// colour for the ring and the dot.
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(m_arrCircleColor != null && m_arrCircleColor.length > 0 ? m_arrCircleColor[0] : Color.WHITE);
			dc.drawCircle(fX, fY, fRadius, circlePaint);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(2));
			circlePaint.setColor(m_arrCircleColor != null && m_arrCircleColor.length > 2 ? m_arrCircleColor[2] : nLine);
			dc.drawCircle(fX, fY, fRadius, circlePaint);
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(m_arrCircleColor != null && m_arrCircleColor.length > 1 ? m_arrCircleColor[1] : nLine);
			dc.drawCircle(fX, fY, fRadius / 2, circlePaint);
		}
	}

	/** Axis labels and grid lines of the value range, as CompareBar draws them. */
	public void drawTick(Canvas dc) {
		// Without a range, or with a flat or inverted range, no ticks are drawn.
		if (m_dMax == -1e+20 || m_dMin == 1e+20 || m_dMax <= m_dMin)
			return;
		double dRange = m_dMax - m_dMin;
		double dInterval;
		// The step grows with the range; a range of 120, for example, gets a step of 20.
		if (dRange < 0.5) dInterval = 0.05;
		else if (dRange < 1.0) dInterval = 0.3;
		else if (dRange < 2.0) dInterval = 1;
		else if (dRange < 5.0) dInterval = 1.5;
		else if (dRange < 50) dInterval = 5;
		else if (dRange < 200) dInterval = 20;
		else if (dRange < 500) dInterval = 50;
		else if (dRange < 2000) dInterval = 200;
		else if (dRange < 5000) dInterval = 500;
		else if (dRange < 20000) dInterval = 2000;
		else if (dRange < 50000) dInterval = 5000;
		else if (dRange < 200000) dInterval = 10000;
		else if (dRange < 500000) dInterval = 50000;
		else if (dRange < 2000000) dInterval = 200000;
		else if (dRange < 5000000) dInterval = 500000;
		else if (dRange < 20000000) dInterval = 1000000;
		else if (dRange < 50000000) dInterval = 5000000;
		else if (dRange < 200000000) dInterval = 10000000;
		else if (dRange < 500000000) dInterval = 50000000;
		else if (dRange < 2000000000) dInterval = 100000000;
		else dInterval = 500000000;
		// The minimum's size sets a floor on the step. With a minimum of 30000 and a range of 3,
		// the step of 1.5 is raised to 50.
		double dMinInterval;
		if (m_dMin < 5.0) dMinInterval = 0.005;
		else if (m_dMin < 10.0) dMinInterval = 0.01;
		else if (m_dMin < 100.0) dMinInterval = 0.1;
		else if (m_dMin < 1000.0) dMinInterval = 1;
		else if (m_dMin < 5000.0) dMinInterval = 5;
		else if (m_dMin < 10000.0) dMinInterval = 10;
		else if (m_dMin < 50000.0) dMinInterval = 50;
		else if (m_dMin < 100000.0) dMinInterval = 100;
		else if (m_dMin < 500000.0) dMinInterval = 500;
		else dMinInterval = 1000;
		dInterval = Math.max(dInterval, dMinInterval);
		// The number of ticks needed, never less than 1.
		int nJMax = Math.max(1, (int) Math.ceil(dRange / dInterval));

		Paint textPen = new Paint();
		textPen.setColor(Color.argb(255, 102, 102, 102));
		textPen.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(14));
		textPen.setTypeface(Typeface.create(AxisFont.getInstance().getFont("", 3, 0), Typeface.BOLD));
		textPen.setAntiAlias(true);
		textPen.setTextAlign(Paint.Align.LEFT);
		int nTextHeight = (int) Math.ceil(textPen.descent()) - (int) Math.ceil(textPen.ascent());

		// 화면에 들어갈 틱 수를 넘으면 간격을 키운다.
		int nPrev = (int) Math.round(m_pRect.height() / (nTextHeight * 1.5));
		// nPrev is how many ticks fit at 1.5 text heights each. When more are needed, the step is
		// multiplied by the leading digit of nJMax / nPrev times its power of ten. For 40 ticks
		// where 8 fit, the factor is 5; for 23, the factor is 20.
		if (nPrev > 0 && nJMax > nPrev) {
			int nTemp = nJMax / nPrev;
			double dExp = (int) Math.log10(nTemp);
			double dUp = (int) (nTemp / Math.pow(10, dExp));
			dInterval = dInterval * (int) (dUp * Math.pow(10, dExp));
		}

		Paint gridPen = new Paint();
		gridPen.setColor(AxisColor.getARGB(105));
		gridPen.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(1));
		gridPen.setAntiAlias(true);

		// The first tick is the minimum rounded to a multiple of the step, then stepped above the
		// minimum. With min 12 and step 5, (int)(14.5 / 5) = 2 gives 10, which is raised to 15.
		// Ticks stop before the maximum.
		double dTick = Math.floor(((int) ((m_dMin + dInterval / 2.0) / dInterval)) * dInterval);
		while (dTick <= m_dMin)
			dTick += dInterval;
		Rect textRect = new Rect();
		for (; dTick < m_dMax; dTick += dInterval) {
			String strNo;
			if (m_pTickFormat != null)
				strNo = String.format(m_pTickFormat, dTick);
			else
				strNo = dTick - (int) dTick != 0 ? String.format("%.2f", dTick) : String.format("%.0f", dTick);
			// FormatComma leaves any text containing a '.' unchanged, so "%.2f" labels get no
			// thousands separators.
			strNo = FormatComma(strNo);
			double dTextLoc = getConvertPosition(dTick);
			textPen.getTextBounds(strNo, 0, strNo.length(), textRect);
			// A label is skipped if its own measured text height would carry it past the bottom or
			// the top of the chart rect.
			if (dTextLoc + textRect.height() - m_pRect.top > m_pRect.height() || dTextLoc - textRect.height() / 2 < m_pRect.top)
				continue;
			textPen.setColor(dTick < 0 && m_nMinusTickColor != 0 ? m_nMinusTickColor : Color.argb(255, 102, 102, 102));
			// When the chart rect lies right of the left area, the label is right-aligned in that
			// area and a grid line crosses the chart. Otherwise only the label is drawn,
			// convertToWidth(10) in from the left area's edge.
			if (m_pRect.left >= m_pLeftRect.right) {
				dc.drawText(strNo, m_pLeftRect.width() - (AxisLayout.sharedLayout().convertToWidth(10) + textRect.width()), (float) dTextLoc + textRect.height() / 2, textPen);
				dc.drawLine(m_pLeftRect.width(), (float) dTextLoc, m_pRect.width() + m_pLeftRect.width(), (float) dTextLoc, gridPen);
			} else
				dc.drawText(strNo, m_pLeftRect.left + AxisLayout.sharedLayout().convertToWidth(10), (float) dTextLoc + textRect.height() / 2, textPen);
		}
	}

	/** "1234567" -> "1,234,567"; decimals and numbers of up to three characters stay as they are. */
	public String FormatComma(String strNumber) {
		if (strNumber.length() <= 3 || strNumber.indexOf('.') != -1)
			return strNumber;
		// The minus sign and one trailing non-digit (such as a "%" from a tick format) are set
		// aside while grouping. nFirst is the length of the leading group: "-12345%" gives nFirst
		// 2 and the result "-12,345%".
		boolean bMinus = strNumber.charAt(0) == '-';
		if (bMinus)
			strNumber = strNumber.substring(1);
		String strEnd = "";
		if (strNumber.length() > 0 && !Character.isDigit(strNumber.charAt(strNumber.length() - 1))) {
			strEnd = strNumber.substring(strNumber.length() - 1);
			strNumber = strNumber.substring(0, strNumber.length() - 1);
		}
		StringBuilder sb = new StringBuilder();
		int nFirst = strNumber.length() % 3;
		for (int i = 0; i < strNumber.length(); i++) {
			if (i > 0 && (i - nFirst) % 3 == 0)
				sb.append(',');
			sb.append(strNumber.charAt(i));
		}
		return (bMinus ? "-" : "") + sb + strEnd;
	}

	public void free() {
		// The data list is the one passed to receiveChartData, so it is only dropped, not cleared.
		// The position lists belong to this object and are cleared.
		if (m_pData != null)
			m_pData = null;
		if (m_arrXPositions != null) {
			m_arrXPositions.clear();
			m_arrXPositions = null;
		}
		if (m_pYPosition != null) {
			m_pYPosition.clear();
			m_pYPosition = null;
		}
		m_pChartPaint = null;
	}

	public int getChartIndex() {
		return m_nIndex;
	}

	public String getCode() {
		return m_strCode;
	}

	/** y of a value: m_dMin at the bottom of the chart rect, m_dMax at 0 (as CompareBar). */
	public double getConvertPosition(double dVal) {
		// The empty marker passes through unchanged. A flat range puts every point at the bottom
		// when the range is zero and in the middle otherwise. For height 200 with min 0 and max
		// 100, the value 25 maps to 150.
		if (dVal == -1e+20)
			return dVal;
		if (m_dMax == m_dMin)
			return m_dMax == 0 ? m_pRect.height() : m_pRect.height() / 2;
		return m_pRect.height() - (((dVal - m_dMin) * m_pRect.height()) / (m_dMax - m_dMin));
	}

	public boolean getFill() {
		return false;
	}

	public ArrayList<Float> getXPositions() {
		return m_arrXPositions;
	}

	public boolean isMain() {
		return m_bMain;
	}

	/**
	 * strName replaces any period set by setChartPeriod. Null data becomes an empty list, so
	 * calculate and getBongWidth see a size of 0.
	 */
	public void receiveChartData(ArrayList<ChartData> pData, String strName, boolean bCalculate) {
		m_strPeriod = strName;
		m_pData = pData == null ? new ArrayList<ChartData>() : pData;
		if (bCalculate)
			calculate();
	}

	/**
	 * Setting the range always recalculates, so the positions follow the new range even when the
	 * data was received without calculating.
	 */
	public void setMaxMin(double dMax, double dMin) {
		m_dMax = dMax;
		m_dMin = dMin;
		calculate();
	}

	public void setMinusTickColor(int nColor) {
		m_nMinusTickColor = nColor;
	}

	public void setTickFormat(String strText) {
		m_pTickFormat = strText;
	}
}
