/*
 * Draws one fixed-size list row from a list of three strings: a title across the top line and a
 * time string in the right half of the line below it. The constructor parses the strings into an
 * InfoNoteInfo, sets AbsListView row layout params and builds the paints, and onDraw then reads
 * both. When the first string is exactly "1", the left end of the title line gets an outlined box
 * holding the NOTE_TEXT label, and the title is moved to the right of it.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class InfoNoteItem extends View
{
	public class InfoNoteInfo {
		public boolean  m_bInfo = false;		///< 정보노트 여부
		public String  m_strTitle = null;		///< 제목 문자열
		public String  m_strTime = null;		///< 입력 시간 문자열
	}
	
	private static final  int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);			///< 제목 글자색
	private static final  int TEXTCOLOR_NOTE  = 0xffCC605D;							///< 정보노트 글자색
	private static final  int TEXTCOLOR_TIME  = (int)AxisColor.getColor(7);			///< 입력시간 글자색

	private Paint PAINT_TEXT_TITLE = null;											///< 제목 Paint
	private Paint PAINT_TEXT_NOTE = null;											///< 정보노트 Paint
	private Paint PAINT_TEXT_TIME = null;											///< 입력시간 Paint

	private final int PADDING          = (int) AxisLayout.sharedLayout().convertToWidth(10.0f);				///< 패딩	
	private final int HORIZONTAL_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(10.0f);			///< 정보노트 박스의 마진
	private final int VERTICAL_MARGIN  = (int) AxisLayout.sharedLayout().convertToHeight(10.0f);
	private final int ITEM_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(540.0f);			///< 아이템 View의 Width
	private final int ITEM_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(90.0f);			///< 아이템 View의 Height	
	private final int TITLE_HEIGHT	   = (int) AxisLayout.sharedLayout().convertToHeight(50.0f);			///< 제목 Height
	private final int TITLE_FONTSIZE   = AxisFont.getInstance().getFontSizePixelsFromPoints(28);	///< 제목 폰트 크기
	private final int TIME_HEIGHT      = (int) AxisLayout.sharedLayout().convertToHeight(30.0f);	///< 시간 Height
	private final int TIME_FONTSIZE    = AxisFont.getInstance().getFontSizePixelsFromPoints(22);	///< 시간 폰트 크기
	private final int NOTE_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(100.0f);			///< 정보노트 박스 Width
	private final String NOTE_TEXT 	   = "정보노트";
	private final int NOTE_FONTSIZE    = AxisFont.getInstance().getFontSizePixelsFromPoints(22);			///< 정보노트 글자 크기
	private final int TIME_LEFT        = (int) AxisLayout.sharedLayout().convertToWidth(270.0f);	///< 시간 Left
	private final int TIME_WIDTH       = (int) AxisLayout.sharedLayout().convertToWidth(270.0f);	///< 시간 Width

	private InfoNoteInfo m_info = null;												///< 정보	

	/**
	 * 생성자
	 * @param context : context
	 * @param lValueList : 아이템 값 목록 (정보노트 여부, 제목, 시간)
	 */
	public InfoNoteItem(Context context, ArrayList<String> lValueList) 
	{
		super(context);

		m_info = null;
		m_info = new InfoNoteInfo();

		// An absent or shorter list returns before the layout params and paints are set, leaving
		// m_info at its null and false defaults.
		if( lValueList == null || lValueList.size() < 3 ) {
			return ;
		}

		// Only the exact string "1" marks an info note, so any other value, including "0" or "",
		// draws the plain title. The element must not be null, since equals is called on it.
		if(lValueList.get(0).equals("1"))
			m_info.m_bInfo = true;
		else
			m_info.m_bInfo = false;

		m_info.m_strTitle = lValueList.get(1);
		// Each single space becomes six, which widens the gaps inside the time string; for example
		// "A B" becomes "A", six spaces, then "B".
		m_info.m_strTime =  lValueList.get(2).replace(" ","      ");

		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		
		initPaint();
	}

	/**
	 * Init Paint
	 */
	private void initPaint() 
	{
		// initPaint is called only from the constructor, on fields that are still null, so each
		// check passes and every item builds its own three paints.
		if(PAINT_TEXT_TITLE == null){				
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_NOTE == null){				
			PAINT_TEXT_NOTE = new Paint();
			PAINT_TEXT_NOTE.setColor(TEXTCOLOR_NOTE);
			PAINT_TEXT_NOTE.setAntiAlias(true);
			PAINT_TEXT_NOTE.setTextSize(NOTE_FONTSIZE);
			PAINT_TEXT_NOTE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));   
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
		super.onDraw(canvas);
		
			if(m_info.m_bInfo) {
				// 정보노트 박스 테두리
				PAINT_TEXT_NOTE.setStyle(Style.STROKE);
				// The outline is inset by the margins inside the NOTE_WIDTH by TITLE_HEIGHT cell
				// at the row's top left. The note paint also draws the label, so its style is
				// switched to STROKE for the outline and back to FILL before the text; otherwise
				// the label glyphs would be drawn as outlines.
				canvas.drawRect(HORIZONTAL_MARGIN, VERTICAL_MARGIN, NOTE_WIDTH- HORIZONTAL_MARGIN, TITLE_HEIGHT- VERTICAL_MARGIN, PAINT_TEXT_NOTE);
				
				PAINT_TEXT_NOTE.setStyle(Style.FILL);
				ObjectUtils.drawText(canvas, PAINT_TEXT_NOTE , NOTE_TEXT, 0, 0, NOTE_WIDTH, TITLE_HEIGHT , 0 , 0, false);
				// The title cell starts where the note cell ends and spans the rest of the row
				// width, so the two cells tile the title line.
				ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, NOTE_WIDTH, 0, ITEM_WIDTH-NOTE_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
			} else {
				ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
			}
	
			// The time cell sits directly under the title line at TITLE_HEIGHT in both cases. In
			// design units its left of 270 plus its width of 270 ends at the 540-wide row's right
			// edge.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING,   2, true);
		}	
	}
