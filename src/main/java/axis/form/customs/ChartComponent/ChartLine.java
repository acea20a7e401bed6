package axis.form.customs.ChartComponent;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import axis.common.AxisColor;
import axis.common.AxisLayout;

import java.util.ArrayList;

/**
 * One data series drawn as a line inside a rect. Values map to y between the range set by
 * calculateMaxMin or setMaxMin (max at the top, min at the bottom); point i sits at
 * rect.left + i * width / (count - 1). Line colours are palette indices (AxisColor), 0 meaning no
 * line; shade colours are ARGB values for the gradient under (above the base) or over (below the
 * base) the line, 0 meaning no shade.
 */
public class ChartLine
{
	private RectF m_rtRect = null;
	private ArrayList<Double> m_arrData = null;

	private boolean m_bShade = false;			// 라인 아래 그라데이션 채우기
	private boolean m_bDot = false;
	private boolean m_bReverse = false;
	private int m_nLineThick = 1;
	private int m_nDataSize = 0;				// x 칸 수 (0 = 데이터 개수)
	private int m_nDrawType = 0;				// 0: 구간별 색, 1: 한 색의 이어진 선

	private int m_nUpColor = 0;
	private int m_nDownColor = 0;
	private int m_nEqualColor = 0;
	private int m_nUpShadeTop = 0;
	private int m_nUpShadeBottom = 0;
	private int m_nDownShadeTop = 0;
	private int m_nDownShadeBottom = 0;

	private double m_dPreData = 0;				// 기준값 (상승/하락 판단)
	private boolean m_bDrawPreLine = false;	// 기준값 점선
	private int m_nDashOn = 0;
	private int m_nDashOff = 0;
	private boolean m_bUsePreData = false;		// false: 직전 값과 비교

	private double m_dMax = -1E20;
	private double m_dMin = 1E20;

	public ChartLine(RectF rect, ArrayList<Double> arrData, boolean bShade, boolean bDot, int nLineThick, int nDataSize, boolean bReverse)
	{
		this(rect, arrData, bShade, bDot, nLineThick, nDataSize, bReverse, 0);
	}

	/** nDrawType 1 draws the whole series as one joined path in the equal colour (thick lines). */
	public ChartLine(RectF rect, ArrayList<Double> arrData, boolean bShade, boolean bDot, int nLineThick, int nDataSize, boolean bReverse, int nDrawType)
	{
		m_rtRect = rect;
		m_arrData = arrData;
		m_bShade = bShade;
		m_bDot = bDot;
		m_nLineThick = nLineThick;
		m_nDataSize = nDataSize;
		m_bReverse = bReverse;
		m_nDrawType = nDrawType;
	}

	public ChartLine(Rect rect, ArrayList<Double> arrData, boolean bShade, boolean bDot, int nLineThick, int nDataSize, boolean bReverse)
	{
		this(rect == null ? null : new RectF(rect), arrData, bShade, bDot, nLineThick, nDataSize, bReverse, 0);
	}

	public void setChartColor(int nUpColor, int nDownColor, int nEqualColor, int nUpShadeTop, int nUpShadeBottom, int nDownShadeTop, int nDownShadeBottom)
	{
		m_nUpColor = nUpColor;
		m_nDownColor = nDownColor;
		m_nEqualColor = nEqualColor;
		m_nUpShadeTop = nUpShadeTop;
		m_nUpShadeBottom = nUpShadeBottom;
		m_nDownShadeTop = nDownShadeTop;
		m_nDownShadeBottom = nDownShadeBottom;
	}

	/**
	 * nPreData is the base value that splits up from down; bDrawPreLine draws it as a dashed line
	 * (nDashOn/nDashOff layout units) across the rect; bUsePreData colours each segment against the
	 * base, otherwise against the previous value.
	 */
	public void setPreData(int nPreData, boolean bDrawPreLine, int nDashOn, int nDashOff, boolean bUsePreData)
	{
		m_dPreData = nPreData;
		m_bDrawPreLine = bDrawPreLine;
		m_nDashOn = nDashOn;
		m_nDashOff = nDashOff;
		m_bUsePreData = bUsePreData;
	}

	public void setDataSize(int nDataSize)
	{
		m_nDataSize = nDataSize;
	}

	public void setData(ArrayList<Double> arrData)
	{
		m_arrData = arrData;
	}

	public void calculateMaxMin()
	{
		m_dMax = -1E20;
		m_dMin = 1E20;
		if (m_arrData == null)
			return;
		for (int i = 0; i < m_arrData.size(); i++) {
			Double dVal = m_arrData.get(i);
			if (dVal == null)
				continue;
			m_dMax = Math.max(m_dMax, dVal);
			m_dMin = Math.min(m_dMin, dVal);
		}
		if (m_bUsePreData && m_arrData.size() > 0) {
			m_dMax = Math.max(m_dMax, m_dPreData);
			m_dMin = Math.min(m_dMin, m_dPreData);
		}
	}

	public double getMax()
	{
		return m_dMax;
	}

	public double getMin()
	{
		return m_dMin;
	}

	public void setMaxMin(double dMax, double dMin)
	{
		m_dMax = dMax;
		m_dMin = dMin;
	}

	/** y of a value inside the rect: max at the top, min at the bottom, the middle when they meet. */
	public double getConvertPosition(double dVal)
	{
		if (m_rtRect == null)
			return 0;
		if (m_dMax <= m_dMin)
			return m_rtRect.top + m_rtRect.height() / 2;
		return m_rtRect.top + (m_dMax - dVal) * m_rtRect.height() / (m_dMax - m_dMin);
	}

