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
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.data.CandleDrawPoint;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

public class IndicatorMD extends IndicatorBase {

	private String							 TAG						= this.getClass().getName();

	private final String IMAGE_SELL = "img_arrow_up.png"; // 시그널 화살표 이미지

	/**
	 * Arrow sizes and offsets are given in base layout units and scaled to the screen.
	 */
	private final int ARROW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(24);
	private final int ARROW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(24);
	private final int ARROW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(3);
	private final int ARROW_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int ARROW_BOTTOM = (int)AxisLayout.sharedLayout().convertToHeight(15);

	private float[]							m_arrData								= null;
	private float[]							m_arrData5							= null;
	private float[]							m_arrData6							= null;

	private Paint		m_paintText; // 텍스트 그리기용 페인트
	private Paint		m_paintLine; // 선 그리기용 페인트

	private static final int nColor_Blue = 0xffb3b3ff; // 파란색 게이지
	private static final int nColor_Red = 0xffffb3b3; // 빨간색 게이지
	private static final int nColor_Yellow = 0xffffffb3; // 노란색 게이지

	protected int[] m_arrColor; // 이평선 색(게이지)

	private ArrayList<CandleDrawPoint>	m_arrDrawPoint		= null;			// todo : 일자 데이터 오늘 날자 형식 다르면 문제 생길 수 있음.
	private ArrayList<CandleDrawPoint>	m_arrMBCPoint		= null;			// todo : 월 데이터 오늘 날자 형식 다르면 문제 생길 수 있음.
	private ArrayList<CandleDrawPoint>	m_arrResultPoint = null;			// todo : 일자 데이터 오늘 날자 형식 다르면 문제 생길 수 있음.


	public IndicatorMD(Region pRegion, Paint paintLine, Paint paintText, Context pContext) {
		super(pRegion);

		m_paintLine = paintLine;
		m_paintText = paintText;
		this.m_pContext = pContext;
	}

	private void DrawArrow(Canvas canvas, Drawable drawable, int nX, boolean isBuy, CandleData item, int nCurrentSize) {
		Rect rect = m_pRegion.GetRectRegion();

		// Calc Sell Y
		double dYBase = rect.height() - m_LegendHeight;
		// The price maps linearly into the region above the legend. For a height of 200, a legend
		// of 20, a min of 100, a max of 200 and a high of 150, 180 * 50 / 100 = 90, so y is
		// rect.bottom - 90.
		double dPriceOffset = item.m_nHigh - m_nMin;
		double dPriceSize = m_nMax - m_nMin;

		dYBase = dYBase * dPriceOffset;
		dYBase = dYBase / dPriceSize;
		int nYSell = (int) (rect.bottom - dYBase);

		// Calc Buy Y
		dYBase = rect.height() - m_LegendHeight;
		dPriceOffset = item.m_nOpen - m_nMin;
		dPriceSize = m_nMax - m_nMin;
		dYBase = dYBase * dPriceOffset;
		dYBase = dYBase / dPriceSize;
		int nYBuy = (int) (rect.bottom - dYBase);

		int nY;
		// A buy arrow sits ARROW_BOTTOM below the open. A sell arrow sits ARROW_BOTTOM above the
		// high.
		if (isBuy)
			nY = nYBuy + ARROW_BOTTOM;
		else
			nY = nYSell - ARROW_BOTTOM;

		// 캔들 폭이 데이터 개수보다 작으면 화살표를 캔들 중앙에 맞춘다
		int nCandleWidth = Calculator.GetGridWidth(rect, nCurrentSize);
		int nOffset = ARROW_WIDTH / 2;

		// In narrow candles the arrow is pulled left by half its width and then nudged right by
		// ARROW_LEFT. The label below uses the same x so text and arrow stay aligned.
		if (nCandleWidth < nCurrentSize) {
			drawable.setBounds(nX - nOffset + ARROW_LEFT, nY, nX + ARROW_WIDTH - nOffset + ARROW_LEFT, nY + ARROW_HEIGHT);
		} else
			drawable.setBounds(nX, nY, nX + ARROW_WIDTH, nY + ARROW_HEIGHT);

		drawable.draw(canvas);

		// 화살표 표시 텍스트
		int tx = nCandleWidth < nCurrentSize ? (nX - nOffset) + ARROW_LEFT : nX;
		if (isBuy)
			canvas.drawText("매수", tx, nY + ARROW_TOP, m_paintText);
		else
			canvas.drawText("매도", tx, nY - ARROW_BOTTOM, m_paintText);
	}

