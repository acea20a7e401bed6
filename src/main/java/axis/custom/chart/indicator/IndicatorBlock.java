/*
 * Draws a block indicator: each candle's m_nBlock becomes one to four stacked bars above a centre
 * line when positive or below it when negative, with gridlines labelled 0, ±50 and ±100. DrawGraph
 * walks the visible range [GetBaseSIndex, GetBaseEIndex), sets the shared bar width and x
 * position, and hands each candle to DrawBar with a paint chosen by sign. DrawGraph and DrawTick
 * draw nothing unless m_nRealTimePeriod is 361.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorBlock extends IndicatorBase {

	private String TAG = this.getClass().getName();	

	protected Paint m_paintRed;
	protected Paint m_paintBlue;
	protected Paint m_paintLine;
	protected Paint m_paintText;
	protected Paint m_paintGrid;
	
	/**
	 * Written by DrawGraph before its DrawBar calls and read by DrawBar for rectangle width; it is
	 * 0 until DrawGraph has run.
	 */
	protected int		m_nBarWidth = 0;
	
	public IndicatorBlock(Region region, Paint paintRed, Paint paintBlue, Paint paintLine, Paint paintGrid) {
		super(region);
		m_paintLine = paintLine;
		m_paintRed = paintRed;
		m_paintBlue = paintBlue;
		m_paintGrid = paintGrid;
		// Text and line paint are one object, so tick labels and blocks of value 0 both use the
		// paint passed as paintLine.
		m_paintText = m_paintLine;
	}
	
	public void CalculateMaxMin() {
		int			sp1 = m_pRegion.GetBaseEIndex();
		int			sp2 = m_pRegion.GetBaseSIndex();
		int		i;
		
		if(m_pCandleData == null) {
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		// Sentinels that any counted value replaces; the check after the loop turns them into
		// CHART_UNUSED when no candle qualified.
		m_nMin = 999999999;
		m_nMax = -999999999;
		
		for(i = sp2; i < sp1; i++) {
			if(m_pCandleData.length <= i) {
				return;
			}
			if(m_pCandleData[i] == null) {
				return;
			}
			// Candles are selected by m_fForeg, but the range itself is taken from m_nBlock.
			if(m_pCandleData[i].m_fForeg != ChartSymbol.CHART_UNUSED) {
				m_nMax = Math.max(m_pCandleData[i].m_nBlock, m_nMax);
				m_nMin = Math.min(m_pCandleData[i].m_nBlock, m_nMin);

			}
		}
		
		if(m_nMin == 999999999 || m_nMax == -999999999) {
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
	}

	protected void DrawBar(Canvas canvas, CandleData data, int set, Paint fillPaint) {
		int count = 0;
		// Magnitude picks the stack height in bands of 25. For example, -60 gives abs 60 and count
		// 3, and anything above 75 caps at 4. A value of 0 gives count 1, but neither branch below
		// draws it.
		int abs = Math.abs(data.m_nBlock);
		if(abs <= 25) {
			count = 1;
		} else if(abs <= 50) {
			count = 2;

		} else if(abs <= 75) {
			count = 3;

		} else {
			count = 4;

		}

		Rect rect = m_pRegion.GetRectRegion();
		int k;
		int measureUnit = 0;
		measureUnit = (int)AxisLayout.sharedLayout().convertToHeight((float) 1);	
		// Each segment is a twelfth of the region height, and consecutive segments are separated
		// by measureUnit pixels. With bottom 300, height 240 and measureUnit 2, the centre is 180,
		// segments are 20 high, and the second positive segment (k=1) spans y 138 to 158.
		int m_nCenter = rect.bottom - rect.height()/2;
		int pm_nBarHeight =rect.height()/12;
		for(k=0; k<count; k++) {
			if(data.m_nBlock > 0) {
				canvas.drawRect(set - m_nBarWidth/2, 
							m_nCenter-(pm_nBarHeight*(k+1))-(measureUnit*k), 
							set + m_nBarWidth/2 + 1, 
							m_nCenter - (pm_nBarHeight*k)-(measureUnit*k), 
							fillPaint);
			} else if(data.m_nBlock < 0) {
				canvas.drawRect(set - m_nBarWidth/2, 
						pm_nBarHeight*k+(m_nCenter)+(measureUnit*k),
						set + m_nBarWidth/2 + 1, 
						(pm_nBarHeight*(k+1))+(m_nCenter)+(measureUnit*k),
						fillPaint);	


			}
		}

	}
	
	public void DrawGraph(Canvas canvas) {
		int i, j=0;
		
		if(m_nRealTimePeriod != 361) return;
		
		Rect rect = m_pRegion.GetRectRegion();
		int sp1 = m_pRegion.GetBaseEIndex();
		int sp2 = m_pRegion.GetBaseSIndex();
		int count = sp1 - sp2;
		
		if(count <= 0) return;
		
		m_nBarWidth = Calculator.GetGridWidth(rect, count);
		
		int set = 0;

		for(i = sp2, j = 0; i < sp1; i++, j += 1) {
			
			// Multiplying before dividing keeps integer precision: left 0, width 600, count 60 and
			// j 10 give 100 plus half the bar width.
			set = rect.left + (rect.width()*j/count)+m_nBarWidth/2;
			if(m_pCandleData[i].m_nBlock == 0) {
				DrawBar(canvas, m_pCandleData[i], set, m_paintText);
			} else if(m_pCandleData[i].m_nBlock > 0) {
				DrawBar(canvas, m_pCandleData[i], set, m_paintRed);
			} else {
				DrawBar(canvas, m_pCandleData[i], set, m_paintBlue);
			}
		}
	}
	
	public void DrawTick(Canvas canvas) {
		if(m_nRealTimePeriod != 361) return;
		
		Rect rect = m_pRegion.GetRectRegion();
		
		int measureUnit = (int)AxisLayout.sharedLayout().convertToHeight((float) 1);
		
		int TickWidth = (int) AxisLayout.sharedLayout().convertToWidth((float) 3);
		
		int TickHeight = (int) AxisLayout.sharedLayout().convertToHeight((float) 5);
			
		String[] str = {"50", "-50", "100", "-100"};
		
		// Lines at i=2 and i=4 sit two and four segment heights from the centre, pushed a further
		// i layout units outward. str[i-2] labels the upper line and str[i-1] the lower, so i=2
		// gives "50" and "-50".
		for(int i=2; i<=4; i+=2){			
			
			canvas.drawLine(rect.left, 
							rect.bottom - rect.height()/2-rect.height()/12*i-(measureUnit*i), 
							rect.right, 
							rect.bottom - rect.height()/2-rect.height()/12*i-(measureUnit*i), 
							m_paintGrid);
						
			canvas.drawLine(rect.left, 
							rect.bottom - rect.height()/2+rect.height()/12*i+(measureUnit*i), 
							rect.right, 
							rect.bottom - rect.height()/2+rect.height()/12*i+(measureUnit*i), 
							m_paintGrid);
			
			canvas.drawText(str[i-2], rect.right + TickWidth, 
					rect.bottom - rect.height()/2-rect.height()/12*i-(measureUnit*i) + TickHeight, 
					m_paintText);
			
			canvas.drawText(str[i-1], rect.right + TickWidth, 
					rect.bottom - rect.height()/2+rect.height()/12*i+(measureUnit*i) + TickHeight, 
					m_paintText);
		}
		
		canvas.drawLine(rect.left, 
				rect.bottom - rect.height()/2, 
				rect.right, 
				rect.bottom - rect.height()/2, 
				m_paintGrid);
		
		canvas.drawText("0", rect.right + TickWidth, 
				rect.bottom - rect.height()/2 + TickHeight, 
				m_paintText);
	}
		
	@Override
	public Paint GetPaint() {
		return m_paintLine;
	}

	@Override
	public String GetIndicatorName() {
		return "양음블럭";
	}

}
