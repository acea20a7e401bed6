/*
 * Draws a horizontal progress bar as a filled background rectangle overlaid by a translucent bar
 * whose width grows in equal steps. The constructor reads the back color from the layout
 * properties and reads BarColor and Max from the colon-separated data string. It then builds a
 * custom View sized to the form rect. lu_setMax and lu_setProgress store their value and have that
 * view rebuild its rectangles and post a redraw, which onDraw paints. Most AxisForm callbacks are
 * left empty or return fixed defaults.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxProgressBar extends AxisForm {
	
    // PROPERTY
    private static final String PROP_MAX = "Max";
    /**
     * These keys are matched exactly and case-sensitively against the left side of each Key=Value
     * entry; values are parsed without trimming, so a stray space makes parseInt throw.
     */
    private static final String PROP_BAR_COLOR = "BarColor";
    
    // VARIABLES
    private Context m_pContext = null;
	private Rect m_Rect = null;
	private axProgressBarSubView m_pView = null;
	/**
	 * Number of equal steps the bar width is divided into; 0 gives a bar of zero width.
	 */
	private int m_nMax = 0;
	/**
	 * Holds one more than the position last passed to lu_setProgress, and stays 0 until that
	 * method is first called.
	 */
	private int m_nProgress = 0;
	private int m_nBackColor = 0;
	private int m_nBarColor = 0;
	
	//====================================================================================================================================//	
	// Constructor	
	//====================================================================================================================================//
	
	public AxProgressBar(Context mContext, fmProperties.foLayoutProperties prop, Rect rect) {
		super(mContext, prop, rect);
		setProperties(mContext, prop, rect);
	}
	
	//====================================================================================================================================//	
	// private function
	//====================================================================================================================================//
	
	/**
	 * 
	 * @function    : 프로퍼티 정리 
	 * @return      : void
	 * @param pContext: 액티비티 참조 변수 
	 * 			 prop: 속성 구조체 
	 * 			 rect: 객체 영역 
	 */	
	private void setProperties(Context pContext,fmProperties.foLayoutProperties prop,Rect rect)
    {
		this.m_pContext = pContext;
    	this.m_Rect 	= rect;
    	// The back color comes from the paint color field rather than the data string, and is
    	// applied through the sub view's background paint.
    	m_nBackColor 	= (int) AxisColor.getColor((int) prop.m_paintColor);
		if(ObjectUtils.isStringExist(prop.m_data))
		{
			try
			{
				// The expected data form is Max=n:BarColor=n, e.g. Max=4 sets four steps.
				String valueStringArray [] = prop.m_data.split(":");
				for(int i = 0 ; i<valueStringArray.length;i++)
				{
					String temp1 [] = valueStringArray[i].split("=");
					// The fallback to 5 steps runs after every entry that contains an equals sign,
					// so Max=0, or a BarColor entry before Max, sets 5 at once; empty data, or
					// data with no such entry, leaves Max at 0.
					if(temp1.length>1)
					{
						if(temp1[0].equals(PROP_BAR_COLOR))
						{
							m_nBarColor = (int) AxisColor.getColor(Integer.parseInt(temp1[1]));
						}
						else if(temp1[0].equals(PROP_MAX))
						{
							m_nMax = Integer.parseInt(temp1[1]);
						}
						// 5 steps until a Max entry gives a count above 0.
						if(m_nMax <= 0) m_nMax = 5;
					}
				}
				
			}
			catch(Exception e)
			{
				// Any parse failure ends the loop and keeps whatever earlier entries had set.
				e.printStackTrace();
			}
		}

		m_pView = new axProgressBarSubView(m_pContext);
		m_pView.setBackgroundColor(Color.TRANSPARENT);
		if(m_pView != null)
		{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
			lp.setMargins(0,0,0,0);
			m_pView.setLayoutParams(lp);
			// Builds the paints and rectangles now so the first draw has them; lu_setMax below
			// repeats this with the final Max.
			m_pView.setData();//해상도 좌표값 설정
			m_pView.setVisibility(View.VISIBLE);
			m_pView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		lu_setMax(m_nMax);
    }
	
	//====================================================================================================================================//	
	// axisForm function
	//====================================================================================================================================//
	
	@Override
	public void clear() {
		// Because lu_setProgress adds one, clearing shows a one-step bar rather than an empty one,
		// e.g. 40 pixels for a 200-pixel rect with Max 5.
		lu_setProgress(0);
	}
	
	@Override
	public void free() {
		if(m_pView != null)
		{	
			// The sub view's free also nulls m_pView, so later lu_setMax and lu_setProgress calls
			// only store their values.
			m_pView.free(); 
			m_pView = null;
		}
	}
	
	@Override
	public View getView() {
		return m_pView;
	}
	
	@Override
	public void refresh()
	{
		
	}
	
	@Override
	public void reload() {
		
	}
	
	@Override
	public void setFocus()
	{
		
	}
	
	@Override
	public void setVisible(boolean visibility)
	{
		
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}
	
	@Override
	public void setEnable(boolean enable)
	{
		
	}

	@Override
	public boolean isEnable()
	{
		return false;
	}
	
	@Override
	public void setLayout(Rect rect,boolean autoReleased)
	{
		
	}
	
	@Override
	public void setRect(Rect rect)
	{
		
	}
	
	@Override
	public Rect getRect(boolean autoReleased)
	{
		return null;
	}
	
	@Override
	public void setBackColor(long argb)
	{
		
	}

	@Override
	public long getBackColor()
	{
		return 0;
	}

	@Override
	public void setTextColor(long argb)
	{
		
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public void setGridHeader(String v)
	{
		
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}
	
	@Override
	public void setDomino(){}

	@Override
	public void setItemData(String value,int row,int col,boolean setQuery)
	{
		
	}
	
	@Override
	public void setAllData(String data)
	{
		
	}

	@Override
	public void setData(String v,boolean setQuery)
	{
		
	}
	
	@Override
		public void setData( byte[] data, int offset, int length)
		{}

    @Override
	public void pushData(String _strPushData){}
    
	@Override
	public void pushItemData(String value,int row,int col)
	{
		
	}

	@Override
	public void pushObject(String name,ArrayList<AxisPush> data,AxisPush param)
	{
		
	}

	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public String getItemData(int row,int col)
	{
		return null;
	}

	@Override
	public void remove(int row)
	{
		
	}

	@Override
	public void insert(int row,String data)
	{
		
	}

    @Override
	public void timeout(int id)
	{

	}

	//====================================================================================================================================//	
	// Sub View	
	//====================================================================================================================================//

    private class axProgressBarSubView extends View
    {
		public axProgressBarSubView(Context context) {
			super(context);
		}
		
		private Paint m_paintBack	= null;
		private Paint m_paintBar	= null;
		private Rect  m_rectBack 	= null;
		private Rect  m_rectBar 	= null;
		
		/**
		 * 
		 * @function    : 데이터 설정 
		 * @return      : void
		 */
		private void setData()
		{
			if(m_paintBack == null)
			{
			    m_paintBack = new Paint();
			}
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);
		
			if(m_paintBar == null)
			{
				m_paintBar = new Paint();
			}
			m_paintBar.setAntiAlias(true);
			m_paintBar.setColor(m_nBarColor);
			// Alpha is set after setColor because setColor replaces the alpha as well; 150 out of
			// 255 lets the background show through the bar.
			m_paintBar.setAlpha(150);
			
			m_rectBack = new Rect(0, 0, m_Rect.width(), m_Rect.height());
			// Width is divided by Max before multiplying, so remainders are lost: width 100, Max
			// 3, progress 2 gives 33 * 2 = 66. A progress above Max gives a width beyond the rect,
			// e.g. 120 for width 100, Max 5, progress 6.
			m_rectBar  = new Rect(0, 0, m_nMax > 0 ? (m_Rect.width() / m_nMax) * m_nProgress : 0, m_Rect.height());
			// postInvalidate schedules the redraw through the view's message queue, so setData can
			// be reached from a non-UI thread.
			this.postInvalidate();
		}
		
		public void free()
		{
			m_paintBack	= null;
			m_paintBar	= null;
			m_rectBack 	= null;
			m_rectBar 	= null;
			// Also clears the outer form's reference, so getView returns null afterwards.
			m_pView 	= null;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// After free both rectangles are null, so nothing is painted even if the view is still
			// attached.
			if(m_rectBack != null)
			{
			    canvas.drawRect(m_rectBack, m_paintBack);
			}
			
			if(m_rectBar != null)
			{
				canvas.drawRect(m_rectBar,m_paintBar);
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The parent's measure specs are ignored; the view always takes the form rect's size.
			int width = m_Rect.width();
			int height = m_Rect.height();
			setMeasuredDimension(width, height);
		}
    }
    
    //====================================================================================================================================//	
	// Public API	
	//====================================================================================================================================//

    public void lu_setMax(int max)
	{
    	// A value of 0 or less passed here is not replaced by the default 5, and it draws a
    	// zero-width bar.
    	m_nMax = max;
		if(m_pView != null) m_pView.setData();
	}

	public void lu_setProgress(int position)
	{
		m_nProgress = position;
		// Because of the added one, position 0 already draws the first step, and
		// lu_setProgress(Max - 1) draws all Max steps, which is the full width when the width
		// divides evenly.
		m_nProgress = m_nProgress + 1;
		if(m_pView != null)	m_pView.setData();
	}
}
