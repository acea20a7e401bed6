/*
 * Draws a candlestick price panel on an Android Canvas and reads a saved button setting to decide
 * which right-edge labels to skip. CalculateMaxMin sets m_nMin and m_nMax from the candles in the
 * region's visible index range, and every price-to-pixel conversion here depends on them, so it
 * must run before DrawGraph and DrawTick. DrawGraph draws one candle per slot through DrawBong and
 * marks the first candle holding the highest high and the first holding the lowest low. DrawTick
 * draws iBoundary horizontal grid lines with labels at the right edge, then a colored box showing
 * the latest close and its percent change.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.Util;
import axis.custom.chart.data.ChartSaveKey;

public class IndicatorBong extends IndicatorBase
{
	/**
	 * Number of grid lines DrawTick draws; the constructor replaces the default with nAxis.
	 */
	protected int iBoundary = 3;
	/**
	 * Set by DrawTick from the last visible candle, or from m_fCurrPrice when that candle is the
	 * last one in the array.
	 */
	protected float m_fCloseData = (float) 0.0;
	protected float m_fDiffData = (float)0.0;
	/**
	 * Color code for the close box: DrawTick sets 1, 3 or 5 from the last candle, or m_nSign for
	 * live data; the switch maps 1 and 2 to the up color, 3 to black, and 4 and 5 to the down
	 * color. Any other value leaves the text color unchanged.
	 */
	protected int m_nUpDownColor = 0;
	/**
	 * Candle body width in pixels, taken from Calculator.GetGridWidth in DrawGraph; it stays 0
	 * until DrawGraph runs.
	 */
	protected int m_nBongWidth;
	protected Paint m_paintUp;
	protected Paint m_PaintDown;
	protected Paint m_paintGrid;
	protected Paint m_paintText;
	/**
	 * Shared by both DrawBong methods for the wick path and reset at the end of each call, so
	 * every candle starts from an empty path.
	 */
	protected Path m_Path;

	/**
	 * paintDefault becomes m_paintText, which serves the tick labels, the close box and flat
	 * candles in the four-argument DrawBong; the context is kept for reading saved button
	 * settings.
	 */
	public IndicatorBong(Context context, Region region, int nAxis, Paint paintUp, Paint paintDown, Paint paintDefault, Paint paintGrid)
	{
		super(region);
		iBoundary = nAxis;
		m_nBongWidth=0;
		m_paintUp = paintUp;
		m_PaintDown = paintDown;
		m_paintGrid = paintGrid;
		m_paintText = paintDefault;
		m_Path = new Path();
		m_pContext = context;
	}

	@Override
	public void CalculateMaxMin()
	{
		// The scan covers [start, end), with end exclusive, and skips null candles; if every
		// candle is null, m_nMin stays 99999999 and m_nMax stays 0. Example: lows 100 and 95 with
		// highs 110 and 120 give m_nMin 95 and m_nMax 120.
		int end = m_pRegion.GetBaseEIndex();
		int start = m_pRegion.GetBaseSIndex();
		m_nMin = 99999999;
		m_nMax = 0;
		for(int i = start; i<end; i++)
		{
			if(m_pCandleData[i]!=null)
			{
				m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
				m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
			}
		}
	}

	// 표시 구간의 최고가 위치에 화살표와 가격을 표시한다.
	private boolean DrawMarkHigh(Canvas canvas, Paint paint, CandleData data, int gridCenterWidth, double nMaxHigh, int nIndex, int midIndex) {
		// This is an exact equality test, which works because DrawGraph passes a max taken from
		// the same m_nHigh values; returning true lets the caller stop marking after the first
		// match.
		if (nMaxHigh == data.m_nHigh) {
			Rect rect = m_pRegion.GetRectRegion();

			// The mapping puts m_nMin on rect.bottom and m_nMax m_LegendHeight below rect.top.
			// Example: with bottom 500, height 400, legend 20, min 95 and max 120, a high of 120
			// gives 500 - 25*380/25 = 120, which is 20 below the top at 100.
			double bottory = rect.bottom-(data.m_nHigh- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);

			int lineWidth = 50;
			// For candles right of the middle, the shaft runs 50 px to the left and the label is
			// right-aligned against the shaft's end by subtracting its measured width, so the text
			// stays inside the panel; otherwise both extend to the right.
			if (nIndex > midIndex) {
				canvas.drawLine(gridCenterWidth - 1, (int)bottory, gridCenterWidth - 5, (int)bottory - 5, paint);
				canvas.drawLine(gridCenterWidth - 1, (int)bottory, gridCenterWidth - 5, (int)bottory + 5, paint);
				canvas.drawLine(gridCenterWidth - 1, (int)bottory, gridCenterWidth - lineWidth, (int)bottory, paint);
				// m_isJisuType selects a two-decimal price; otherwise the price is cast to int and
				// comma-grouped, dropping any fraction.
				if(m_isJisuType)
					canvas.drawText("최고가 " + String.format("%.02f", data.m_nHigh), gridCenterWidth - (int)Math.ceil(paint.measureText("최고가 " + String.format("%.02f", data.m_nHigh))) - lineWidth, (float)bottory+5, paint );
				else
					canvas.drawText("최고가 " + Util.FormatComma((int)data.m_nHigh), gridCenterWidth - (int)Math.ceil(paint.measureText("최고가 " + Util.FormatComma((int)data.m_nHigh))) - lineWidth, (float)bottory+5, paint );
			}
			else {
				canvas.drawLine(gridCenterWidth + 1, (int)bottory, gridCenterWidth + 5, (int)bottory - 5, paint);
				canvas.drawLine(gridCenterWidth + 1, (int)bottory, gridCenterWidth + 5, (int)bottory + 5, paint);
				canvas.drawLine(gridCenterWidth + 1, (int)bottory, gridCenterWidth + lineWidth, (int)bottory, paint);
				if(m_isJisuType)
					canvas.drawText("최고가 " + String.format("%.02f", data.m_nHigh), gridCenterWidth + lineWidth, (float)bottory+5, paint );
				else
					canvas.drawText("최고가 " + Util.FormatComma((int)data.m_nHigh), gridCenterWidth + lineWidth, (float)bottory+5, paint );
			}
			return true;
		}
		return false;
	}

	// 표시 구간의 최저가 위치에 화살표와 가격을 표시한다.
	private boolean DrawMarkLow(Canvas canvas, Paint paint, CandleData data, int gridCenterWidth, double nMinLow, int nIndex, int midIndex) {
		// Mirrors DrawMarkHigh for the low, using the lowest low that DrawGraph computed from the
		// same candles.
		if (nMinLow == data.m_nLow) {
			Rect rect = m_pRegion.GetRectRegion();

			double bottory = rect.bottom-(data.m_nLow- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);

			int lineWidth = 50;
			if (nIndex > midIndex) {
				canvas.drawLine(gridCenterWidth - 1, (int)bottory, gridCenterWidth - 5, (int)bottory - 5, paint);
				canvas.drawLine(gridCenterWidth - 1, (int)bottory, gridCenterWidth - 5, (int)bottory + 5, paint);
				canvas.drawLine(gridCenterWidth - 1, (int)bottory, gridCenterWidth - lineWidth, (int)bottory, paint);
				if(m_isJisuType)
					canvas.drawText("최저가 " + String.format("%.02f", data.m_nLow), gridCenterWidth - (int)Math.ceil(paint.measureText("최저가 " + String.format("%.02f", data.m_nLow))) - lineWidth, (float)bottory+5, paint );
				else
					canvas.drawText("최저가 " + Util.FormatComma((int)data.m_nLow), gridCenterWidth - (int)Math.ceil(paint.measureText("최저가 " + Util.FormatComma((int)data.m_nLow))) - lineWidth, (float)bottory+5, paint );
			}
			else {
				canvas.drawLine(gridCenterWidth + 1, (int)bottory, gridCenterWidth + 5, (int)bottory - 5, paint);
				canvas.drawLine(gridCenterWidth + 1, (int)bottory, gridCenterWidth + 5, (int)bottory + 5, paint);
				canvas.drawLine(gridCenterWidth + 1, (int)bottory, gridCenterWidth + lineWidth, (int)bottory, paint);
				if(m_isJisuType)
					canvas.drawText("최저가 " + String.format("%.02f", data.m_nLow), gridCenterWidth + lineWidth, (float)bottory+5, paint );
				else
					canvas.drawText("최저가 " + Util.FormatComma((int)data.m_nLow), gridCenterWidth + lineWidth, (float)bottory+5, paint );
			}
			return true;
		}
		return false;
	}

	// 포캐스팅 버튼 여부
	private boolean getFocastingButton() {
		// The saved value is tab-separated, and the eighth field (index 7) equal to 1 means the
		// forecasting button is on; a null setting returns false.
		String pref = ChartSaveKey.getChartButtonKey(m_pContext);
		if(pref == null) return false;
		String [] saveBtnArr = pref.split("\t");
		if(saveBtnArr == null || saveBtnArr.length == 0) return false;
		int nFocasting = Integer.valueOf(saveBtnArr[7]);
		return nFocasting == 1;
	}

	/**
	 * Draws one candle using nIndex, the absolute array index, which is needed because a flat
	 * candle is colored against the previous candle's close. Integer halving of m_nBongWidth makes
	 * the body run from center - w/2 to center + w/2 + 1; for example, width 9 gives center-4 to
	 * center+5.
	 */
	protected void DrawBong(Canvas canvas, Paint paint, CandleData data, int gridCenterWidth, int nIndex)
	{
		Rect rect = m_pRegion.GetRectRegion();
		float highx;
		double highy;
		highx = gridCenterWidth;
		// Each of the four prices uses the same linear mapping as the marks and ticks; a higher
		// price gives a smaller y.
		highy = (double)rect.bottom-(data.m_nHigh- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float lowx;
		double lowy;
		lowx = gridCenterWidth;
		lowy = (double)rect.bottom-(data.m_nLow- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float openx;
		double openy;
		openx = gridCenterWidth;
		openy = (double)rect.bottom-(data.m_nOpen- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float closex;
		double closey;
		closex = gridCenterWidth;
		closey = (double)rect.bottom-(data.m_nClose- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		// Holds the wick points high, low, high, truncated to whole pixels before they go into
		// m_Path.
		float [] tempData = new float[22];
		if(data.m_nOpen<data.m_nClose)
		{
			tempData[0] = highx;
			tempData[1] = (int)highy;
			tempData[2] = lowx;
			tempData[3] = (int)lowy;
			tempData[4] = highx;
			tempData[5] = (int)highy;
			m_Path.moveTo(tempData[0], tempData[1]);
			m_Path.lineTo(tempData[2], tempData[3]);
			m_Path.lineTo(tempData[4], tempData[5]);
			// STROKE is needed for the path to render as a line; FILL is then restored on the
			// caller's paint so the body rect below is filled, which leaves that paint in FILL
			// style.
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(highx, (int)highy, closex, (int)closey, paint);
			canvas.drawLine(lowx, (int)lowy, openx, (int)openy, paint);
			// On a rising candle the close is the higher price, so closey is the top edge and
			// openy is the bottom edge of the body.
			canvas.drawRect(gridCenterWidth-m_nBongWidth/2, (int)closey, gridCenterWidth+m_nBongWidth/2+1, (int)openy, paint);
		}
		else if(data.m_nOpen>data.m_nClose)
		{
			tempData[0] = highx;
			tempData[1] = (int)highy;
			tempData[2] = lowx;
			tempData[3] = (int)lowy;
			tempData[4] = highx;
			tempData[5] = (int)highy;
			m_Path.moveTo(tempData[0], tempData[1]);
			m_Path.lineTo(tempData[2], tempData[3]);
			m_Path.lineTo(tempData[4], tempData[5]);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(highx, (int)highy, openx, (int)openy, paint);
			canvas.drawLine(lowx, (int)lowy, closex, (int)closey, paint);
			// On a falling candle the open is higher, so openy is the top edge.
			canvas.drawRect(gridCenterWidth-m_nBongWidth/2, (int)openy, gridCenterWidth+m_nBongWidth/2+1, (int)closey, paint);
		}
		else
		{
			// When open equals close, only a horizontal bar at the close is drawn; index 0 has no
			// previous candle, so it always uses the up paint.
			if(nIndex==0)
			{
				canvas.drawLine(highx, (int)highy, openx, (int)openy, m_paintUp);
				canvas.drawLine(closex, (int)closey, lowx, (int)lowy, m_paintUp);

				canvas.drawLine(gridCenterWidth-m_nBongWidth/2, (int)closey, gridCenterWidth+m_nBongWidth/2+1, (int)closey, m_paintUp);
			}
			else
			{
				// A close at or above the previous close is drawn in up color, and a lower close
				// in down color.
				if(data.m_nClose>=m_pCandleData[nIndex-1].m_nClose)
				{
					canvas.drawLine(highx, (int)highy, openx, (int)openy, m_paintUp);
					canvas.drawLine(closex, (int)closey, lowx, (int)lowy, m_paintUp);

					canvas.drawLine(gridCenterWidth-m_nBongWidth/2, (int)closey, gridCenterWidth+m_nBongWidth/2+1, (int)closey, m_paintUp);
				}
				else if(data.m_nClose<m_pCandleData[nIndex-1].m_nClose)
				{
					canvas.drawLine(highx, (int)highy, openx, (int)openy, m_PaintDown);
					canvas.drawLine(closex, (int)closey, lowx, (int)lowy, m_PaintDown);
					canvas.drawLine(gridCenterWidth-m_nBongWidth/2, (int)closey, gridCenterWidth+m_nBongWidth/2+1, (int)closey, m_PaintDown);
				}
			}
		}
		m_Path.reset();
	}

	@Override
	public void DrawGraph(Canvas canvas)
	{
		int end = m_pRegion.GetBaseEIndex();
		int start = m_pRegion.GetBaseSIndex();
		Rect rect = m_pRegion.GetRectRegion();
		// A count of zero or less means an empty visible range, so nothing is drawn.
		int count = end - start;
		if(count<=0) return;


		m_nBongWidth = Calculator.GetGridWidth(rect, count);
		// This max and min come from the visible candles only and are used just to find the marked
		// candles; the pixel mapping still uses m_nMin and m_nMax.
		double max = -99999999;
		double min = 99999999;
		// Any exception while drawing is caught and printed, so the remaining candles of this
		// frame are skipped.
		try{
			for(int i=start;i<end;i++){
				max = Math.max(m_pCandleData[i].m_nHigh, max);
				min = Math.min(m_pCandleData[i].m_nLow, min);
			}

			boolean bMarkHigh = false;
			boolean bMarkLow = false;
			int nCount = 0;
			for(int i=start;i<end;i++,nCount++)
			{
				// Slots divide the width evenly by count. Example: left 0, width 300, count 30,
				// nCount 3 and a body width of 8 give a slot start of 30 and a center of 34.
				int gridCenterWidth = rect.left + (rect.width()*nCount/count) + m_nBongWidth/2;
				int left = rect.left + (rect.width()*nCount/count);
				// When m_nRealTimePeriod is 366, no candles are drawn; only the high and low marks
				// appear.
				if(m_nRealTimePeriod!=366)
				{
					// The paint is chosen by close above open; flat candles are handled inside
					// DrawBong, which picks its own paints.
					if(m_pCandleData[i].m_nClose>m_pCandleData[i].m_nOpen){
						DrawBong(canvas, m_paintUp, m_pCandleData[i], gridCenterWidth, i);
					}
					else{
						DrawBong(canvas, m_PaintDown, m_pCandleData[i], gridCenterWidth, i);
					}
				}

				// 구간 내 최고가와 최저가 위치에 한 번씩 표시한다.
				if (!bMarkHigh) {
					// nCount is the position within the visible range and count/2 is the midpoint.
					// Example: with count 30, nCount 20 is past 15, so the label goes to the left
					// of the candle.
					bMarkHigh = DrawMarkHigh(canvas, m_paintUp, m_pCandleData[i], gridCenterWidth, max, nCount, count/2);
				}
				if (!bMarkLow) {
					bMarkLow = DrawMarkLow(canvas, m_PaintDown, m_pCandleData[i], gridCenterWidth, min, nCount, count/2);
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Draws grid lines and labels and then the close box. When the forecasting button is on and
	 * nPeriodType is 1, labels whose baseline falls between the two heights are skipped and the
	 * close box is not drawn.
	 */
	@Override
	public void DrawTick(Canvas canvas)
	{
		boolean isFocasting = false;
		isFocasting = getFocastingButton();

		int nPeriodType = 0;
		// nPeriodType is 1 for a period of 361 or any value below 100, and 0 otherwise.
		if(m_nRealTimePeriod==361 || m_nRealTimePeriod<100)
			nPeriodType = 1;
		else
			nPeriodType = 0;

		Rect rect = m_pRegion.GetRectRegion();

		// The skip band spans 50 to 160 layout units, converted by AxisLayout and measured from
		// the top of the region.
		int nHeight = (int)AxisLayout.sharedLayout().convertToHeight(50);
		nHeight += rect.top;

		int nHeight2 = (int)AxisLayout.sharedLayout().convertToHeight(160);
		nHeight2 += rect.top;

		int end = m_pRegion.GetBaseEIndex();
		boolean bRealData = false;

		// The range ends at the last array element, so the close and color are later replaced by
		// the live values m_fCurrPrice and m_nSign.
		if(m_pCandleData!=null && end==m_pCandleData.length)
			bRealData = true;

		if(m_pCandleData!=null)
		{
			// Reads the candle at end-1, so end must be at least 1.
			if(m_pCandleData[end-1]!=null) {
				m_fCloseData = m_pCandleData[end - 1].m_nClose;

				if (m_pCandleData[end - 1].m_nClose > m_pCandleData[end - 1].m_nOpen)
					m_nUpDownColor = 1;
				else if (m_pCandleData[end - 1].m_nClose == m_pCandleData[end - 1].m_nOpen)
					m_nUpDownColor = 3;
				else
					m_nUpDownColor = 5;

				// Percent change against the previous close. Example: a close of 105 after 100
				// gives (105-100)/100*100 = 5.0. With no previous candle, m_fDiffPer is used
				// instead.
				if ((end - 1 - 1) >= 0)
					m_fDiffData = (m_fCloseData - m_pCandleData[end - 1 - 1].m_nClose) / m_pCandleData[end - 1 - 1].m_nClose * 100;
				else
					m_fDiffData = m_fDiffPer;

				if (bRealData) {
					m_fCloseData = m_fCurrPrice;
					m_nUpDownColor = m_nSign;
				}
			}
		}

		// 마지막 캔들이 없으면 눈금을 그리지 않는다.
		if(m_pCandleData==null || m_pCandleData[end-1]==null)
			return;

		if(m_isJisuType)
		{
			// The step is the range divided by iBoundary, truncated to two decimals; nStart is
			// m_nMin truncated the same way. Example: min 100, max 130 and 3 lines give a step of
			// 10 and lines at 110, 120 and 130.
			double b = (int)((m_nMax - m_nMin)/iBoundary*100);
			b = b/100.0;
			double nStart = (int)(m_nMin*100);
			nStart = nStart/100.0;

			// The false branch maps over the full rect.height() without subtracting
			// m_LegendHeight, so its lines use a different scale from the candles.
			if(m_pRegion.getDrawTickMode()==true)
			{
				for(int i = 0; i<iBoundary; i++)
				{
					String strTemp = String.format("%f.2", nStart+b*(i+1));

					strTemp = Util.FormatCommaDot(strTemp);

					// 눈금 그리는 부분
					{
						double pixel = (nStart + b*(i+1) - m_nMin)*(rect.height()-m_LegendHeight)/(m_nMax - m_nMin);
						int y = (int)( rect.bottom-pixel );

						canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);

						// 포캐스팅 버튼 영역과 겹치는 눈금 값은 그리지 않는다.
						if(isFocasting && y+5 >= nHeight && y+5 <= nHeight2 && nPeriodType != 0 ) {
							; // nop
						}
						else
							canvas.drawText(strTemp, rect.right+3, y+5, m_paintText);
					}
				}
			}
			else
			{
				for(int i = 0; i<iBoundary; i++)
				{
					String strTemp = String.format("%f.2", nStart+b*(i+1));

					strTemp = Util.FormatCommaDot(strTemp);


					// 눈금 그리는 부분
					{
						int y = (int)(rect.bottom-( (nStart+b*(i+1)-m_nMin) *rect.height()/ (m_nMax- m_nMin)));

						canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);
						// 포캐스팅 버튼 영역과 겹치는 눈금 값은 그리지 않는다.
						if(isFocasting && y+5 >= nHeight && y+5 <= nHeight2 && nPeriodType != 0 ) {
							; // nop
						}
						else
							canvas.drawText(strTemp, rect.right+3, y + 5, m_paintText);
					}
				}
			}

			// 만일 포캐스팅일 경우 가격표시를 하지 않는다.
			if(isFocasting && nPeriodType != 0 ) { return ; }

			// Size and color of the shared m_paintText are saved here and restored after the box,
			// since other drawing reuses this paint.
			float fontsize = m_paintText.getTextSize();
			int color = m_paintText.getColor();

			m_paintText.setTextSize(fontsize+1);
			{
				// 종가
				if(m_fCloseData<0)
					m_fCloseData = Math.abs(m_fCloseData);

				String strTemp = String.format("%.02f", m_fCloseData);
				String strTemp2 = String.format("%.02f", m_fDiffData) + "%";

				// Positions the box at the close price's y on the same scale as the candles.
				double pixel = (m_fCloseData-m_nMin)*(rect.height() - m_LegendHeight)/(m_nMax - m_nMin);
				double y = rect.bottom - pixel;

				// The box is as wide as the wider string. Ascent is negative, so the box spans
				// y-(|a|+|d|) to y+(|a|+|d|). Example: ascent -20 and descent 5 give a box from
				// y-25 to y+25, the price baseline at y-5 and the percent baseline at y+20.
				int nWidth = (int)Math.max(Math.ceil(m_paintText.measureText(strTemp)), Math.ceil(m_paintText.measureText(strTemp2)));
				int nAHeight = (int)Math.ceil(m_paintText.ascent());
				int nDHeight = (int)Math.ceil(m_paintText.descent());
				switch(m_nUpDownColor)
				{
					case 1: case 2:
						m_paintText.setColor(m_paintUp.getColor());
						break;

					case 3:
						m_paintText.setColor(Color.BLACK);
						break;

					case 4: case 5:
						m_paintText.setColor(m_PaintDown.getColor());
						break;
				}
				canvas.drawRect(rect.right + 3, (int)y - (Math.abs(nDHeight) + Math.abs(nAHeight)), rect.right + 3 + nWidth + 2, (int)y + Math.abs(nDHeight) + Math.abs(nAHeight), m_paintText);

				// Text is white on the colored box.
				m_paintText.setColor(Color.WHITE);

				canvas.drawText(strTemp, rect.right+3, (int)y-nDHeight, m_paintText);
				canvas.drawText(strTemp2, rect.right+3, (int)y-nAHeight, m_paintText);
			}

			m_paintText.setColor(color);

			m_paintText.setTextSize(fontsize);
		}
		else
		{
			// The raw step is the range divided by iBoundary, then snapped to an offset unit
			// chosen by m_nMin's magnitude; a step smaller than the unit becomes the unit itself.
			double b = (m_nMax - m_nMin)/iBoundary;
			double offset = 100.0;

			if(m_nMin<5000)
				offset = 5.0;
			else if(m_nMin<10000)
				offset = 10.0;
			else if(m_nMin<50000)
				offset =  50.0;
			else if(m_nMin<100000)
				offset = 100.0;
			else if(m_nMin<500000)
				offset = 500.0;
			else
				offset = 1000.0;


			if(b < offset){
				b = offset;
			}else if(b>offset){
				// Rounds the step to the nearest multiple of the offset. Example: min 12000 gives
				// an offset of 50; a range of 1000 over 3 lines gives 333.3, and (333.3+25)/50
				// truncates to 7, so the step is 350.
				b = (int)((b+offset/2.0)/offset)*offset;
			}


			// 시작 값을 offset 단위로 맞춘다.
			int nStart = (int)((int)((int)(m_nMin+offset/2.0)/offset)*offset);

			// nStart is m_nMin rounded to the nearest offset multiple. Example: 12010 with offset
			// 50 gives 12000, so the lines sit at 12350, 12700 and 13050.
			for(int i = 0; i<iBoundary; i++)
			{
				int value = (int)b*(i+1) + nStart;
				String strTemp = Integer.toString(value);

				strTemp = Util.FormatCommaDot(strTemp);


				// 눈금 그리는 부분
				{
					int y = (int)(rect.bottom-((value-m_nMin)*(rect.height()-m_LegendHeight)/(m_nMax-m_nMin)));

					canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);

					// 포캐스팅 버튼 영역과 겹치는 눈금 값은 그리지 않는다.
					if(isFocasting && y+5 >= nHeight && y+5 <= nHeight2 && nPeriodType != 0 ) {
						; // nop
					}
					else
						canvas.drawText(strTemp, rect.right+3, y+5, m_paintText);
				}
			}

			// 만일 포캐스팅일 경우 가격표시를 하지 않는다.
			if(isFocasting && nPeriodType != 0 ) { return ; }

			float fontsize = m_paintText.getTextSize();
			int color = m_paintText.getColor();

			m_paintText.setTextSize(fontsize+1);
			{
				if(m_fCloseData<0)
					m_fCloseData = Math.abs(m_fCloseData);

				// The close is cast to int before comma formatting, so any fraction is dropped.
				String strTemp = Util.FormatCommaDot(""+(int)m_fCloseData);
				String strTemp2 = String.format("%.02f", m_fDiffData) + "%";

				double pixel = (m_fCloseData-m_nMin)*(rect.height() - m_LegendHeight)/(m_nMax - m_nMin);
				double y = rect.bottom - pixel;

				int nWidth = (int)Math.max(Math.ceil(m_paintText.measureText(strTemp)), Math.ceil(m_paintText.measureText(strTemp2)));
				int nAHeight = (int)Math.ceil(m_paintText.ascent());
				int nDHeight = (int)Math.ceil(m_paintText.descent());
				switch(m_nUpDownColor)
				{
					case 1: case 2:
						m_paintText.setColor(m_paintUp.getColor());
						break;

					case 3:
						m_paintText.setColor(Color.BLACK);
						break;

					case 4: case 5:
						m_paintText.setColor(m_PaintDown.getColor());
						break;
				}
				canvas.drawRect(rect.right + 3, (int) y - (Math.abs(nDHeight) + Math.abs(nAHeight)), rect.right + 3 + nWidth + 2, (int) y + Math.abs(nDHeight) + Math.abs(nAHeight), m_paintText);

				m_paintText.setColor(Color.WHITE);

				canvas.drawText(strTemp, rect.right+3, (int)y-nDHeight, m_paintText);
				canvas.drawText(strTemp2, rect.right+3, (int)y-nAHeight, m_paintText);
			}

			m_paintText.setColor(color);

			m_paintText.setTextSize(fontsize);
		}
	}

	/**
	 * Same candle drawing as the five-argument version, but it needs no index and never reads
	 * neighboring candles; flat candles use m_paintText. The body rect receives its y edges in the
	 * opposite order from the five-argument version.
	 */
	protected void DrawBong(Canvas canvas, Paint paint, CandleData data, int gridCenterWidth)
	{
		Rect rect = m_pRegion.GetRectRegion();
		float highx;
		double highy;
		highx = gridCenterWidth;
		highy = (double)rect.bottom-(data.m_nHigh- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float lowx;
		double lowy;
		lowx = gridCenterWidth;
		lowy = (double)rect.bottom-(data.m_nLow- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float openx;
		double openy;
		openx = gridCenterWidth;
		openy = (double)rect.bottom-(data.m_nOpen- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float closex;
		double closey;
		closex = gridCenterWidth;
		closey = (double)rect.bottom-(data.m_nClose- m_nMin)* (rect.height()-m_LegendHeight) / (m_nMax- m_nMin);
		float [] tempData = new float[22];
		if(data.m_nOpen<data.m_nClose)
		{
			tempData[0] = highx;
			tempData[1] = (int)highy;
			tempData[2] = lowx;
			tempData[3] = (int)lowy;
			tempData[4] = highx;
			tempData[5] = (int)highy;
			m_Path.moveTo(tempData[0], tempData[1]);
			m_Path.lineTo(tempData[2], tempData[3]);
			m_Path.lineTo(tempData[4], tempData[5]);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(highx, (int)highy, closex, (int)closey, paint);
			canvas.drawLine(openx, (int)openy, lowx, (int)lowy, paint);
			canvas.drawRect(gridCenterWidth-m_nBongWidth/2, (int)openy, gridCenterWidth+m_nBongWidth/2+1, (int)closey, paint);
		}
		else if(data.m_nOpen>data.m_nClose)
		{
			tempData[0] = highx;
			tempData[1] = (int)highy;
			tempData[2] = lowx;
			tempData[3] = (int)lowy;
			tempData[4] = highx;
			tempData[5] = (int)highy;
			m_Path.moveTo(tempData[0], tempData[1]);
			m_Path.lineTo(tempData[2], tempData[3]);
			m_Path.lineTo(tempData[4], tempData[5]);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(highx, (int)highy, openx, (int)openy, paint);
			canvas.drawLine(closex, (int)closey, lowx, (int)lowy, paint);
			canvas.drawRect(gridCenterWidth-m_nBongWidth/2, (int)closey, gridCenterWidth+m_nBongWidth/2+1, (int)openy, paint);
		}
		else
		{
			// 시가와 종가가 같으면 기본 텍스트 색으로 십자 모양을 그린다.
			canvas.drawLine(highx, (int)highy, openx, (int)openy, m_paintText);
			canvas.drawLine(closex, (int)closey, lowx, (int)lowy, m_paintText);
			canvas.drawLine(gridCenterWidth-m_nBongWidth/2, (int)closey, gridCenterWidth+m_nBongWidth/2+1, (int)closey, m_paintText);
		}
		// Clears the shared path for the next candle.
		m_Path.reset();
	}
}
