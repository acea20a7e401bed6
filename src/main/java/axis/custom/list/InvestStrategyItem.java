/*
 * Draws one fixed-size list row from four strings: a title across the top line, then name, date
 * and time cells side by side on the line below it. The constructor copies the strings into a
 * StrategyInfo, sets AbsListView row layout params and builds two paints. onDraw places each
 * string in a fixed cell, and the three lower cells share the smaller time paint.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class InvestStrategyItem extends View
{
	public class StrategyInfo {
		public String  m_strTitle = null;
		public String  m_strName = null;		///< 이름 문자열
		public String  m_strDate = null;		///< 작성 날짜 문자열
		public String  m_strTime = null;		///< 작성 시간 문자열
	};

	private static final  int TEXTCOLOR_TITLE = 0xff444444;				///< 제목 글자색
	private static final  int TEXTCOLOR_TIME  = 0xff888888;				///< 입력시간 글자색

	private Paint PAINT_TEXT_TITLE = null;								///< 제목 Paint
	private Paint PAINT_TEXT_TIME = null;								///< 입력시간 Paint

	private final int PADDING          = (int) AxisLayout.sharedLayout().convertToWidth(10.0f);				///< 패딩	
	private final int ITEM_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(540.0f);			///< 아이템 View의 Width
	private final int ITEM_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(90.0f);			///< 아이템 View의 Height	
	private final int TITLE_HEIGHT	   = (int) AxisLayout.sharedLayout().convertToHeight(50.0f);			///< 제목 Height
	private final int TITLE_FONTSIZE   = AxisFont.getInstance().getFontSizePixelsFromPoints(28);	///< 제목 폰트 크기
	private final int TIME_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(30.0f);	///< 시간 Height
	private final int TIME_FONTSIZE    = AxisFont.getInstance().getFontSizePixelsFromPoints(22);	///< 시간 폰트 크기
	private final int NAME_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(290.0f);			///< 이름 Width
	/**
	 * In design units the lower line's cells run as follows: name from 0 to 290, date from 280 to
	 * 430, and time from 430 to 540, the last ending at the row's right edge.
	 */
	private final int DATE_LEFT        = (int) AxisLayout.sharedLayout().convertToWidth(280.0f);			///< 날짜 Left
	private final int DATE_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(150.0f);			///< 날짜 Width
	private final int TIME_LEFT        = (int) AxisLayout.sharedLayout().convertToWidth(430.0f);			///< 시간 Left
	private final int TIME_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(110.0f);			///< 시간 Width

	private StrategyInfo m_info = null;									///< 정보	

	/**
	 * 생성자
	 * @param context : context
	 */
	public InvestStrategyItem(Context context, ArrayList<String> lValueList) 
	{
		super(context);

		m_info = new StrategyInfo();

		// A missing or shorter list returns before the layout params and paints are set, leaving
		// all four StrategyInfo strings null.
		if( lValueList == null || lValueList.size() < 4 ) {
			return ;
		}

		// Values are taken by position as title, name, date and time; elements past the fourth are
		// ignored.
		m_info.m_strTitle = lValueList.get(0);
		m_info.m_strName =  lValueList.get(1);
		m_info.m_strDate =  lValueList.get(2);
		m_info.m_strTime =  lValueList.get(3);

		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

		initPaint();
	}

	/**
	 * Init Paint
	 */
	private void initPaint() 
	{
		// initPaint is called only from the constructor, on fields that are still null, so both
		// paints are always created here, one pair per item.
		if(PAINT_TEXT_TITLE == null){				
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_TIME == null){				
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));   
		}
	}

	/**
	 * On Draw
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The title cell spans the full row width at the top. The name, date and time cells all
		// start at TITLE_HEIGHT and are TIME_HEIGHT tall, so the title's 50 design units plus the
		// lower line's 30 leave 10 units of the 90-unit row height below the text.
		super.onDraw(canvas);
		
		// 제목
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		
		// 이름
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strName, 0, TITLE_HEIGHT, NAME_WIDTH, TIME_HEIGHT, PADDING,   1, false);
		
		// 날짜
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING,   1, true);
		
		// 시간
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING,   1, true);
	}	
}