	private void SetDayData() {

		float fCurrent = 0f;
		float fCurrentOpen = 0f;
		float fPrevOpen = 0f;
		float fPrevCurrent = 0f;

		boolean bLastBuy = false;
		boolean bLastSell = false;
		m_arrDrawPoint = new ArrayList<>();

		// Starting at 21 keeps k-1 in range and skips the first 20 candles, where the 20-day
		// average is not yet filled.
		for (int k = 21; k < m_pCandleData.length; k++) {
			String strDate = m_pCandleData[k].m_strDate;

			fCurrentOpen =  m_pCandleData[k].m_nOpen;
			fCurrent =  m_pCandleData[k].m_nClose;
			// The test level is a third of the way up the body. With an open of 100 and a close of
			// 130, fBaseVoc is 10 and fSubes is 110.
			float fBaseVoc = (fCurrent - fCurrentOpen) / 3; //전일대비거래대금 = (당일종가 - 당일시가)/3
			float fSubes = fBaseVoc + fCurrentOpen; //시세차이 = 전일대비거래대금 + 당일시가

			fPrevOpen = m_pCandleData[k-1].m_nOpen;
			fPrevCurrent = m_pCandleData[k-1].m_nClose;

			// 매수조건(초기값) : (당일종가 - 당일시가)/3 + 당일시가 > 20일이평선 and 당일종가 > 당일시가 and 마지막 신호가 매도신호일 때
			if(fSubes > m_arrData[k] && fCurrent > fCurrentOpen && !bLastBuy){

				CandleDrawPoint buy = new CandleDrawPoint(true, strDate);
				m_arrDrawPoint.add(buy);

				bLastBuy = true;
				bLastSell = false;

			}
			// 매도조건(초기값) : (당일종가 - 당일시가)/3 + 당일시가 < 20일이평선 and 당일종가 < 당일시가 and 마지막 신호가 매수신호일 때
			else if (fSubes < m_arrData[k] && fCurrent < fCurrentOpen && !bLastSell){
				CandleDrawPoint sell = new CandleDrawPoint(true, strDate);
				bLastBuy = false;
				bLastSell = true;
			}

		}


	}

	/**
	 * The order matters. setMonthMBC loops over m_arrData6, which setMonthSignal fills.
	 */
	private void SetMonthData() {
		// 매매신호 계산
		setMonthSignal();

		// 적색 위화살표 계산
		setMonthMBC();

	}

	private boolean checkMBC(String date) {
		// m_arrMBCPoint에서 값이 있는지 확인.
		if (m_arrMBCPoint == null || m_arrMBCPoint.size() == 0) {
			return false;
		}

		for(int i = 0; i < m_arrMBCPoint.size(); i++) {
			if (m_arrMBCPoint.get(i).date.equals(date)) {

				return true;
			}
		}
		return false;
	}

	/**
	 * A month that is not found maps to index 0, so its signal is judged by the first month's
	 * gauge colour.
	 */
	private int getMonthDataIndex(String date) {
		// m_pMonthCandleData에 date가 있는지 확인
		// 없으면 0 리턴
		if (m_pMonthCandleData == null || date == null) {
			return 0;
		}

		for(int i = 0; i < m_pMonthCandleData.length; i++) {
			if (m_pMonthCandleData[i].m_strDate.substring(0,6).equals(date)) {

				return i;
			}
		}
		return 0;
	}

	/**
	 * The 20-day average on the last day candle of month i; CHART_UNUSED when the day candles do
	 * not reach that month.
	 */
	private float getMonthDayAverage(int i) {
		String strMonth = m_pMonthCandleData[i].m_strDate.substring(0, 6);
		for (int k = m_pCandleData.length - 1; k >= 0; k--) {
			if (m_pCandleData[k].m_strDate.startsWith(strMonth))
				return m_arrData[k];
		}
		return ChartSymbol.CHART_UNUSED;
	}

	private void setMonthMBC() {

		m_arrMBCPoint = new ArrayList<>();

		if (m_arrData6 == null) {
			return;
		}

		boolean bLastBuy = false;
		boolean bLastSell = false;

		for (int i = 6; i < m_arrData6.length; i++) {
			float nOpen = m_pMonthCandleData[i].m_nOpen;
			float nClose = m_pMonthCandleData[i].m_nClose;
			String strDate = m_pMonthCandleData[i].m_strDate;
			float base = nClose - nOpen;
			float fCurrentMBC = base / 3.f + nOpen; // (당월종가 - 당월시가)/3 + 당월시가

			// 6개월이평선 > MBC 이고 음봉이면 매도 전환
			// 6개월이평선 < MBC 이고 양봉이면 적색 위화살표 (월 단위로 저장)

			if (m_arrData6[i] > fCurrentMBC && !bLastBuy && nClose < nOpen) {
				CandleDrawPoint buy = new CandleDrawPoint(false, strDate);
				bLastBuy = true;
				bLastSell = false;

			}
			else if (m_arrData6[i] < fCurrentMBC && !bLastSell && nClose > nOpen) {
				// Only the yyyyMM-length prefix is kept, so that checkMBC can match it against
				// month keys built from daily dates.
				String s = strDate.substring(0,6);
				CandleDrawPoint sell = new CandleDrawPoint(true, s);
				m_arrMBCPoint.add(sell);

				bLastBuy = false;
				bLastSell = true;

			}
		}

	}

