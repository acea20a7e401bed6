/*
 * Line indicator base: subclasses fill m_arrData in Calculate, CalculateMaxMin takes min and max
 * over the visible range ignoring CHART_UNUSED values, and DrawGraph and DrawTick map values into
 * the region using that min and max. CalculateMaxMin must therefore run before drawing.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorLine extends IndicatorBase
{
	/**
	 * Number of labelled grid lines DrawTick draws above the minimum.
	 */
	protected int iBoundary = 3;
	protected Paint m_paintText;
	protected Paint m_paintGrid;
	protected Paint m_paintLine;
	protected float[] m_arrData;
	protected Path m_Path;
	protected boolean m_bMinMaxMode = false;
	protected Paint m_paintHigh;
	protected Paint m_paintLow;

	public IndicatorLine(Region pParentRegion)
	{
		super(pParentRegion);
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public IndicatorLine SetDrawMaxMinMode(boolean bMode)
	{
		m_bMinMaxMode = bMode;
		return this;
	}

	public IndicatorLine(Region pParentRegion, Paint lineP, Paint textP,Paint gridP)
	{
		super(pParentRegion);
		m_paintLine = lineP;
		// Changes the style of the Paint object passed in, which the caller still holds.
		m_paintLine.setStyle(Paint.Style.STROKE);
		m_paintText = textP;
		m_paintHigh = new Paint();
		m_paintHigh.setColor(Color.GREEN);
		m_paintLow = new Paint();
		m_paintLow.setColor(Color.RED);
		m_paintGrid = gridP;
		m_arrData = null;
		
		m_Path = new Path();
	}

	@Override
	public void Calculate()
	{

	}
	
	@Override
	public void CalculateMaxMin()
	{
		int i=0;
		int nEindex = m_pRegion.GetBaseEIndex();
		int nSindex = m_pRegion.GetBaseSIndex();
		// Without data both bounds become CHART_UNUSED.
		if(m_arrData==null)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		m_nMin = 999999999;
		m_nMax = -999999999;
		for(i=nSindex;i<nEindex;i++)
		{
			if(m_arrData[i] != ChartSymbol.CHART_UNUSED)
			{
				m_nMax = Math.max(m_arrData[i],m_nMax);
				m_nMin = Math.min(m_arrData[i],m_nMin);
			}
		}
		
		// If no value in range was used, both bounds are reset to CHART_UNUSED.
		if((m_nMin==999999999||m_nMax==-999999999))//unused	
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED; 
		}
	}

	@Override
	public void DrawGraph(Canvas canvas)
	{
		int i;
		int nEindex = m_pRegion.GetBaseEIndex();
		int nSindex = m_pRegion.GetBaseSIndex();
		
		if(m_arrData==null ) return;

		int nCount = nEindex - nSindex;
		
		if(nCount<=0) return;
		Rect rect = m_pRegion.GetRectRegion();

		int nXline;
		float fMax=-1000000000;
		float fMin= 1000000000;
		int nMaxIdx=0,nMinIdx=0;
		
		// Half the grid width is added to each X so points sit in the middle of their slots.
		int nGridWidth = Calculator.GetGridWidth(rect, nCount);

		// skip leading unused values
		for(i=nSindex;(i<nEindex && m_arrData[i] == ChartSymbol.CHART_UNUSED);i++)
		{
		}
		
		// Every visible value is unused, so nothing is drawn.
		if(i==nEindex)
			return;
		int nCount2 = nEindex-i;
		float pointLine[] = new float[nCount2*2];
		
		for(int j=0;j<nCount2;j++)
		{
			nXline = rect.left + rect.width()*((i-nSindex+j))/nCount+nGridWidth/2;

			pointLine[j*2]= nXline;
			// Pixel Y grows downward, so fMax tracks the lowest point (smallest value) and fMin
			// the highest; nMaxIdx and nMinIdx hold X pixels, not indexes.
			pointLine[j*2+1] = (float)(rect.bottom-(rect.height()-m_LegendHeight)*(m_arrData[i+j]-m_nMin)/(m_nMax-m_nMin));
			if(fMax < pointLine[j*2+1]) {
				fMax = pointLine[j*2+1];
				nMaxIdx = nXline;
			}
			if(fMin > pointLine[j*2+1]) {
				fMin = pointLine[j*2+1];
				nMinIdx = nXline;
			}
		}
		
		m_Path.moveTo(pointLine[0], pointLine[1]);
		for(int j=1;j<nCount2;j++)
		{
			// The control point equals the segment's start, so each segment is in effect a
			// straight line.
			m_Path.quadTo(pointLine[(j-1)*2],pointLine[(j-1)*2+1], pointLine[(j)*2],pointLine[(j)*2+1]);
		}
		m_paintLine.setStyle(Paint.Style.STROKE);
		canvas.drawPath(m_Path, m_paintLine);
		// The line paint is left in FILL style, and GetPaint returns that same paint.
		m_paintLine.setStyle(Paint.Style.FILL);
		if(m_bMinMaxMode== true)
		{
			canvas.drawCircle(nMinIdx, fMin, 4, m_paintHigh);
			canvas.drawCircle(nMaxIdx, fMax, 4, m_paintLow);
		}
		// Cleared so the next draw starts with an empty path.
		m_Path.reset();
	}

	@Override
	public void DrawTick(Canvas canvas)
	{
		int y;
		float x;
		double i;
		String szVal;

		Rect rect = m_pRegion.GetRectRegion();
		// With min 0 and max 300, step is 100 and labels go at 100, 200 and 300; the minimum
		// itself gets no label.
		double dbStep = ((m_nMax- m_nMin)/(double)iBoundary);
		// Jisu-type values get two decimals; others are rounded to whole numbers.
		if( m_isJisuType )
		{
			for( i=0; i<iBoundary; i++ )
			{
				szVal = String.format("%.2f",m_nMin+(i+1)*dbStep);
				szVal = Util.FormatCommaDot(szVal);
				y = (int)(rect.bottom-(rect.height()-m_LegendHeight)*((i+1)*dbStep)/(m_nMax-m_nMin));
				x = rect.right+3;
				canvas.drawText(szVal,x, y + 5, m_paintText);
				canvas.drawLine(rect.left ,y,rect.right,y,m_paintGrid);
			}
		}
		else
		{
			for( i=0; i<iBoundary; i++ )
			{
				szVal = String.format("%.0f",m_nMin+(i+1)*dbStep);
				szVal = Util.FormatCommaDot(szVal);
				y = (int)(rect.bottom-(rect.height()-m_LegendHeight)*((i+1)*dbStep)/(m_nMax-m_nMin));
				x = rect.right+3;
				canvas.drawText(szVal,x, y + 5, m_paintText);
				canvas.drawLine(rect.left ,y,rect.right,y,m_paintGrid);
			}
		}
	}

	@Override
	public String GetIndicatorName()
	{
		return "";
	}

	@Override
	public float[] GetArrData()
	{
		return m_arrData;
	}

	@Override
	public Paint GetPaint()
	{
		return m_paintLine;
	}

}
