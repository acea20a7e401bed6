/*
 * Draws one list row of two text lines on a plain View: a title across the full row width and,
 * beneath it, either a date and a time side by side or a single official value. The constructor
 * copies the first three strings of its list into a NewsInfo holder, sizes the row and builds the
 * two paints. onDraw then passes those values and fixed boxes to ObjectUtils.drawText. All sizes
 * come from design units converted through AxisLayout and AxisFont when the instance is created.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class NewsItem extends View {
	
	private static final int 	TEXTCOLOR_TITLE			= 0xFF444444;			// #444444
	private static final int 	TEXTCOLOR_TIME			= 0xFF888888;			// #888888
	
	private NewsInfo m_newsInfo 						= null;
	private Paint PAINT_TEXT_TITLE				 		= null;
	private Paint PAINT_TEXT_TIME				 		= null;
	
	private final int PADDING 							= (int)AxisLayout.sharedLayout().convertToWidth(10);
	
	private final int ITEM_WIDTH	 					= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT	 					= (int)AxisLayout.sharedLayout().convertToHeight(90);
	
	private final int TITLE_HEIGHT						= (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int TITLE_FONTSIZE					= AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private final int TIME_HEIGHT						= (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final int TIME_FONTSIZE						= AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	/**
	 * The second-line boxes tile the 540-unit row: the date starts at 280 and spans 150, ending at
	 * 430 where the time box begins, and the time spans 110, ending at 540.
	 */
	private final int DATE_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(280);
	private final int DATE_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int TIME_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(430);
	private final int TIME_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(110);
	
	private final int DATEOFFICIAL_LEFT					= (int)AxisLayout.sharedLayout().convertToWidth(390);
	private final int DATEOFFICIAL_WIDTH 				= (int)AxisLayout.sharedLayout().convertToWidth(160);
	
    /**
     * Needs a list of at least three strings, in the order title, date, time. With null or shorter
     * input the holder stays empty, no layout params are set and both paints stay null. The time
     * entry must be non-null, because its length is read.
     */
    public NewsItem(Context context, ArrayList<String> data) 
    {
        super(context);
        
        m_newsInfo = new NewsInfo();
        if (data != null && data.size() >= 3)
        {        	
        	m_newsInfo.m_strTitle = data.get(0);
        	m_newsInfo.m_strDate = data.get(1);
        	m_newsInfo.m_strTime = data.get(2);
        	// a time string longer than 8 characters is shown on its own as an official date
        	m_newsInfo.m_bOfficial = m_newsInfo.m_strTime.length() > 8 ? true : false;
        	
        	setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        	
        	initPaint();
        }
    }
     
    /**
     * Builds this row's own title and time paints. The null checks mean a repeated call keeps the
     * existing objects.
     */
    private void initPaint()
    {
        if(PAINT_TEXT_TITLE == null)
        {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
        }
		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}
    }
    
    public class NewsInfo
    {
    	public boolean  m_bOfficial = false;
    	public String	m_strTitle	= null;
    	public String	m_strDate 	= null;
    	public String	m_strTime 	= null;
    }
    
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_newsInfo.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		
		// Official rows draw only the time value, in one box starting at design x 390. Other rows
		// draw the date and the time in the two adjacent boxes.
		if (m_newsInfo.m_bOfficial)
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strTime, DATEOFFICIAL_LEFT, TITLE_HEIGHT, DATEOFFICIAL_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		}
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, true);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		}
	}
}
