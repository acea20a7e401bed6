/*
 * Builds one list row as a FrameLayout from five strings: a type flag, semicolon-separated code
 * names, a title, a time and a thumbnail URL. The constructor parses them into an
 * InterestNewsInfo, sets row layout params and builds the paints. For type "2" it adds a
 * NetworkImageView thumbnail; it then always adds a NewsItemView child, whose onDraw draws all the
 * text from the outer row's m_info and paints. Other rows draw up to three boxed code names with
 * the time on the top line and the title below them. Thumbnails load through one shared static
 * Volley ImageLoader.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class InterestNewsItem extends FrameLayout
{
	/**
	 * Row values; these field defaults stay in place when the constructor returns early on a
	 * missing or short list.
	 */
	private class InterestNewsInfo {
		public boolean  m_bVOD = false;									///< 시세/VOD 여부
		public String   m_strImageUrl = null;						///< 동영상 썸네일 이미지 URL
		public String   m_strTitle = "타이틀";						///< 제목
		public String   m_strTime = "2014-01-20 07:07";				///< 입력 시간 문자열
		public String[] m_arrCodeName = {"삼성전자", "SK하이닉스"};		///< 관련 종목 이름 배열
	};

	private static final  int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);			///< 제목 글자색
	private static final  int TEXTCOLOR_REDCODE  = 0xffCC605D;						///< 종목 글자색(빨간색)
	private static final  int TEXTCOLOR_BLUECODE  = (int)AxisColor.getColor(49);	///< 종목 글자색(파란색)
	private static final  int TEXTCOLOR_TIME  = (int)AxisColor.getColor(7);			///< 입력시간 글자색
	private static final  int CODE_BOX_COLOR = (int)AxisColor.getColor(47);			///< 종목 Box 색상
	private static final  int DEFAULT_LINE_COLOR = (int)AxisColor.getColor(47);

	private Paint PAINT_TEXT_TITLE = null;											///< 제목 Paint
	private Paint PAINT_TEXT_TIME = null;											///< 입력시간 Paint
	private Paint PAINT_TEXT_CODE = null;											///< 종목 글자 Paint
	private Paint PAINT_DIVIDER_LINE = null;										///< 아래 구분선
	private Paint PAINT_CODE_BOX = null;

	private final int PADDING          = (int) AxisLayout.sharedLayout().convertToWidth(10.0f);				///< 패딩
	private final int CODE_PADDING     = (int) AxisLayout.sharedLayout().convertToWidth(3.0f);
	private final int HORIZONTAL_MARGIN  = (int) AxisLayout.sharedLayout().convertToWidth(20.0f);		///< 종목 BOX 마진
	private final int VERTICAL_MARGIN    = (int) AxisLayout.sharedLayout().convertToHeight(8.0f);
	private final int ITEM_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(540.0f);			///< 아이템 View의 Width
	private final int ITEM_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(80.0f);			///< 아이템 View의 Height

	// 기사 설정
	private final int TITLE_TOP		   = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);			///< 제목 Top
	private final int TITLE_LEFT       = (int) AxisLayout.sharedLayout().convertToWidth(10.0f);			///< 제목 Left
	private final int TITLE_WIDTH	   = (int) AxisLayout.sharedLayout().convertToWidth(520.0f);			///< 제목 Width
	private final int TITLE_HEIGHT	   = (int) AxisLayout.sharedLayout().convertToHeight(35.0f);			///< 제목 Height
	private final int TITLE_FONTSIZE   = (int) ConvertPixelToLayoutPixel(21);									///< 제목 폰트 크기
	private final int TIME_HEIGHT     = (int) AxisLayout.sharedLayout().convertToHeight(30.0f);			///< 시간 Height
	private final int TIME_FONTSIZE    = AxisFont.getInstance().getFontSizePixelsFromPoints(22);			///< 시간 폰트 크기

	private final int CODE_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);			///< 종목 BOX Height
	private final int CODE_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(100.0f);			///< 종목 BOX Width
	private final int CODE_FONTSIZE    = AxisFont.getInstance().getFontSizePixelsFromPoints(22);			///< 종목 폰트 크기
	private final int TIME_LEFT        = (int) AxisLayout.sharedLayout().convertToWidth(280.0f);	///< 시간 Left
	private final int TIME_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(250.0f);	///< 시간 Width

	// 비디오 설정
	private final int VOD_LEFT         = (int) AxisLayout.sharedLayout().convertToWidth(20.0f);				///< VOD 썸네일 이미지 Left
	private final int VOD_TOP          = (int) AxisLayout.sharedLayout().convertToHeight(10.0f);				///< VOD 썸네일 이미지 Top
	private final int VOD_WIDTH        = (int) AxisLayout.sharedLayout().convertToWidth(100.0f);			///< VOD 썸네일 이미지 Width
	private final int VOD_HEIGHT       = (int) AxisLayout.sharedLayout().convertToHeight(60.0f);			///< VOD 썸네일 이미지 Height
	private final int VOD_TITLE_LEFT   = (int) AxisLayout.sharedLayout().convertToWidth(120.0f);			///< VOD 타이틀 Left
	private final int VOD_TITLE_WIDTH  = (int) AxisLayout.sharedLayout().convertToWidth(270.0f);			///< VOD 타이틀 Width
	private final int DATE_LEFT        = (int) AxisLayout.sharedLayout().convertToWidth(380.0f);			///< 날짜 Left
	private final int DATE_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(150.0f);			///< 날짜 Width

	/**
	 * The divider is drawn as a rectangle from (DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP) to
	 * (DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT), so the width and height act as the right and
	 * bottom edges. In design units that gives a strip across the full row, from 79 down to the
	 * row's bottom at 80.
	 */
	private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79.0f);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = ITEM_HEIGHT;

	private InterestNewsInfo m_info = null;											///< 정보	
	private NetworkImageView m_imageView = null;									///< 썸네일 이미지 View	
	private int m_nCodeColor = 0;													///< 종목 글자 색상

	/**
	 * 생성자
	 * @param context : Context
	 */
	public InterestNewsItem(Context context, ArrayList<String> lValueList) 
	{
		super(context);

		m_info = null;
		m_info = new InterestNewsInfo();

		if( lValueList == null || lValueList.size() < 5 ) {
			return ;
		}

		// Code names are trimmed, then split on ";". String.split drops trailing empty strings, so
		// "A;B;" gives two names, while "A;;B" keeps an empty middle name, and onDraw stops
		// drawing boxes when it reaches it.
		m_info.m_arrCodeName = lValueList.get(1).trim().split(";");
		// A null or empty title becomes "", replacing the default.
		if(lValueList.get(2) != null && lValueList.get(2).length()>0){
			m_info.m_strTitle = lValueList.get(2).trim();
		}
		else
			m_info.m_strTitle = "";

		m_info.m_strTime =  lValueList.get(3).trim();

		if(lValueList.get(4) != null && lValueList.get(4).length()>0){
			m_info.m_strImageUrl = lValueList.get(4).trim();
		}
		else
			m_info.m_strImageUrl = "";

		// "2" 이면 VOD 항목
		m_info.m_bVOD = lValueList.get(0).equals("2");
		// This must be set before initPaint, which copies the color into PAINT_TEXT_CODE only
		// once; a later change would not recolor the text.
		m_nCodeColor = TEXTCOLOR_BLUECODE;	

		setLayoutParams(new AbsListView.LayoutParams(DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT));

		initPaint();

		// Only VOD rows get a thumbnail view. m_imageView stays null otherwise, and
		// refreshThumbnail checks for that.
		if(m_info.m_bVOD){
			addNetworkImageView();
		}
		
		// A ViewGroup skips its own onDraw by default, so the text is drawn by this child view. It
		// is added last, so it is drawn above the thumbnail.
		addView(new NewsItemView(context)); 
	}
	
	/**
	 * Scales a size by the layout width over the 540-unit design width, times a fixed factor of
	 * 1.2, instead of using the AxisFont point conversion that the other font sizes use. For a
	 * layout width of 1080 the ratio is 2.0, so 21 gives 21 × 2.0 × 1.2 = 50.4, which
	 * TITLE_FONTSIZE truncates to 50.
	 */
	public static float ConvertPixelToLayoutPixel(int nPoint){
		float fResizeRatio = AxisLayout.sharedLayout().getWidth() / 540.0f;
		return nPoint * fResizeRatio*1.2f;
	}

	/**
	 * 썸네일 이미지
	 */
	private void addNetworkImageView() {
		m_imageView = new NetworkImageView(getContext());
		// TOP|LEFT gravity with these margins places the thumbnail at (VOD_LEFT, VOD_TOP). In
		// design units it covers 20 to 120 across and ends where the VOD title cell begins, at
		// VOD_TITLE_LEFT.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.TOP | Gravity.LEFT);
		lp.topMargin  = VOD_TOP;
		lp.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(lp);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl, getImageLoader(getContext()));
		addView(m_imageView);
	}

	/**
	 * Init Paint
	 */
	private void initPaint() 
	{
		if(PAINT_TEXT_TITLE == null){				
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_CODE == null){				
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(m_nCodeColor);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if(PAINT_CODE_BOX == null){				
			PAINT_CODE_BOX = new Paint();
			PAINT_CODE_BOX.setColor(CODE_BOX_COLOR);
			PAINT_CODE_BOX.setAntiAlias(true);
			PAINT_CODE_BOX.setTextSize(CODE_FONTSIZE);
			PAINT_CODE_BOX.setStyle(Style.STROKE);
			PAINT_CODE_BOX.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_TIME == null){				
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));   
		}

		if(PAINT_DIVIDER_LINE == null){
			PAINT_DIVIDER_LINE = new Paint();
			PAINT_DIVIDER_LINE.setColor(DEFAULT_LINE_COLOR);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1);    
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * 썸네일 이미지 Refresh
	 */
	public void refreshThumbnail(){
		if(m_imageView == null) 
			return;
		// Re-sends the stored URL through the shared loader. That loader's cache never returns a
		// bitmap, so every call goes back to the request queue.
		m_imageView.setImageUrl(m_info.m_strImageUrl, getImageLoader(getContext()));
	}

	public class NewsItemView extends View{
		public NewsItemView(Context context) 
		{
			super(context);

			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}

		/**
		 * On Draw
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if(m_info.m_bVOD) {
				// VOD 인 경우
				ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, VOD_TITLE_LEFT, 0, VOD_TITLE_WIDTH, ITEM_HEIGHT - 2 , PADDING , 1, false);
				ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,  m_info.m_strTime, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT - 2, PADDING,   2, true);

			} else {
				// 시세인 경우
				// 종목 (최대 3개)
				int nLeft = - CODE_WIDTH;	
				// nLeft starts one box width left of zero, so the first step puts it at
				// HORIZONTAL_MARGIN; in design units the boxes start at 20, 140 and 260. The loop
				// stops after three names or at the first blank name, so names after a blank one
				// are never drawn.
				for(int i = 0; i < m_info.m_arrCodeName.length; i++) {
					if(i >= 3)
						break;
					else if(m_info.m_arrCodeName[i].trim().length() <= 0) 
						break;
					else {
						nLeft += (HORIZONTAL_MARGIN + CODE_WIDTH);
						
						// The outline runs from VERTICAL_MARGIN down to CODE_PADDING + CODE_HEIGHT
						// − VERTICAL_MARGIN, which is 8 to 35 in design units. It sits inside the
						// text cell, which starts at CODE_PADDING and is CODE_HEIGHT tall.
						canvas.drawRect(  nLeft  , VERTICAL_MARGIN, CODE_WIDTH+nLeft    , CODE_PADDING+CODE_HEIGHT-VERTICAL_MARGIN, PAINT_CODE_BOX);
						PAINT_TEXT_CODE.setStyle(Style.FILL);
						ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i].trim(), nLeft, CODE_PADDING, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
					}
				}	

				// 시간			
				ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, CODE_PADDING, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, true);
				
				// The title line starts at TITLE_TOP, below the code boxes and the time, and is 2
				// pixels shorter than TITLE_HEIGHT.
				ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, TITLE_TOP, TITLE_WIDTH, TITLE_HEIGHT-2, PADDING, 1, false);
			}
			
			// Draw Divider line
			canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);
		}	
	}

	// Real Volley needs an image loader: one for all rows of this kind, without a cache.
	private static ImageLoader s_imageLoader = null;
	/**
	 * Created on the first call and kept in a static field for rows of every kind. The queue is
	 * built from the application context, so the static loader refers to that context and not to
	 * the row's own.
	 */
	private static ImageLoader getImageLoader(Context context) {
		if (s_imageLoader == null)
			s_imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() { public Bitmap getBitmap(String url) { return null; } public void putBitmap(String url, Bitmap bitmap) { } });
		return s_imageLoader;
	}
}