	public float getXPosition(int nIndex)
	{
		if (m_rtRect == null)
			return 0;
		int nCount = getSlotCount();
		if (m_bReverse)
			nIndex = nCount - 1 - nIndex;
		if (nCount <= 1)
			return m_rtRect.left;
		return m_rtRect.left + m_rtRect.width() * nIndex / (nCount - 1);
	}

	private int getSlotCount()
	{
		int nCount = m_arrData == null ? 0 : m_arrData.size();
		return m_nDataSize > 0 ? m_nDataSize : nCount;
	}

	private int getLineColor(double dPrev, double dVal)
	{
		double dBase = m_bUsePreData ? m_dPreData : dPrev;
		if (dVal > dBase)
			return m_nUpColor;
		if (dVal < dBase)
			return m_nDownColor;
		return m_nEqualColor;
	}

	public void drawChart(Canvas canvas)
	{
		if (canvas == null || m_rtRect == null || m_arrData == null || m_arrData.size() < 1)
			return;
		if (m_dMax < m_dMin)
			return;

		int nCount = Math.min(m_arrData.size(), Math.max(getSlotCount(), 1));
		float fBaseY = (float) getConvertPosition(m_dPreData);
		if (m_bUsePreData || m_bDrawPreLine)
			fBaseY = Math.max(m_rtRect.top, Math.min(m_rtRect.bottom, fBaseY));
		else
			fBaseY = m_rtRect.bottom;

		if (m_bShade && nCount > 1)
			drawShade(canvas, nCount, fBaseY);

		if (m_bDrawPreLine && m_nEqualColor != 0) {
			Paint basePaint = new Paint();
			basePaint.setAntiAlias(true);
			basePaint.setStyle(Paint.Style.STROKE);
			basePaint.setColor(AxisColor.getARGB(m_nEqualColor));
			basePaint.setStrokeWidth(1);
			if (m_nDashOn > 0 && m_nDashOff > 0)
				basePaint.setPathEffect(new DashPathEffect(new float[] { AxisLayout.sharedLayout().convertToWidth(m_nDashOn), AxisLayout.sharedLayout().convertToWidth(m_nDashOff) }, 0));
			canvas.drawLine(m_rtRect.left, fBaseY, m_rtRect.right, fBaseY, basePaint);
		}

		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(Math.max(1, m_nLineThick));
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		if (m_bDot)
			linePaint.setPathEffect(new DashPathEffect(new float[] { m_nLineThick * 2 + 2, m_nLineThick * 2 + 2 }, 0));

		if (nCount == 1) {
			double dVal = m_arrData.get(0);
			int nColor = getLineColor(dVal, dVal);
			if (nColor == 0)
				return;
			linePaint.setColor(AxisColor.getARGB(nColor));
			linePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(getXPosition(0), (float) getConvertPosition(dVal), Math.max(1, m_nLineThick), linePaint);
			return;
		}

		if (m_nDrawType == 1) {
			if (m_nEqualColor == 0)
				return;
			Path path = new Path();
			for (int i = 0; i < nCount; i++) {
				if (i == 0)
					path.moveTo(getXPosition(i), (float) getConvertPosition(m_arrData.get(i)));
				else
					path.lineTo(getXPosition(i), (float) getConvertPosition(m_arrData.get(i)));
			}
			linePaint.setStrokeJoin(Paint.Join.ROUND);
			linePaint.setColor(AxisColor.getARGB(m_nEqualColor));
			canvas.drawPath(path, linePaint);
			return;
		}

		for (int i = 1; i < nCount; i++) {
			double dPrev = m_arrData.get(i - 1);
			double dVal = m_arrData.get(i);
			int nColor = getLineColor(dPrev, dVal);
			if (nColor == 0)
				continue;
			linePaint.setColor(AxisColor.getARGB(nColor));
			canvas.drawLine(getXPosition(i - 1), (float) getConvertPosition(dPrev), getXPosition(i), (float) getConvertPosition(dVal), linePaint);
		}
	}

	/** Fills between the line and the base: the up gradient above it, the down gradient below it. */
	private void drawShade(Canvas canvas, int nCount, float fBaseY)
	{
		Path path = new Path();
		path.moveTo(getXPosition(0), fBaseY);
		for (int i = 0; i < nCount; i++)
			path.lineTo(getXPosition(i), (float) getConvertPosition(m_arrData.get(i)));
		path.lineTo(getXPosition(nCount - 1), fBaseY);
		path.close();

		if (m_nUpShadeTop != 0 || m_nUpShadeBottom != 0) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setShader(new LinearGradient(0, m_rtRect.top, 0, fBaseY, m_nUpShadeTop, m_nUpShadeBottom, Shader.TileMode.CLAMP));
			canvas.save();
			canvas.clipRect(m_rtRect.left, m_rtRect.top, m_rtRect.right, fBaseY);
			canvas.drawPath(path, paint);
			canvas.restore();
		}
		if ((m_nDownShadeTop != 0 || m_nDownShadeBottom != 0) && fBaseY < m_rtRect.bottom) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setShader(new LinearGradient(0, fBaseY, 0, m_rtRect.bottom, m_nDownShadeTop, m_nDownShadeBottom, Shader.TileMode.CLAMP));
			canvas.save();
			canvas.clipRect(m_rtRect.left, fBaseY, m_rtRect.right, m_rtRect.bottom);
			canvas.drawPath(path, paint);
			canvas.restore();
		}
	}
}