	private void setMonthSignal() {

		if (m_pMonthCandleData == null) {
			return;
		}

		m_arrData6 = new float[m_pMonthCandleData.length]; // 6이평
		m_arrData5 = new float[m_pMonthCandleData.length]; // 5이평
		m_arrColor = new int[this.m_pMonthCandleData.length]; // 게이지 색

		m_arrData6 = Calculator.MoveAverage(m_pMonthCandleData, 6);
		m_arrData5 = Calculator.MoveAverage(m_pMonthCandleData, 5);

		if (m_arrData6 == null || m_arrData5 == null) {
			return;
		}

		// Colours start at index 6 so that i-3 stays valid. Entries below 6 stay 0 and never count
		// as red.
		for (int i = 6; i < m_pMonthCandleData.length; i++) {
			float cur = m_pMonthCandleData[i].m_nClose;

			// 9. 월봉 시그널 이평선 지정 <6개월 기준>
			if (m_arrData6[i] > m_arrData6[i-1]) {

				// 1. 6개월 이평선보다 종가가 높고
				if(m_pMonthCandleData[i].m_nClose > m_arrData6[i]) {
					// 2. 5개월 이평선이 상승하다가 하락으로 전환
					if (((m_arrData5[i-2] < m_arrData5[i-1] && m_arrData5[i-1] > m_arrData5[i]) ||
							(m_arrData5[i-3] < m_arrData5[i-2] && m_arrData5[i-2] == m_arrData5[i-1] && m_arrData5[i-1] > m_arrData5[i]))
					) {
						this.m_arrColor[i] = nColor_Yellow;
					} else {
						// 종가 < 20일 이평, 시가 < 5개월 이평, 음봉이면 노란색
						if (m_pMonthCandleData[i].m_nClose < getMonthDayAverage(i) &&
								m_pMonthCandleData[i].m_nOpen < m_arrData5[i] &&
								m_pMonthCandleData[i].m_nOpen > m_pMonthCandleData[i].m_nClose) {
							this.m_arrColor[i] = nColor_Yellow;
						} else
							this.m_arrColor[i] = nColor_Red;
					}
				}
				else { // 6개월 이평선이 종가 보다 위
					this.m_arrColor[i] = nColor_Yellow;
				}

			} else if (m_arrData6[i] < m_arrData6[i-1]) {
				// 종가가 6개월 이평선보다 아래
				if (m_pMonthCandleData[i].m_nClose < m_arrData6[i]) {
					// 7. 5개월 이평선이 하락하다가 상승으로 전환
					if (((m_arrData5[i-2] > m_arrData5[i-1] && m_arrData5[i-1] < m_arrData5[i]) ||
							(m_arrData5[i-3] > m_arrData5[i-2] && m_arrData5[i-2] == m_arrData5[i-1] && m_arrData5[i-1] < m_arrData5[i]))) {
						this.m_arrColor[i] = nColor_Yellow;
					} else {
						// 시가 > 5개월 이평, 양봉이면 노란색
						if (m_pMonthCandleData[i].m_nOpen > m_arrData5[i] &&
								m_pMonthCandleData[i].m_nOpen < m_pMonthCandleData[i].m_nClose) {
							this.m_arrColor[i] = nColor_Yellow;
						} else
							this.m_arrColor[i] = nColor_Blue;
					}
				}
				else { // 6개월 이평선이 종가 보다 아래
					this.m_arrColor[i] = nColor_Yellow;
				}
			} else
				this.m_arrColor[i] = nColor_Yellow;

			// 파란색/노란색이고 전월 음봉, 당월 양봉이며 종가가 20일 이평 위일 때
			if ((this.m_arrColor[i] == nColor_Blue || this.m_arrColor[i] == nColor_Yellow) &&
					m_pMonthCandleData[i-1].m_nClose < m_pMonthCandleData[i-1].m_nOpen &&
					m_pMonthCandleData[i].m_nClose > m_pMonthCandleData[i].m_nOpen &&
					m_pMonthCandleData[i].m_nClose > getMonthDayAverage(i)) {
				float nExceed = ChartDataUtils.GetExceed(m_pMonthCandleData, i);
				// 전월 종가 < 돌파값 < 당월 종가 이면 기존 게이지 대신 빨간색
				if (m_pMonthCandleData[i-1].m_nClose < nExceed && m_pMonthCandleData[i].m_nClose > nExceed) {
					this.m_arrColor[i] = nColor_Red;
				}
			}
		}

	}

