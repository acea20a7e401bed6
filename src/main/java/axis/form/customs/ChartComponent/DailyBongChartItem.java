/*
 * Draws a daily candle scaled by percentage change from a standard price, not by the day's own
 * range. setChartData parses the prices and picks the colour by comparing current and first price.
 * It then converts each price to a Y position around the view's vertical centre, builds the body
 * rectangle and posts a redraw. onDraw draws a black mid-height baseline, the wick from high to
 * low, and the body only when high exceeds low. Invalid input hides the view and clears the
 * visible flag.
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

public class DailyBongChartItem extends View
{
	/**
	 * Horizontal inset in pixels. The body runs from padding+1 to width-padding-1, for example 4
	 * to 16 for a 20-pixel-wide view.
	 */
	private final int m_nPadding = 3;
	
	private Paint m_paintBack = null;
	private Paint m_paintBong = null;
	private Paint m_paintLine = null;
	
	private Rect m_rectBack = null;
	private Rect m_rectBong = null;
	
	/**
	 * Holds the Rect object passed to the constructor itself, and its size is read again whenever
	 * the centre is computed.
	 */
	private Rect m_rectDraw = null;
	
	private float m_fWidth = 0;
	private float m_fHeight = 0;
	
	/**
	 * Y pixels of the wick's high end (top) and low end (bottom), set by setChartData.
	 */
	private float m_fChartLineTop = 0;
	private float m_fChartLineBottom = 0;
	
	private float m_fHighPrice = 0;
	private float m_fLowPrice = 0;
	private float m_fCurrPrice = 0;
	private float m_fInitPrice = 0;
	private float m_fStandardPrice = 0;
	
	private final int EQUAL_COLOR = (int) AxisColor.getColor(6);
	private final int UP_COLOR = (int) AxisColor.getColor(3);
	private final int DOWN_COLOR = (int) AxisColor.getColor(4);
	
	private boolean m_bChartVisible = false;
	
	public DailyBongChartItem(Context context, Rect rect)
	{
		super(context);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.setMargins(rect.left, rect.top, 0, 0);
		this.setLayoutParams(params);
		initialize(rect);
	}
	
	private void initialize(Rect rect)
	{
		if (m_paintBack == null)
		{
			m_paintBack = new Paint();
		}
		
		m_paintBack.setColor(Color.TRANSPARENT);
		m_paintBack.setAntiAlias(true);
		
		if (m_paintBong == null)
		{
			m_paintBong = new Paint();
		}
		
		m_paintBong.setStrokeWidth(2);
		m_paintBong.setAntiAlias(true);
		
		if (m_paintLine == null)
		{
			m_paintLine = new Paint();
		}
		
		m_paintLine.setStrokeWidth(2);
		m_paintLine.setColor(Color.BLACK);
		m_paintLine.setAntiAlias(true);
		
		m_rectDraw = rect;
		
		m_fWidth = m_rectDraw.width();
		m_fHeight = m_rectDraw.height();
		
		m_rectBack = new Rect(0, 0, (int) m_fWidth, (int) m_fHeight);
		m_rectBong = null;
	}
	
	/**
	 * Takes the percentage change from m_fStandardPrice rounded to two decimals, then multiplies
	 * it by 1 + (30 - |r|) * 0.03. Standard 100 and price 110 give 10.00 times 1.6, which is 16.0.
	 * A value of 30 maps to itself, and 40 becomes 28.
	 */
	private float getGraphResult(float fPrice)
	{
		float fResult = 0.0f;
		fResult = Math.round(((fPrice - m_fStandardPrice) / m_fStandardPrice * 100) * 100);
		fResult = (float) (fResult / 100.0);
		fResult = fResult * (1 + (30 - Math.abs(fResult)) * 0.03f);
		
		return fResult;
	}

	private void drawOutLine(Canvas g)
	{
		if (m_paintBack == null || m_rectDraw == null) return;
		
		// onDraw sets this paint transparent for the background fill, so the black baseline colour
		// is applied again here on each draw.
		m_paintBack.setColor(Color.BLACK);
		
		int yPadHeight = m_rectDraw.height() / 2;
		int yPadWidth = m_rectDraw.width() / 2;
		
		float fWidthPadding = (float)yPadWidth;
		
		// Wick at the horizontal centre, from the high Y to the low Y, in the candle colour set by
		// setChartData.
		g.drawLine(fWidthPadding, m_fChartLineTop, fWidthPadding, m_fChartLineBottom, m_paintLine);
		g.drawLine(0, (float) yPadHeight, m_rectDraw.width(), (float) yPadHeight, m_paintBack);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (!m_bChartVisible) return;
		
		if (m_rectBack != null)
		{
			m_paintBack.setColor(Color.TRANSPARENT);
			canvas.drawRect(m_rectBack, m_paintBack);
		}
		
		drawOutLine(canvas);
		
		// Without a positive high-low spread no body is drawn, which leaves only the baseline and
		// wick.
		if (m_fHighPrice > m_fLowPrice && m_rectBong != null)
			canvas.drawRect(m_rectBong, m_paintBong);
	}
	
	public void setChartData(String curPrice, String highPrice, String lowPrice, String firstPrice, String standardPrice)
	{
		try
		{
			// The emptiness check runs before parsing. A null argument throws at isEmpty and is
			// handled by the catch.
			if (curPrice.isEmpty() && highPrice.isEmpty() && lowPrice.isEmpty() && firstPrice.isEmpty() && standardPrice.isEmpty())
				throw new Exception();
			
			// m_fInitPrice comes from firstPrice and m_fCurrPrice from curPrice; the colour
			// compares them in that order.
			m_fInitPrice = ObjectUtils.parseAbsFloat(firstPrice);
			m_fHighPrice = ObjectUtils.parseAbsFloat(highPrice);
			m_fLowPrice = ObjectUtils.parseAbsFloat(lowPrice);
			m_fCurrPrice = ObjectUtils.parseAbsFloat(curPrice);
			m_fStandardPrice = ObjectUtils.parseAbsFloat(standardPrice);
			
			// Colour follows current against first price only: higher is UP_COLOR, lower is
			// DOWN_COLOR, and equal is EQUAL_COLOR.
			if (m_fCurrPrice > m_fInitPrice)
			{
				m_paintBong.setColor(UP_COLOR);
				m_paintLine.setColor(UP_COLOR);
			}
			else if (m_fCurrPrice < m_fInitPrice)
			{
				m_paintBong.setColor(DOWN_COLOR);
				m_paintLine.setColor(DOWN_COLOR);
			}
			else
			{
				m_paintBong.setColor(EQUAL_COLOR);
				m_paintLine.setColor(EQUAL_COLOR);
			}
			
			float fCurrPrice = getGraphResult(m_fCurrPrice);
			float fFirstPrice = getGraphResult(m_fInitPrice);
			float fHighPrice = getGraphResult(m_fHighPrice);
			float fLowPrice = getGraphResult(m_fLowPrice);
			
			// Half the view height stands for 30 scaled units, so y = centre - centre/30 * r, and
			// both branches of each ternary give this same value. For example, height 60 and r =
			// 16 give 30 - 16 = 14.
			int yCenter = m_rectDraw.height() / 2;
			
			int yCurrPrice = fCurrPrice >= 0 ? (int) (yCenter - (yCenter / 30.0F * fCurrPrice)) : (int) (yCenter + ((yCenter / 30.0F) * Math.abs(fCurrPrice)));
			int yFirstPrice = fFirstPrice >= 0 ? (int) (yCenter - (yCenter / 30.0F * fFirstPrice)) : (int) (yCenter + ((yCenter / 30.0F) * Math.abs(fFirstPrice)));
			
			m_fChartLineBottom = fLowPrice >= 0 ? yCenter - (yCenter / 30.0F * fLowPrice) : yCenter + ((yCenter / 30.0F) * Math.abs(fLowPrice));
			m_fChartLineTop = fHighPrice >= 0 ? yCenter - (yCenter / 30.0F * fHighPrice) : yCenter + ((yCenter / 30.0F) * Math.abs(fHighPrice));
			
			// A smaller Y is higher on screen, so yTop takes the higher of the two prices
			// whichever way the day moved.
			int yTop = yCurrPrice > yFirstPrice ? yFirstPrice : yCurrPrice;
			int yBottom = yCurrPrice > yFirstPrice ? yCurrPrice : yFirstPrice;
			
			if (yTop == yBottom)
			{
				// The float is added and then truncated back to int by the compound assignment,
				// which widens an equal-price body by up to half a unit on each side.
				yTop -= AxisLayout.sharedLayout().convertToHeight(0.5f);
				yBottom += AxisLayout.sharedLayout().convertToHeight(0.5f);
			}
			
			// 일반 본(가격 변동)
			m_rectBong = new Rect(m_nPadding + 1, yTop, (int) (m_fWidth - m_nPadding - 1), yBottom);

			this.setVisibility(View.VISIBLE);
			m_bChartVisible = true;
			this.postInvalidate();
		}
		catch (Exception e)
		{
			// This path hides the view; the success path sets the view visible
			// again.
			this.setVisibility(View.INVISIBLE);
			m_bChartVisible = false;
			this.postInvalidate();
		}
	}
}
