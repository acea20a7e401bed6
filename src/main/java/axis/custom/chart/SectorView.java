/*
 * Draws a ring chart in which each SectorData's share of the summed volume becomes a coloured
 * wedge, with a background-coloured circle painted over the centre and each entry's name and
 * percentage written at the middle of its wedge. receiveSectorData fills in the ratio, sweep and
 * start angle of each element. The first onLayout then sizes the ring from the view's bounds and
 * places the labels, and onDraw paints from those stored values.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

public class SectorView extends View {

	/*----------------------
	*	Sector view properties
	* ---------------------*/
	private int m_nBackGroundColor	= 0xFFEEEEEE;
	private Paint m_paintBackGround	= null;

	private int m_nTextColor 	= 0xFFFFFFFF;
	private Paint m_paintText 	= null;
	private int m_nTextSize	= 18;

	/**
	 * Set at the end of the first onLayout, so later layout passes return early and sizes and
	 * label positions do not follow later size changes.
	 */
	private boolean m_bInitLayout = false;

	private int m_nCenterX 		= 0;
	private int m_nCenterY 		= 0;
	private int m_nOutSideLength 		= 0;
	private int m_nInSideLength 		= 0;
	/**
	 * Outer wedge radius, hole radius and label radius in pixels from the centre, set in onLayout
	 * to 8, 2 and 5 tenths of half the smaller side.
	 */
	private int m_nTextLength 			= 0;

	private RectF m_rectfSector = null;

	private SectorData[] m_arrSectorData = null;
	private float m_fTotalVolume = 0.0f;

	public SectorView(Context context) {
		super(context);

		//graphic resource setting
		m_paintBackGround = new Paint();
		m_paintBackGround.setColor(m_nBackGroundColor);//white gray
		m_paintBackGround.setAntiAlias(true);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ARIAL.TTF");
		m_paintText 		= new Paint();
		m_paintText.setColor(m_nTextColor);
		m_paintText.setTextSize(m_nTextSize);
		m_paintText.setAntiAlias(true);
		m_paintText.setTypeface(typeface);

	}

	/**
	 * initView must not be called after this, since it dereferences both paints.
	 */
	public void DestroyChart(){
		m_paintBackGround = null;
		m_paintText = null;
	}

	public void initView(int nBackColor, int nTextColor) {

		m_nBackGroundColor = nBackColor;
		m_paintBackGround.setColor(m_nBackGroundColor);

		//graphic resource setting
		m_nTextColor = nTextColor;
		m_paintText.setColor(m_nTextColor);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//draw background first
		canvas.drawColor(m_nBackGroundColor);

		// Without data only the background is drawn; with data, m_rectfSector must already have
		// been set by onLayout.
		if (m_arrSectorData == null)
			return;


		//draw sectors
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		for (int i=0; i< m_arrSectorData.length; i++) {
			pen.setColor(m_arrSectorData[i].m_nColor);
			// With useCenter true each arc is a filled wedge, and the circle drawn next hollows
			// the wedges into a ring.
			canvas.drawArc(m_rectfSector, m_arrSectorData[i].m_fStartAngle, m_arrSectorData[i].m_fSweepAngle, true, pen);
		}

		//draw inner circle in background color
		canvas.drawCircle(m_nCenterX, m_nCenterY, m_nInSideLength, m_paintBackGround);

		//draw texts
		String str = new String();
		for (int i=0; i< m_arrSectorData.length; i++) {
			str = String.format("%s", m_arrSectorData[i].m_strName);
			canvas.drawText(str, m_arrSectorData[i].m_fTextPosX, m_arrSectorData[i].m_fTextPosY, m_paintText);

			// For example, a ratio of 0.25 prints as 25.0%, one text height below the name.
			Float asdf = m_arrSectorData[i].m_fRatio * 100.0f;


			str = String.format("%.1f%%", asdf);
			canvas.drawText(str, m_arrSectorData[i].m_fTextPosX, m_arrSectorData[i].m_fTextPosY + m_paintText.getTextSize(), m_paintText);
		}
	}
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if(m_bInitLayout)
			return;
		
		//define some regions
		Rect rcBound = new Rect(getLeft(), getTop(), getRight(), getBottom());

		int width = 0, height = 0;
		width = rcBound.width();
		height = rcBound.height();

		//keep central position of rectangle
		m_nCenterX = width/2;
		m_nCenterY = height/2;

		//define sector section and text section
		int nMinimumSize = (width>height)? m_nCenterY : m_nCenterX;
		int nOneTenth = nMinimumSize/10;
		m_nOutSideLength = nOneTenth * 8;
		m_nInSideLength = nOneTenth *2;
		m_nTextLength = nOneTenth *5;
		m_rectfSector = new RectF(m_nCenterX - m_nOutSideLength, m_nCenterY - m_nOutSideLength,
								  m_nCenterX + m_nOutSideLength, m_nCenterY + m_nOutSideLength);


		//calculate text position
		if (m_arrSectorData != null)
		{
			for (int i=0; i<m_arrSectorData.length; i++)
			{
				// Angles run clockwise from three o'clock, as in drawArc. A wedge starting at -90
				// with sweep 90 has its middle at -45, which gives x = 200 + 70.7 minus half the
				// name width and y = 300 - 70.7 in the example above.
				double dbAngle = m_arrSectorData[i].m_fStartAngle + m_arrSectorData[i].m_fSweepAngle / 2.0f;
				double dbRadian = dbAngle * Math.PI / 180.0f;

				m_arrSectorData[i].m_fTextPosX = (float) (m_nCenterX + Math.cos((float)dbRadian) * m_nTextLength);
				m_arrSectorData[i].m_fTextPosX -= m_paintText.measureText(m_arrSectorData[i].m_strName) * 0.5f;

				m_arrSectorData[i].m_fTextPosY = (float) (m_nCenterY + Math.sin((float)dbRadian) * m_nTextLength);
			}
		}

		m_bInitLayout = true;
	}
	
	/**
	 * Stores the caller's array and writes into its elements, but does not request a redraw or
	 * layout itself; a null array throws at the length check.
	 */
	public void receiveSectorData(SectorData[] arrSectorData) {
		
		m_arrSectorData = arrSectorData;
		//calculate sum
		m_fTotalVolume = 0.0f;
		for (int i=0; i<m_arrSectorData.length; i++)
			m_fTotalVolume += m_arrSectorData[i].m_fVolume;

		//add relative attributes to each sector items 
		for (int i=0; i<m_arrSectorData.length; i++)
		{
			// A zero total gives every entry ratio 0 and sweep 0 instead of dividing by zero.
			m_arrSectorData[i].m_fRatio = (m_fTotalVolume != 0.0f) ? m_arrSectorData[i].m_fVolume / m_fTotalVolume : 0.0f;
			m_arrSectorData[i].m_fSweepAngle = 360.0f * m_arrSectorData[i].m_fRatio;
			// Wedges are chained from -90, which is twelve o'clock. Volumes 1 and 3 give a total
			// of 4, ratios 0.25 and 0.75, sweeps 90 and 270, and start angles -90 and 0.
			if (i == 0)
				m_arrSectorData[i].m_fStartAngle = -90.0f;
			else
				m_arrSectorData[i].m_fStartAngle = m_arrSectorData[i - 1].m_fStartAngle + m_arrSectorData[i - 1].m_fSweepAngle;
		}

	}
}
