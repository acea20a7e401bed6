/*
 * Base view that holds the shared paints, layout rectangles, series lists and current-value fields
 * for chart views built on it. The constructor only switches the view to a software layer. Every
 * paint stays null until initPaint is called, and the rectangles and lists are never created here,
 * so a subclass must set them up before drawing. calculateRect is an empty hook that a subclass
 * can override to fill the rectangles.
 */
package axis.form.customs.ChartComponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;

public class CustomChartView extends View
{
	protected Paint m_paintBound = null;				// 전체 범위 Paint (ARGB 0)
	protected Paint m_paintLegend = null;				// 레전드 그릴 Paint(12pt, Black)
	protected Paint m_paintCurrBox = null;			// 현재가 및 거래량 박스 그릴 페인트
	protected Paint m_paintCurrValue = null;			// 현재가 및 거래량 텍스트 그릴 Paint(15pt, ARGB 107)
	protected Paint m_paintInnerLine = null;			// 내부 선 그릴 Paint
	protected Paint m_paintOutLine = null;				// 외부라인 그릴 Paint
	protected Paint m_paintRightTick = null;			// 우측 Tick 레전드 그릴 Paint(15pt, ARGB 100)
	protected Paint m_paintBottomTick = null;		// 하단 날짜 레전드 그릴 Paint(12pt, ARGB 100)
	
	protected RectF m_rectTotal = null;				// 전체 범위 rect
	protected RectF m_rectChart = null;				// 전체 범위 뺀 실제 그릴 rect
	protected RectF m_rectRightTick = null;		// Y축 Tick Rect(우측)
	protected RectF m_rectBottomTick = null;		// X축 Tick Rect(하단)
	protected RectF m_rectLeftTick = null;			// Y축 Tick Rect(좌측)
	
	protected ArrayList<ChartLine> m_arrChartLines = null;		// 누적 차트 Line Array
	protected ArrayList<ChartLine> m_arrChartLines2 = null;	// 누적 차트 Line Array
	protected ArrayList<ChartBar> m_arrChartBars = null;		// 누적 차트 BAR Array
	
	protected ArrayList<String> m_arrDate = null;				// 날짜 저장 ArrayList
	
	protected double m_dCurrPrice = 0;							// 현재가 저장
	protected double m_dCurrVol = 0;							// 현재 거래량 저장
	protected double m_dRate = 0;	
	
	public CustomChartView(Context context)
	{
		super(context);
		// Forces software rendering for this view instead of hardware acceleration.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Builds a fresh set of paints on each call, replacing any earlier instances. Colours come
	 * from AxisColor indices; stroke widths and radii are converted from layout height units, and
	 * text sizes from font points, to pixels.
	 */
	protected void initPaint()
	{
		m_paintBound = new Paint();
		m_paintBound.setColor(AxisColor.getARGB(0));
		m_paintBound.setStyle(Style.STROKE);
		m_paintBound.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
		m_paintBound.setAntiAlias(true);
		
		m_paintLegend = new Paint();
		// One typeface is shared by the legend, current-value and both tick paints.
		Typeface fontFace = AxisFont.getInstance().getFont(null, Typeface.NORMAL, 0);
		int nLegendFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(12);
		m_paintLegend.setColor(Color.BLACK);
		m_paintLegend.setTextSize(nLegendFontSize);
		m_paintLegend.setTypeface(fontFace);
		m_paintLegend.setAntiAlias(true);
		
		m_paintCurrBox = new Paint();
		m_paintCurrBox.setColor(AxisColor.getARGB(106));
		m_paintCurrBox.setStyle(Style.FILL);
		m_paintCurrBox.setAntiAlias(true);
		
		// Rounds the corners of paths drawn with the box paint, using a radius of 5 layout height
		// units.
		CornerPathEffect effect = new CornerPathEffect(AxisLayout.sharedLayout().convertToHeight(5));
		m_paintCurrBox.setPathEffect(effect);
		
		m_paintCurrValue = new Paint();
		int nCurrFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		m_paintCurrValue.setColor(AxisColor.getARGB(107));
		// Right-aligned, so the x passed to drawText marks the text's right end. The right tick
		// paint below works the same way.
		m_paintCurrValue.setTextAlign(Paint.Align.RIGHT);
		m_paintCurrValue.setTextSize(nCurrFontSize);
		m_paintCurrValue.setTypeface(fontFace);
		m_paintCurrValue.setAntiAlias(true);
		
		m_paintInnerLine = new Paint();
		m_paintInnerLine.setColor(AxisColor.getARGB(53));
		m_paintInnerLine.setStyle(Style.STROKE);
		m_paintInnerLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
		m_paintInnerLine.setAntiAlias(true);
		
		m_paintOutLine = new Paint();
		m_paintOutLine.setColor(AxisColor.getARGB(53));
		m_paintOutLine.setStyle(Style.STROKE);
		m_paintOutLine.setStrokeWidth(AxisLayout.sharedLayout().convertToHeight(1));
		m_paintOutLine.setAntiAlias(true);
		
		m_paintRightTick = new Paint();
		int nRightFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		m_paintRightTick.setColor(AxisColor.getARGB(100));
		m_paintRightTick.setTextSize(nRightFontSize);
		m_paintRightTick.setTextAlign(Align.RIGHT);
		m_paintRightTick.setTypeface(fontFace);
		m_paintRightTick.setAntiAlias(true);
		
		m_paintBottomTick = new Paint();
		int nBottomFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(12);
		m_paintBottomTick.setColor(AxisColor.getARGB(100));
		// Centred, so each date label is drawn around its x position.
		m_paintBottomTick.setTextAlign(Align.CENTER);
		m_paintBottomTick.setTextSize(nBottomFontSize);
		m_paintBottomTick.setTypeface(fontFace);
		m_paintBottomTick.setAntiAlias(true);
	}
	
	/**
	 * Empty here. It is protected so a subclass can compute the chart, tick and total rectangles
	 * for its own layout.
	 */
	protected void calculateRect()
	{
	
	}
}
