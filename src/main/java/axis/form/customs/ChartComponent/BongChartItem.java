/*
 * Draws one candlestick inside a fixed pixel rectangle given at construction. The same rectangle
 * also sets the view's FrameLayout size and top-left margin. setChartData parses the current,
 * high, low and first prices, maps them to Y positions and a colour sign, stores the results in
 * fields and posts a redraw. onDraw reads only those fields. When input is rejected or fails to
 * parse, the candle is hidden and the area is painted white instead.
 */
package axis.form.customs.ChartComponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

public class BongChartItem extends View
{
	/**
	 * Created once in initialize and shared by the body and the wick. onDraw changes its colour
	 * and stroke width on every draw, so its state carries over from one draw to the next.
	 */
	private Paint PAINT_CHART_LINE = null;
	
	/**
	 * Chart area in view-local pixels, with the origin at the view's top-left. m_fChartHeight is
	 * the span that prices are scaled into.
	 */
	private float m_fChartLeft = 0.0f;
	private float m_fChartRight = 0.0f;
	private float m_fChartTop = 0.0f;
	private float m_fChartBottom = 0.0f;
	private float m_fChartHeight = 0.0f;
	
	/**
	 * setChartData computes these positions and onDraw only reads them. They mean something only
	 * while m_bChartVisible is true.
	 */
	private float m_fChartRectLeftPosition = 0.0f;
	private float m_fChartHighPosition = 0.0f;
	private float m_fChartLowPosition = 0.0f;
	private float m_fChartRectTopPosition = 0.0f;
	private float m_fChartRectBottomPosition = 0.0f;
	private float m_fChartRectRightPosition = 0.0f;
	/**
	 * 0 means unchanged, 1 falling, 2 rising, and 3 flat with a zero price range. The sign selects
	 * the colour, the rect argument order and whether a wick is drawn.
	 */
	private int m_nChartSign = 0;

	private int EQUAL_COLOR = (int) AxisColor.getColor(6);
	private int UP_COLOR = (int) AxisColor.getColor(3);
	private int DOWN_COLOR = (int) AxisColor.getColor(4);
	
	private boolean m_bChartVisible = false;
	
