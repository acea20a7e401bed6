/*
 * Marks buy and sell points on a candle chart by comparing a 6-period moving average with a level
 * one third of the way from an open price toward a close price, and draws an arrow image with a
 * text label at each point. Calculate fills m_arrData for period code 361 (day candles grouped
 * into month candles) or 363 (candles as given) and clears it for any other code. CalculateMaxMin
 * sets the price range of the visible candles, which DrawArrow uses to map prices to screen y, so
 * it must run before DrawGraph. DrawGraph proceeds only for period 363, rebuilds the signal list
 * and passes each matching candle's x position to DrawArrow.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.data.CandleDrawPoint;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

public class IndicatorMBC extends IndicatorBase {

	private String TAG = getClass().getName();

	private final String IMAGE_BUY = "img_arrow_down.png";
	private final String IMAGE_SELL = "img_arrow_up.png";


	/**
	 * Arrow size and offsets in screen pixels, scaled from layout units by the shared AxisLayout;
	 * the offsets place the arrow beside a candle and its label around the arrow.
	 */
	private final int ARROW_WIDTH = (int) AxisLayout
			.sharedLayout().convertToWidth(24);
	private final int ARROW_HEIGHT = (int) AxisLayout
			.sharedLayout().convertToHeight(24);
	private final int ARROW_LEFT = (int) AxisLayout
			.sharedLayout().convertToWidth(3);
	private final int ARROW_TOP = (int) AxisLayout
			.sharedLayout().convertToHeight(50);
	private final int ARROW_BOTTOM = (int) AxisLayout
			.sharedLayout().convertToHeight(15);



	/**
	 * 6-period moving average set by Calculate; null when the period code is neither 361 nor 363,
	 * which makes DrawGraph return early.
	 */
	private float[] m_arrData;

	private Paint m_paintLine;
	private Paint m_paintText;

	/**
	 * MBC线交易点数组
	 */
	private ArrayList<CandleDrawPoint> m_arrDrawPoint;

	/**
	 * The context is kept for loading arrow images in DrawGraph, and the text paint for the labels
	 * DrawArrow writes.
	 */
	public IndicatorMBC(Region pRegion, Paint pLinePaint, Paint pTextPaint,
			Context pContext) {
		super(pRegion);

		m_paintLine = pLinePaint;
		m_paintText = pTextPaint;
		m_pContext = pContext;
	}
	/**
	 * 画向上或向下的箭头
	 */
	private void DrawArrow(Canvas pCanvas, Drawable pDrawable, int pWidth,
			boolean isSell, CandleData pData, int pCount) {

		double nSY;
		int nY;
		int nWidth;
		int nHalfWidth;

		Rect pRect = m_pRegion.GetRectRegion();

		// Y of the candle's high: the price is scaled over the region height minus the legend and
		// measured up from the bottom, e.g. bottom 400, height 300, legend 20 and a high halfway
		// between min and max give 400 - 280 * 0.5 = 260.
		nSY = pRect.bottom
				- ((double) (pRect.height() - m_LegendHeight) * (pData.m_nHigh - m_nMin)
						/ (m_nMax - m_nMin));

		int nBot2Tick = pRect.bottom ;
		double doBot2Close = nBot2Tick
				- ((double) (pRect.height() - m_LegendHeight) * (double) (pData.m_nLow - (float) m_nMin) / (m_nMax - m_nMin));
		double doBot2Open = nBot2Tick
				- ((double) (pRect.height() - m_LegendHeight) * (pData.m_nOpen - m_nMin) / (m_nMax - m_nMin));
		// Screen y grows downward, so a sell arrow starts ARROW_BOTTOM below the open's y and any
		// other arrow starts ARROW_BOTTOM above the high's y.
		nY = (isSell ? (int) doBot2Open + ARROW_BOTTOM
				: (int) nSY - ARROW_BOTTOM);

		nWidth = Calculator.GetGridWidth(pRect, pCount);
		nHalfWidth = ARROW_WIDTH / 2;
		// When the grid width is less than the candle count, the arrow is centred on pWidth and
		// then shifted by ARROW_LEFT; otherwise its left edge sits at pWidth.
		if (nWidth < pCount) {
			pDrawable.setBounds(pWidth - nHalfWidth + ARROW_LEFT, nY,
					pWidth + ARROW_WIDTH - nHalfWidth + ARROW_LEFT,
					nY + ARROW_HEIGHT);

		} else {
			pDrawable.setBounds(pWidth, nY, pWidth + ARROW_WIDTH, nY
					+ ARROW_HEIGHT);
		}

		pDrawable.draw(pCanvas);

		// The label's x takes the same shift so the text lines up with the arrow's left edge.
		if (nWidth < pCount) {
			pWidth = pWidth - nHalfWidth + ARROW_LEFT;
		}
		if(isSell){
			pCanvas.drawText("매수", pWidth, nY + ARROW_TOP, m_paintText);
		}else {
			pCanvas.drawText("매도", pWidth, nY - ARROW_BOTTOM, m_paintText);
		}
	}

	private void SetDayData() {
		m_arrDrawPoint = new ArrayList<CandleDrawPoint>();
		float monthOpen, monthEnd, cmpLine, curDayOpen;
		String date = "";
		int m6Index = 6;
		boolean isBuy = false;
		boolean isSell = false;
		for (int i = m6Index; i < m_pCandleData.length; i++) {
			String curDate = m_pCandleData[i].m_strDate;
			monthOpen = ChartDataUtils.getMonthOpen(m_pMonthCandleData, curDate);
			curDayOpen = m_pCandleData[i].m_nClose;
			// One third of the way from the month's open to this day's close, e.g. month open 90
			// and close 120 give 100.
			cmpLine = (curDayOpen - monthOpen) / 3.0f + monthOpen;
			monthEnd = ChartDataUtils.getPrevMonth(m_pMonthCandleData, curDate, 5);
			// Days for which getPrevMonth returns a negative value get no signal.
			if (monthEnd < 0)
				continue;
			// E.g. 500 from getPrevMonth and a close of 100 give (500 + 100) / 6 = 100.
			monthEnd = (monthEnd + curDayOpen) / 6;

			if (!date.equals(curDate.substring(0, 6))) {
				date = curDate.substring(0, 6);
			}

			// isBuy and isSell make signals alternate: a second buy is recorded only after a sell,
			// and the reverse.
			if (monthEnd > cmpLine && !isBuy && curDayOpen < monthOpen) {
				CandleDrawPoint drawPoint = new CandleDrawPoint(false, curDate);
				m_arrDrawPoint.add(drawPoint);
				isBuy = true;
				isSell = false;
			} else if (monthEnd < cmpLine && !isSell && curDayOpen > monthOpen) {
				CandleDrawPoint drawPoint = new CandleDrawPoint(true, curDate);
				m_arrDrawPoint.add(drawPoint);
				isBuy = false;
				isSell = true;
			}
		}
	}

	private void SetMonthData() {
		m_arrDrawPoint = new ArrayList<CandleDrawPoint>();
		float monthOpen, monthEnd, cmpLine;
		boolean isBuy = false;
		boolean isSell = false;
		for (int i = 6; i < m_arrData.length; i++) {
			monthOpen = m_pCandleData[i].m_nOpen;
			monthEnd = m_pCandleData[i].m_nClose;
			String curDate = m_pCandleData[i].m_strDate;
			// E.g. open 100 and close 91 give 97; an average of 98 is above it with the close
			// below the open, so a point with isSell false is added unless the last one added also
			// had isSell false.
			cmpLine = (monthEnd - monthOpen) / 3.0f + monthOpen;
			if (m_arrData[i] > cmpLine && !isBuy && monthEnd < monthOpen) {
				CandleDrawPoint drawPoint = new CandleDrawPoint(false, curDate);
				m_arrDrawPoint.add(drawPoint);
				isBuy = true;
				isSell = false;
			} else if (m_arrData[i] < cmpLine && !isSell && monthEnd > monthOpen) {
				CandleDrawPoint drawPoint = new CandleDrawPoint(true, curDate);
				m_arrDrawPoint.add(drawPoint);
				isBuy = false;
				isSell = true;
			}

		}
	}

	@Override
	public void Calculate() {
		ArrayList<CandleData> pMonthList;
		switch (m_nRealTimePeriod) {
		case 361:

			{
				// Day candles are grouped into months, kept in m_pMonthCandleData for SetDayData's
				// lookups, and averaged.
				pMonthList = new ArrayList<CandleData>();
				Calculator.ConvertDayCandleToMonthCandle(new ArrayList<Integer>(),
						pMonthList, m_pCandleData);

				m_pMonthCandleData = ChartDataUtils.getArrayListToCandles(pMonthList);
				m_arrData = Calculator.MoveAverage(m_pMonthCandleData, 6);
			}
			break;
		case 363:
			m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
			break;
		default:
			m_arrData = null;
		}
		if (m_arrData == null)
			return;
	}

	@Override
	public void CalculateMaxMin() {

		int nEIndex = m_pRegion.GetBaseEIndex(); // 실제 그려질 그래프의 데이터 인덱스 끝(X축)
		int nSIndex = m_pRegion.GetBaseSIndex(); // 실제 그려질 그래프의 데이터 인덱스 시작

		// Min starts high and max at zero so the first non-null candle replaces both; the end
		// index is exclusive.
		m_nMin = 9.9999999E07;
		m_nMax = 0.0;
		for (int i = nSIndex; i < nEIndex; i++) {
			if (m_pCandleData[i] == null)
				continue;

			m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
			m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);

		}
	}

	@Override
	public void DrawGraph(Canvas pCanvas) {
		int nIndex, nX;
		int nEIndex = m_pRegion.GetBaseEIndex(); // 실제 그려질 그래프의 데이터 인덱스 끝(X축)
		int nSIndex = m_pRegion.GetBaseSIndex(); // 실제 그려질 그래프의 데이터 인덱스 시작

		if (m_arrData == null)
			return;

		int nCount = nEIndex - nSIndex;
		if (nCount <= 0)
			return;

		// only the monthly period is drawn
		if (m_nRealTimePeriod != 363)
			return;

		if (m_nRealTimePeriod == 361) {
			SetDayData();
		} else {
			SetMonthData();
		}

		Rect pRect = m_pRegion.GetRectRegion();
		// j counts from 0 at the first visible candle, e.g. left 0, width 300, nCount 10 and j 3
		// give nX = 90.
		for (int i = nSIndex, j = 0; i < nEIndex; i++, j++) {
			CandleData curData = m_pCandleData[i];
			// A result of -1 or below means no signal matches this candle's date.
			int curIdx = ChartDataUtils.checkPointIndex(m_arrDrawPoint, curData.m_strDate);
			nX = pRect.left + pRect.width() * j / nCount;
			if (curIdx > -1) {
				Drawable pDrawable;
				boolean isSell = m_arrDrawPoint.get(curIdx).isSell;
				if (isSell) {
					pDrawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath,
							IMAGE_SELL);
				}else{
					pDrawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath,
							IMAGE_BUY);
				}
				DrawArrow(pCanvas, pDrawable, nX, isSell, curData, nCount);
			}

		}
	}

	@Override
	public Paint GetPaint() {
		return m_paintLine;
	}

	@Override
	public String GetIndicatorId() {
		return "52";
	}

	@Override
	public String GetIndicatorName() {
		return "MBC";
	}
}
