/*
 * Builds a list row as a FrameLayout with two children: a text view that draws a title and a date,
 * and a Volley NetworkImageView thumbnail at the left. The constructor reads an image URL, title
 * and date from its list and trims the URL at its .gif extension. It then sizes the row, creates
 * the paints and adds the text view before the image, so the image is drawn above it. The inner
 * view reads the outer paints and holder at draw time, and every row of this class fetches its
 * image through one shared static ImageLoader.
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

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class TradeStrategyItem extends FrameLayout {

	private final int 	TEXTCOLOR						= 0xFF888888;			// #888888
	
	private Paint PAINT_TEXT_TITLE						= null;
	private Paint PAINT_TEXT_TIME						= null;
	
	private final int PADDING 							= (int)AxisLayout.sharedLayout().convertToWidth(0);
	
	private final int ITEM_WIDTH	 					= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT	 					= (int)AxisLayout.sharedLayout().convertToHeight(90);
	
	private final int TITLE_FONTSIZE					= AxisFont.getInstance().getFontSizePixelsFromPoints(30);
	private final int TIME_FONTSIZE						= AxisFont.getInstance().getFontSizePixelsFromPoints(26);
	
	private final int VOD_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int VOD_TOP							= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int VOD_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int VOD_HEIGHT 						= (int)AxisLayout.sharedLayout().convertToHeight(60);
	
	/**
	 * The title box starts at design x 120, just right of the thumbnail, which spans 10 to 110.
	 */
	private final int TITLE_LEFT						= (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int TITLE_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(270);
	
	private final int DATE_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(380);
	private final int DATE_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(150);
	
	/**
	 * Holds the three strings of one row. The fields stay null when the constructor gets fewer
	 * than three entries.
	 */
	private class TradeStrategyInfo	
	{
		public String m_strImageUrl							= null;
		public String m_strTitle							= null;
		public String m_strDate								= null;
	}

	private TradeStrategyInfo m_info = null;
    
    public TradeStrategyItem(Context context, ArrayList<String> data) 
    {
        super(context);
        
        m_info = new TradeStrategyInfo();
        // Rows built from null or fewer than three entries get no layout params, paints or
        // children, so they show nothing.
        if (data != null && data.size() >= 3)
        {
        	m_info.m_strImageUrl = data.get(0);
        	if (m_info.m_strImageUrl != null)
        	{
        		m_info.m_strImageUrl = m_info.m_strImageUrl.trim();
        		// cut off anything that follows the ".gif" extension
        		if (m_info.m_strImageUrl.contains(".gif"))
        		{
        			// indexOf returns the first match, so the cut keeps everything up to and
        			// including the first .gif. For example, "img/a.gif?v=2" has .gif at position
        			// 5, so the end is 5 + 4 = 9, giving "img/a.gif".
        			int pos = m_info.m_strImageUrl.indexOf(".gif");
        			m_info.m_strImageUrl = m_info.m_strImageUrl.substring(0, pos+4); 
        		}
        	}
        	m_info.m_strTitle = data.get(1);
        	m_info.m_strDate = data.get(2);        	
            setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
            
            initPaint();
            addView(new TradeStrategyView(context));
            addNetworkImageView();
        }

    }
    
    private void addNetworkImageView()
    {
        NetworkImageView imageView = new NetworkImageView(getContext());
        // A fixed 100-by-60 design box pinned top-left with 10-unit margins. FIT_XY stretches the
        // image to that box whatever its aspect ratio.
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
        layoutParams.topMargin = VOD_TOP;
        layoutParams.leftMargin = VOD_LEFT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(VISIBLE);
        imageView.setImageUrl(m_info.m_strImageUrl, getImageLoader(getContext()));
        addView(imageView);
    }
    
    private void initPaint()
    {
        if(PAINT_TEXT_TITLE == null)
        {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
        }
		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		}
    }

	public class TradeStrategyView extends View {

		/**
		 * Matches the parent in both directions, so its canvas covers the whole row, including the
		 * area under the thumbnail.
		 */
		public TradeStrategyView(Context context) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,
					m_info.m_strTitle, TITLE_LEFT, 0, TITLE_WIDTH, ITEM_HEIGHT, PADDING,
					1, false);

			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,
					m_info.m_strDate, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT, PADDING,
					2, true);
			
		}
	}

    // Real Volley needs an image loader: one for all rows of this kind, without a cache.
    private static ImageLoader s_imageLoader = null;
    /**
     * Creates the loader lazily on first use from the application context, so the request queue
     * does not keep a reference to the activity that built the first row. The cache always misses
     * and stores nothing, so each image bind goes to the request queue.
     */
    private static ImageLoader getImageLoader(Context context) {
        if (s_imageLoader == null)
            s_imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() { public Bitmap getBitmap(String url) { return null; } public void putBitmap(String url, Bitmap bitmap) { } });
        return s_imageLoader;
    }
}
