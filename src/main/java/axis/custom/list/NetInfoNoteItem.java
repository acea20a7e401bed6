/*
 * Custom-drawn list row that shows up to three outlined name boxes and a time string in its top
 * band, with a title below them. The constructor parses a three-entry list into an ItemInfo. When
 * the list is missing or too short, the ItemInfo defaults stay and no layout size is set.
 * initPaint prepares one Paint per text kind, and onDraw lays out all text with
 * ObjectUtils.drawText, using design-unit sizes scaled by AxisLayout.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
* ListView에서 사용하는 Item 클래스<br>
*/
public class NetInfoNoteItem extends View {
    
    //===============================================================================
    // Fields
    private static final int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);	// 제목
    private static final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);	// 시간
    /**
     * Fixed opaque ARGB value, unlike the palette-derived title and time colours. It colours both
     * the box outlines and the name text.
     */
    private static final int TEXTCOLOR_CODE = 0xFF22446A;	// 종목명, 코드
    
    /**
     * Instance paints rather than shared statics, so each row builds its own in initPaint.
     */
    private Paint PAINT_TEXT_TITLE = null;
    private Paint PAINT_TEXT_TIME = null;
    private Paint PAINT_TEXT_CODE = null;

    private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10F);	// 여백
    private final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10F);	// 가로 구분자
    private final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3F);	// 세로 구분자
    private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540F);	// item 가로 넓이
    private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(90F);	// item height
    
    /**
     * The time band (30) plus the title band (50) fill 80 of the 90-unit row height.
     */
    private final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50F);	// 제목 height
    private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);	// 제목 폰트 사이즈
    
    private final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30F);	// 시간 height
    private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);	// 시간 폰트사이즈
    
    private final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30F);	// Code height
    private final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100F);	//Code width
    private final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);	// 코드 폰트사이즈
    
    private final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290F);	// 시간 x 좌표
    private final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250F);	// 시간 width
    
    /**
     * Never null after construction; holds either the parsed data or the ItemInfo defaults.
     */
    private ItemInfo m_info = null;	// item 데이터
    
    //===============================================================================
    // Inner Class
    /**
     * Item 데이터 클래스
     * */
	private class ItemInfo {
		public String m_strTitle = "타이틀";	// 타이틀
		public String m_strTime = "2014-01-20 07:07";	// time
		public String[] m_arrCodeName = {"삼성전자","SK하이닉스"};	// 종목명, 코드 (at Array)
	};
	    
	/**
	 * Item constructor
	 * 		 
	 * @param context
	 * @param itemData 종목명(쉼표 구분), 제목, 시간
	 * */
	public NetInfoNoteItem(Context context, ArrayList<String> itemData) {
		super(context);

		m_info = new ItemInfo();
		
		// With fewer than three entries the defaults remain and no layout params are set. Entry 0
		// must be non-null because it is trimmed before splitting. The split keeps inner spaces: "
		// A, B" trims to "A, B" and yields "A" and " B". An empty entry 0 yields one empty string,
		// so no boxes are drawn.
		if( itemData != null && itemData.size() >= 3 ){
			// 데이터 셋팅
			m_info.m_arrCodeName = itemData.get(0).trim().split(",");
			// A null or empty title becomes an empty string, and a null time likewise becomes
			// empty.
			m_info.m_strTitle = itemData.get(1) != null && itemData.get(1).length() > 0 ? itemData.get(1).trim() : "";
			m_info.m_strTime = itemData.get(2) != null ? itemData.get(2).trim() : "";
			
			// List item 사이즈 설정
			android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
					ITEM_WIDTH,
					ITEM_HEIGHT);	
			setLayoutParams(layoutParams);
		}
		
		// 그리기 객체 초기화
		initPaint();
	}
	
	/**
	 * 그리기 객체 초기화
	 * */
	private void initPaint() {
		// Each Paint is created only once, even if initPaint runs again.
		if( PAINT_TEXT_TITLE == null ){
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
		if( PAINT_TEXT_CODE == null ){
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(TEXTCOLOR_CODE);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
		if( PAINT_TEXT_TIME == null ){
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", 1, 0));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		/** 종목 코드, 종목명 그리기 */
		int nDrawPos = -CODE_WIDTH;
		float fTop = 0;
		// nDrawPos starts one box width to the left, so the first step lands at HORIZONTAL_MARGIN.
		// In design units the boxes span 10..110, 120..220 and 230..330.
		for( int i = 0; i < m_info.m_arrCodeName.length; i++ ){
			// Draws at most three boxes and stops at the first blank name, so "A,,B" shows only A.
			if( i < 3 ){
				nDrawPos += HORIZONTAL_MARGIN + CODE_WIDTH;

				if( m_info.m_arrCodeName[i].trim().length() > 0 ){
					// 사각형
					PAINT_TEXT_CODE.setStyle(Paint.Style.STROKE);
					// The box is inset by VERTICAL_MARGIN and spans 3 to 27 of the 30-unit code
					// band.
					canvas.drawRect(nDrawPos, VERTICAL_MARGIN, nDrawPos + CODE_WIDTH, CODE_HEIGHT - VERTICAL_MARGIN, PAINT_TEXT_CODE);
					// The code paint is shared between outline and text, so its style goes back to
					// FILL here. Otherwise the name would be drawn as strokes.
					PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
					// 텍스트
					ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i], (float)nDrawPos, fTop, CODE_WIDTH, CODE_HEIGHT, (float)0, 0, true);
				}
				else
					break;
			}
			else
				break;
		}

		/** 시간 그리기 */
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, (float)TIME_LEFT, fTop, TIME_WIDTH, TIME_HEIGHT, (float)PADDING, 2, true);
		
		/** 타이틀 그리기 */
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, (float)0, (float)TIME_HEIGHT, ITEM_WIDTH, TITLE_HEIGHT, (float)PADDING, 1, false);

	}
	
}
