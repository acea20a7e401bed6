/*
 * Draws several moving averages at once. The calls must come in order: Calculate fills m_arrLines
 * from the candles. CalculateMaxMin then takes the range over the visible index window
 * [GetBaseSIndex, GetBaseEIndex). DrawGraph scales every line to that shared range. The one line
 * paint is reused for all the lines and has its colour restored afterwards.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.KindIndicator;
import axis.custom.chart.Region;

import java.util.ArrayList;

/**
 * Ribbon of moving averages ("물결"): the averages of m_nPeriod1, m_nPeriod1 + m_nStep, ... up to
 * m_nPeriod1 + m_nStep * m_nCount, drawn as thin lines whose colour fades from the shortest to
 * the longest. The index triple of SetIndicatorIndex is (first period, step, count), as for
 * IndicatorRainBow2.
 */
public class IndicatorRainBow extends IndicatorBase
{
	private Paint m_paintLine;
	private Paint m_paintText;
	private Paint m_paintGrid;
	private Path m_Path;
	private int m_nPeriod1;
	private int m_nStep;
	private int m_nCount;
	/**
	 * One averaged series per period, shortest period first; cleared and refilled by each
	 * Calculate.
	 */
	private ArrayList<float[]> m_arrLines = new ArrayList<float[]>();

	public IndicatorRainBow(Region region, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod1, int nStep, int nCount)
	{
		super(region);
		// A copy, so setting the style, width and alpha here leaves the caller's paint untouched.
		m_paintLine = new Paint(paintLine);
		m_paintLine.setStyle(Paint.Style.STROKE);
		m_paintLine.setStrokeWidth(1.0f);
		m_paintLine.setAntiAlias(true);
		m_paintText = paintText;
		m_paintGrid = paintGrid;
		m_nPeriod1 = nPeriod1;
		m_nStep = nStep;
		m_nCount = nCount;
		m_Path = new Path();
	}

	@Override
	public void SetIndicatorIndex(float[] arrValue)
	{
		// Values are truncated to int, so (5, 5, 3) gives periods 5, 10, 15 and 20; the new
		// periods take effect at the next Calculate.
		m_nPeriod1 = (int)arrValue[0];
		m_nStep = (int)arrValue[1];
		m_nCount = (int)arrValue[2];
	}

	@Override
	public void Calculate()
	{
		m_arrLines.clear();
		// A step below 1 yields no lines; the loop below is inclusive, so a count of 3 makes four
		// averages.
		if (m_pCandleData == null || m_nStep < 1)
			return;
		for (int k = 0; k <= m_nCount; k++)
		{
			float[] arrMA = Calculator.MoveAverage(m_pCandleData, m_nPeriod1 + m_nStep * k);
			// A null average is skipped, so position k in m_arrLines need not match period index
			// k.
			if (arrMA != null)
				m_arrLines.add(arrMA);
		}
	}

	@Override
	public void CalculateMaxMin()
	{
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		// Sentinels: if no visible value replaces them, both ends become CHART_UNUSED below.
		m_nMin = 999999999;
		m_nMax = -999999999;
		for (float[] arrMA : m_arrLines)
		{
			// The end index is exclusive, and a series shorter than the window is read only up to
			// its length.
			for (int i = nSIndex; i < nEIndex && i < arrMA.length; i++)
			{
				if (arrMA[i] != ChartSymbol.CHART_UNUSED)
				{
					m_nMax = Math.max(arrMA[i], m_nMax);
					m_nMin = Math.min(arrMA[i], m_nMin);
				}
			}
		}
		if (m_nMin == 999999999 || m_nMax == -999999999)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
	}

	@Override
	public void DrawGraph(Canvas canvas)
	{
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		int nCount = nEIndex - nSIndex;
		// Equal max and min, including both being CHART_UNUSED, would divide by zero in the y
		// formula.
		if (m_arrLines.isEmpty() || nCount <= 0 || m_nMax == m_nMin)
			return;
		Rect rect = m_pRegion.GetRectRegion();
		int nGridWidth = Calculator.GetGridWidth(rect, nCount);
		int nColor = m_paintLine.getColor();
		int nLines = m_arrLines.size();
		for (int k = 0; k < nLines; k++)
		{
			float[] arrMA = m_arrLines.get(k);
			// Alpha runs from 220 on the shortest average down to 60 on the longest.
			m_paintLine.setColor(nColor);
			// With five lines, integer arithmetic gives alphas of 220, 180, 140, 100 and 60.
			m_paintLine.setAlpha(nLines > 1 ? 220 - 160 * k / (nLines - 1) : 220);
			boolean bStarted = false;
			for (int i = nSIndex; i < nEIndex && i < arrMA.length; i++)
			{
				if (arrMA[i] == ChartSymbol.CHART_UNUSED)
					continue;
				// Integer arithmetic places each point at the centre of its grid slot.
				float x = rect.left + rect.width() * (i - nSIndex) / nCount + nGridWidth / 2;
				// The minimum lands on rect.bottom and the maximum m_LegendHeight below the top,
				// which keeps the legend strip clear.
				float y = (float)(rect.bottom - (rect.height() - m_LegendHeight) * (arrMA[i] - m_nMin) / (m_nMax - m_nMin));
				// The first usable point starts the path with moveTo; later CHART_UNUSED gaps are
				// bridged by the next lineTo.
				if (bStarted)
					m_Path.lineTo(x, y);
				else
					m_Path.moveTo(x, y);
				bStarted = true;
			}
			canvas.drawPath(m_Path, m_paintLine);
			// Resetting the path stops the next line from redrawing this one.
			m_Path.reset();
		}
		// setColor also resets the alpha, so the paint leaves with its original colour and
		// opacity.
		m_paintLine.setColor(nColor);
	}

	@Override
	public String GetIndicatorId()
	{
		return KindIndicator.LINE_RAINBOW1;
	}

	@Override
	public String GetIndicatorName()
	{
		return "물결";
	}

	@Override
	public Paint GetPaint()
	{
		return m_paintText;
	}
}