	public BongChartItem(Context context, Rect rect)
	{
		super(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.setMargins(rect.left, rect.top, 0, 0);
		this.setLayoutParams(params);
		initialize(rect);
	}
	
	/**
	 * Local bounds start at 0 because drawing uses the view's own canvas, not the parent
	 * coordinates in rect.left and rect.top.
	 */
	private void initialize(Rect rect)
	{
		m_fChartLeft = 0;
		m_fChartRight = rect.width();
		m_fChartTop = 0;
		m_fChartBottom = rect.height();
		m_fChartHeight = rect.height();
		
		if(PAINT_CHART_LINE == null)
		{
			PAINT_CHART_LINE = new Paint();
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			PAINT_CHART_LINE.setAntiAlias(true);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// In the hidden state the whole area is filled white with a throwaway paint, and the
		// candle is skipped.
		if (!m_bChartVisible)
		{
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			
			canvas.drawRect(m_fChartLeft, m_fChartTop, m_fChartRight, m_fChartBottom, paint);
			return;
		}
		
		if (m_nChartSign == 0 || m_nChartSign == 3)
		{
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			
			canvas.drawRect(m_fChartRectLeftPosition, m_fChartRectTopPosition, m_fChartRectRightPosition, m_fChartRectBottomPosition,
					PAINT_CHART_LINE);
		}
		else if (m_nChartSign == 1)
		{
			// A falling candle has the current price below the first, so rectTop holds the larger
			// Y. Passing the bottom value as top keeps the drawn rect ordered.
			PAINT_CHART_LINE.setColor(DOWN_COLOR);	// 음봉
			
			canvas.drawRect(m_fChartRectLeftPosition, m_fChartRectBottomPosition, m_fChartRectRightPosition, m_fChartRectTopPosition,
					PAINT_CHART_LINE);
		}
		else
		{
			PAINT_CHART_LINE.setColor(UP_COLOR);
			
			canvas.drawRect(m_fChartRectLeftPosition, m_fChartRectTopPosition, m_fChartRectRightPosition, m_fChartRectBottomPosition,
					PAINT_CHART_LINE);
		}
		
		// Stroke width matters only for the wick line, since the filled body ignores it. It is set
		// back to 1 afterwards.
		PAINT_CHART_LINE.setStrokeWidth(2);
		
		// Sign 3 means the price range is zero. Its wick positions come from a zero-range
		// division, so no wick is drawn.
		if (m_nChartSign != 3)
		{
			// The wick X is half the right edge. Because the left edge is 0, this is roughly the
			// body's centre.
			canvas.drawLine((m_fChartRectRightPosition + 0) / 2, m_fChartHighPosition, (m_fChartRectRightPosition + 0) / 2,
					m_fChartLowPosition, PAINT_CHART_LINE);
		}
		
		PAINT_CHART_LINE.setStrokeWidth(1);
	}
	
	/**
	 * A null argument throws at isEmpty. That exception lands in the catch and hides the candle
	 * like any other rejected input.
	 */
	public void setChartData(String curPrice, String highPrice, String lowPrice, String firstPrice)
	{
		try
		{
			// fInitPrice comes from firstPrice and fCurrPrice from curPrice; the sign below
			// compares them in that order.
			float fInitPrice = ObjectUtils.parseAbsFloat(firstPrice);
			float fHighPrice = ObjectUtils.parseAbsFloat(highPrice);
			float fLowPrice = ObjectUtils.parseAbsFloat(lowPrice);
			float fCurrPrice = ObjectUtils.parseAbsFloat(curPrice);
			
			if (curPrice.isEmpty() && highPrice.isEmpty() && lowPrice.isEmpty() && firstPrice.isEmpty())
				throw new Exception();
			
			// The scaled range includes the current price, so a current price above high or below
			// low still fits inside the height.
			float fMaxValue = fCurrPrice > fHighPrice ? fCurrPrice : fHighPrice;
			float fMinValue = fCurrPrice < fLowPrice ? fCurrPrice : fLowPrice;
			
			// Any non-positive price, including one that parsed to 0, rejects the whole candle.
			if (fInitPrice <= 0 || fMaxValue <= 0 || fMinValue <= 0 || fCurrPrice <= 0)
				throw new Exception();
			
			if (fMaxValue - fMinValue < 0)
			{
				throw new Exception();
			}
			
			// 각각의 좌표
			float fHigh = m_fChartHeight;
			float fX = m_fChartRight;
			float fMinX = m_fChartLeft;
			float fMinY = m_fChartTop;
			
			float fTmpHighPosition = 0.0f;             // 고가, 저가
			float fTmpLowPosition = 0.0f;
			float fTmpRectTopPosition = 0.0f;           // 현재가, 시가
			float fTmpRectBottomPosition = 0.0f;
			int nTmpChartSign = 0;
			
			// 고가 기준으로 각 가격의 Y 좌표 계산
			fTmpHighPosition = ((fHighPrice - fMaxValue) / (fMaxValue - fMinValue)) * fHigh + fMinY;
			fTmpLowPosition = ((fHighPrice - fMinValue) / (fMaxValue - fMinValue)) * fHigh + fMinY;
			
			fTmpRectTopPosition = ((fHighPrice - fCurrPrice) / (fMaxValue - fMinValue)) * fHigh + fMinY;
			fTmpRectBottomPosition = ((fHighPrice - fInitPrice) / (fMaxValue - fMinValue)) * fHigh + fMinY;

			// With a zero range the divisions above give non-finite floats, so the body is pinned
			// to the vertical centre instead.
			if((fMaxValue - fMinValue) == 0)
			{
				fTmpRectTopPosition = m_fChartHeight/2 + m_fChartTop;
				fTmpRectBottomPosition = m_fChartHeight/2 + m_fChartTop;
			}

			// Gives the body at least one scaled unit of height when current is at or above first.
			// A falling candle, whose top lies below its bottom, is left as it is.
			if (fTmpRectTopPosition <= fTmpRectBottomPosition)
				fTmpRectBottomPosition += AxisLayout.sharedLayout().convertToHeight(1.0f);

			if (fTmpRectBottomPosition == fTmpRectTopPosition)
			{
				fTmpRectTopPosition -= AxisLayout.sharedLayout().convertToHeight(0.5f);
				fTmpRectBottomPosition += AxisLayout.sharedLayout().convertToHeight(0.5f);
			}
			
			// With the left edge at 0 and a non-negative width, this widens the body one scaled
			// unit past the right edge.
			if (fMinX <= fX)
				fX += AxisLayout.sharedLayout().convertToWidth(1.0f);

			// For example, first 95 and current 105 gives sign 2, rising, drawn in UP_COLOR.
			if (fInitPrice > fCurrPrice)
			{
				nTmpChartSign = 1;
			}
			else if (fInitPrice < fCurrPrice)
			{
				nTmpChartSign = 2;
			}
			else
			{
				if (fMaxValue - fMinValue == 0)
					nTmpChartSign = 3;
				else
					nTmpChartSign = 0;
			}
			
			// Keeps left at or below right before the values are stored.
			if (fX < fMinX)
			{
				float fTmpX = fMinX;
				fMinX = fX;
				fX = fTmpX;
			}
			
			// Fields are written only after every check has passed, so a rejected call never
			// leaves a half-updated candle.
			m_fChartHighPosition = fTmpHighPosition;
			m_fChartLowPosition = fTmpLowPosition;
			m_fChartRectTopPosition = fTmpRectTopPosition;
			m_fChartRectBottomPosition = fTmpRectBottomPosition;
			m_fChartRectLeftPosition = fMinX;
			m_fChartRectRightPosition = fX;
			m_nChartSign = nTmpChartSign;
			
			m_bChartVisible = true;
			this.postInvalidate();
		}
		catch(Exception e)
		{
			m_bChartVisible = false;
			this.postInvalidate();
		}
	}
}