	@Override
	public void Calculate() {

		// Only period 361 gets the 20-day average. Any other period leaves m_arrData null, and
		// DrawGraph then draws nothing.
		if ( m_nRealTimePeriod == 361) {
			m_arrData = Calculator.MoveAverage(m_pCandleData, 20);
		}
		else {
			m_arrData = null;
		}
	}

	@Override
	public void CalculateMaxMin() {
		// The loop covers the range from the region's base start index up to its base end index.
		// If every candle is null, min stays at 99999999 and max stays at 0.
		int nSIndex = m_pRegion.GetBaseEIndex();
		int nEIndex = m_pRegion.GetBaseSIndex();
		m_nMin = 99999999;
		m_nMax = 0;

		for (int n = nEIndex; n < nSIndex; n++) {
			if (m_pCandleData[n] != null) {
				m_nMin = Math.min(m_pCandleData[n].m_nLow, m_nMin);
				m_nMax = Math.max(m_pCandleData[n].m_nHigh, m_nMax);
			}
		}
	}

	@Override
	public void DrawGraph(Canvas canvas) {
		int nSIndex = m_pRegion.GetBaseEIndex();
		int nEIndex = m_pRegion.GetBaseSIndex();
		int nSize = nSIndex - nEIndex;

		if ( m_arrData == null || nSize <= 0 )
			return;

		// 지정 주기가 아니면 그리지 않는다.
		if ( m_nRealTimePeriod != 361) return;

		if (m_nRealTimePeriod == 361 ) { // 매매신호
			// The daily signals must exist before the month filter below reads m_arrDrawPoint.
			SetDayData();
		}

		if (m_pMonthCandleData == null) { return; }

		SetMonthData();

		if (m_arrData6 == null) { return; }

		// 일자 매매신호 중 출력할 신호 선별
		// 1. 신호 날짜가 속한 달의 게이지가 빨간색
		// 2. 신호 날짜가 속한 달에 적색 위화살표(MBC)가 존재
		m_arrResultPoint = new ArrayList<>();
		for (int k = 0; k < m_arrDrawPoint.size(); k++) {
			CandleDrawPoint dp = m_arrDrawPoint.get(k);
			String date = dp.date;
			// Only 8-character dates are used. Their first six characters are the month key for
			// the gauge and MBC lookups.
			if (date == null || date.length() != 8) { continue; }

			String dateMonth = date.substring(0, 6); // 월데이터
			int idx = getMonthDataIndex(dateMonth); // 월데이터 인덱스
			// 1
			if (m_arrColor[idx] == nColor_Red) {
				m_arrResultPoint.add(dp);
			}
			// 2
			else if(checkMBC(dateMonth)){// 일 데이터가 월 MBC가 존재하는 날짜 이면 출력
				m_arrResultPoint.add(dp);
			}
		}

		Rect rect = m_pRegion.GetRectRegion();

		if (nSize > 0) {

			int x = 0;

			for (int i = nEIndex; i < nSIndex; i++, x++) {
				CandleData item = m_pCandleData[i];

				int nSellIdx = ChartDataUtils.checkPointIndex(m_arrResultPoint, item.m_strDate);
				Drawable symbolDrawable = null;
				boolean isBuy = false;


				// checkPointIndex gives -1 when no stored point has this candle's date; only those
				// candles get an arrow.
				if (nSellIdx > -1) {
					// Every stored daily point is built with true, so this branch loads the arrow
					// image, and isBuy puts the arrow below the open.
					if(m_arrResultPoint.get(nSellIdx).isSell) {
						symbolDrawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath,
								IMAGE_SELL);

						isBuy = true;
					}


					// x counts candles from the first visible one, so with a width of 300, nSize
					// 60 and x 10 the arrow starts 50 pixels right of rect.left.
					int nLeft = rect.left + (rect.width() * x / nSize);
					DrawArrow(canvas, symbolDrawable, nLeft, isBuy, item, nSize);
				}
			}

		}
	}

	@Override
	public Paint GetPaint() {
		return m_paintLine;
	}

	@Override
	public String GetIndicatorId() {
		return "58";
	}

	@Override
	public String GetIndicatorName() {
		return "월일동";
	}

}
