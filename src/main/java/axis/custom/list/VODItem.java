/*
 * Builds a taller video list row as a FrameLayout: a Volley thumbnail at the left, then a
 * full-size text view that draws a title beside it and a date above a play time at the right. The
 * constructor copies four strings into a VODInfo holder, sizes the row, creates the paints and
 * adds the image before the text view, so the text draws above the image. The inner view reads the
 * holder and paints on each draw. refreshThumbnail rebinds the stored URL later, and all rows of
 * this class share one static ImageLoader.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class VODItem extends FrameLayout {

	private Paint PAINT_TEXT_TITLE						= null;
	private Paint PAINT_TEXT_TIME						= null;
	
	private Paint PAINT_TEXT_CATEGORY 					= null;
	private Paint PAINT_TEXT_REMAINDATE 				= null;
	private Paint PAINT_RACT 							= null;
	private StringBuffer m_opSubjectCopy 				= null;
	
	private TextView m_pTextView						= null;
	private final int PADDING 							= (int)AxisLayout.sharedLayout().convertToWidth(0);
	
	private final int ITEM_WIDTH	 					= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT	 					= (int)AxisLayout.sharedLayout().convertToHeight(120);
	
	private final int TITLE_FONTSIZE					= AxisFont.getInstance().getFontSizePixelsFromPoints(27);
	private final int TIME_FONTSIZE						= AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private final int VOD_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int VOD_TOP							= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int VOD_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(100);
	/**
	 * The 100-unit thumbnail height plus its 10-unit top margin ends at 110 of the 120-unit row
	 * height.
	 */
	private final int VOD_HEIGHT 						= (int)AxisLayout.sharedLayout().convertToHeight(100);
	
	private final int TITLE_LEFT						= (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int TITLE_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(250);
	
	/**
	 * The title box runs from 120 to 370 and ends where the date box starts. The date and
	 * play-time boxes both end at design x 530 (370 + 160 and 390 + 140).
	 */
	private final int DATE_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(370);
	private final int DATE_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(160);
	
	private final int CATEGORY_LEFT						= (int)AxisLayout.sharedLayout().convertToWidth(370);
	private final int CATEGORY_WIDTH 					= (int)AxisLayout.sharedLayout().convertToWidth(160);
	
	private final int REMAINDATE_LEFT					= (int)AxisLayout.sharedLayout().convertToWidth(390);
	private final int REMAINDATE_WIDTH 					= (int)AxisLayout.sharedLayout().convertToWidth(120);
	
	private final int PLAY_TIME_LEFT					= (int)AxisLayout.sharedLayout().convertToWidth(390);
	private final int PLAY_TIME_WIDTH 					= (int)AxisLayout.sharedLayout().convertToWidth(140);
	
	
	/**
	 * Holds the strings of one row. The constructor fills only the image URL, title, date and play
	 * time.
	 */
	private class VODInfo	
	{
		public String m_strImageUrl						= null;
		public String m_strTitle						= null;
		public String m_strDate							= null;
		public String m_strCaterogy 					= null;
		
		public String m_strRemainDate					= null;
		public String m_strSCode						= null;
		public String m_strPlayTime 					= null;
	}

	private VODInfo m_info = null;
	
	/**
	 * Kept so refreshThumbnail can rebind it. It stays null when the constructor got too little
	 * data.
	 */
	private NetworkImageView m_imageView = null;
	
    public VODItem(Context context, ArrayList<String> data) 
    {
        super(context);
		
        m_info = new VODInfo();
        // Needs at least four entries, in the order image URL, title, date, play time. Null or
        // shorter input leaves the row without layout params, paints or children.
        if (data != null && data.size() >= 4)
        {
        	m_info.m_strImageUrl = data.get(0);
        	m_info.m_strTitle = data.get(1);
        	m_info.m_strDate = data.get(2);
        	m_info.m_strPlayTime = data.get(3);  
            setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
            
            initPaint();
            
            addNetworkImageView();
            addView(new VODItemView(context));
        }
    }
    
    private void addNetworkImageView()
    {
        m_imageView = new NetworkImageView(getContext());
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
        layoutParams.topMargin = VOD_TOP;
        layoutParams.leftMargin = VOD_LEFT;
        m_imageView.setLayoutParams(layoutParams);
        m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        m_imageView.setVisibility(VISIBLE);
        m_imageView.setImageUrl(m_info.m_strImageUrl, getImageLoader(getContext()));
        addView(m_imageView);
    }
    
    /**
     * Sets up each paint once per row. The text paints share the typeface and the 127-gray color,
     * except the remain-date paint, which keeps the default color. The rectangle paint draws
     * 1-pixel outlines.
     */
    private void initPaint()
    {
        if(PAINT_TEXT_TITLE == null)
        {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setARGB(255, 127, 127, 127);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
        }
		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setARGB(255, 127, 127, 127);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}
		
		if(PAINT_TEXT_CATEGORY == null)
		{
			PAINT_TEXT_CATEGORY = new Paint();
			PAINT_TEXT_CATEGORY.setARGB(255, 127, 127, 127);
			PAINT_TEXT_CATEGORY.setAntiAlias(true);
			PAINT_TEXT_CATEGORY.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_CATEGORY.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}
		
		if(PAINT_TEXT_REMAINDATE == null)
		{
			PAINT_TEXT_REMAINDATE = new Paint();
			PAINT_TEXT_REMAINDATE.setAntiAlias(true);
			PAINT_TEXT_REMAINDATE.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_REMAINDATE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}
		
		if(PAINT_RACT == null)
		{
			PAINT_RACT = new Paint();
			PAINT_RACT.setStyle(Paint.Style.STROKE);
			PAINT_RACT.setStrokeWidth(1);
		}
    }

    public String getRemainDate()
    {
    	return m_info.m_strRemainDate;
    }
    
    public String getSCode()
    {
    	return m_info.m_strSCode;
    }
    
    /**
     * Does nothing for rows built without enough data. Otherwise it passes the stored URL and the
     * shared loader to the image view again.
     */
    public void refreshThumbnail()
    {
    	if (m_imageView == null)
    		return;
    	
        m_imageView.setImageUrl(m_info.m_strImageUrl, getImageLoader(getContext()));
    }
    
	public class VODItemView extends View {

		public VODItemView(Context context)
		{
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}
		
		
		/**
		 * Parses the count as a decimal int, so non-numeric or null input throws
		 * NumberFormatException. Zero and positive counts go through ObjectUtils.stringWithFormat
		 * with the pattern string; negative counts return a fixed label.
		 */
		public String getDate(String dateNum)
		{
			String date = null;
			int num = Integer.parseInt(dateNum);
			if(num >=0)
				date = ObjectUtils.stringWithFormat("D-9999", dateNum);
			else 
				date = "구매하기";
			
			return date;
		}
		
		@Override
		protected void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,
					m_info.m_strTitle, TITLE_LEFT, 0, TITLE_WIDTH, ITEM_HEIGHT, PADDING,
					1, false);

			// The right column is split into two half-height bands: the date in the top half (0 to
			// 60 design units) and the play time from ITEM_HEIGHT / 2 down to the bottom.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,
					m_info.m_strDate, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT / 2, PADDING,
					2, true);
			
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,
					m_info.m_strPlayTime, PLAY_TIME_LEFT, ITEM_HEIGHT/ 2, PLAY_TIME_WIDTH, ITEM_HEIGHT / 2, PADDING,
					2, true);
		}
	}


    // Real Volley needs an image loader: one for all rows of this kind, without a cache.
    private static ImageLoader s_imageLoader = null;
    /**
     * Lazily builds one loader for this class from the application context. Its cache never
     * returns a bitmap, so every bind, including refreshThumbnail, hands the request to the Volley
     * queue.
     */
    private static ImageLoader getImageLoader(Context context) {
        if (s_imageLoader == null)
            s_imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() { public Bitmap getBitmap(String url) { return null; } public void putBitmap(String url, Bitmap bitmap) { } });
        return s_imageLoader;
    }
}
