/*
 * Displays a start-to-end date range as a tappable form control and lets the user change it
 * through a two-date picker dialog. The outer form object owns the two three-slot date arrays, and
 * the inner view reads and writes them. The view's constructor parses the layout's custom
 * properties, fills in defaults, then decodes the data string into the arrays. A touch release
 * opens the dialog, whose callback stores the new dates, rebuilds the data string, redraws and
 * raises form event 103. The getters rebuild fixed-width digit strings from the arrays according
 * to the chosen date type.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.date.AxDoubleDateDialog;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date handling lives in subView and the two date arrays, while the grid, colour and visibility
 * overrides below return fixed empty values.
 */
public class AxDoubleDate extends AxisForm implements AxDoubleDateDialog.OnDateChangeListener {
	public enum TYPE { YYYYMMDD, YYYYMM, MMDD };
	/**
	 * The dialog size scales from a 540 by 960 reference screen, so a 1080-pixel-wide layout gives
	 * 1080*448/540 = 896 pixels.
	 */
	public final int WIDTH_DIALOG = AxisLayout.sharedLayout().getWidth() * 448 / 540;
	public final int HEIGHT_DIALOG = AxisLayout.sharedLayout().getHeight() * 754 / 960;
	
	private Context m_context = null;

	private TYPE 	m_type = null;

	/**
	 * Months are kept 1-based, as initializeProps stores Calendar.MONTH + 1. The inner view writes
	 * both arrays through setDateData, and the getters format them.
	 */
	private int[] 	m_arrStartDate = { 0, 0, 0 };	// 시작 년, 월, 일
	private int[] 	m_arrEndDate = { 0, 0, 0 };		// 끝 년, 월, 일

	private subView m_pView = null;
	private AxDoubleDateDialog m_datePicker = null;
	
	public AxDoubleDate(final Context context, fmProperties.foLayoutProperties prop, Rect layout) {
		super(context, prop, layout);
		m_context = context;

		m_pView = new subView(context, prop, layout);
	}
	
	private void showDatePicker() {
		
		int 	m_nStartYear = m_arrStartDate[0];
		// The dialog takes 0-based months while the arrays keep them 1-based, so one is
		// subtracted. An unset start year of 0 falls back to the current year below.
		int 	m_nStartMonth= m_arrStartDate[1] - 1;
		int 	m_nStartDay = m_arrStartDate[2];
		
		int 	m_nEndYear = m_arrEndDate[0];
		int 	m_nEndMonth = m_arrEndDate[1] - 1;
		int 	m_nEndDay = m_arrEndDate[2];
	
		if (m_nStartYear == 0) {
			m_nStartYear = Calendar.getInstance().get(Calendar.YEAR);
		}
		
		// The dialog is built only on the first open. Every open seeds it with the current dates,
		// so dates changed afterwards through lu_setDayDate are shown.
		if (m_datePicker == null) {
			m_datePicker = new AxDoubleDateDialog(m_context, m_type, this, m_pView.m_nTitleColor, m_pView.m_nButtonColor, m_pView.m_strFontName);
		}
		m_datePicker.setDate(m_nStartYear, m_nStartMonth, m_nStartDay, m_nEndYear, m_nEndMonth, m_nEndDay);
		
		m_datePicker.show();									
		m_datePicker.getWindow().setLayout(WIDTH_DIALOG, HEIGHT_DIALOG);
	}

	@Override
	public void OnDateChanged(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay) {
		// Stores the picked range in the shared arrays and rebuilds m_sData. postInvalidate then
		// schedules a redraw before event 103 notifies the form.
		m_pView.setDateData(nStartYear, nStartMonth, nStartDay, nEndYear, nEndMonth, nEndDay);
		m_pView.postInvalidate();
		
		ObjectUtils.eventCall(AxDoubleDate.this, 103);
	}

	@Override
	public String getData() {
		return m_pView.m_sData;
	}
	
	//해당 뷰 리턴하는 객체
	@Override
	public View getView(){
		return m_pView;
	}
	
	/**
	 * Writes each field the type uses, zero-padded to its width, start fields first and then end
	 * fields. For YYYYMM a month of 3 becomes 03 and each date takes 4+2 digits, 12 in all. A
	 * width of 0 drops that field, so MMDD yields 8 digits.
	 */
	public String lu_getData() {
		int[] arrLength = m_pView.getLengthArray();
		StringBuilder sbResultDate = new StringBuilder("");
		
		for (int i = 0 ; i < arrLength.length ; i++) {
			if (arrLength[i] > 0) {
				sbResultDate.append(String.format("%0"+String.valueOf(arrLength[i])+"d", m_arrStartDate[i]));
			}
		}
		for (int i = 0 ; i < arrLength.length ; i++) {
			if (arrLength[i] > 0) {
				sbResultDate.append(String.format("%0"+String.valueOf(arrLength[i])+"d", m_arrEndDate[i]));
			}
		}
		
		return sbResultDate.toString();
	}
	
	/**
	 * Uses the same padding as lu_getData but covers only the end date; lu_getStartDate below does
	 * the same for the start date.
	 */
	public String lu_getEndDate() {
		int[] arrLength = m_pView.getLengthArray();
		StringBuilder sbResultDate = new StringBuilder("");
		
		for (int i = 0 ; i < arrLength.length ; i++) {
			if (arrLength[i] > 0) {
				sbResultDate.append(String.format("%0"+String.valueOf(arrLength[i])+"d", m_arrEndDate[i]));
			}
		}
			return sbResultDate.toString();
	}

	public String lu_getStartDate() {
		int[] arrLength = m_pView.getLengthArray();
		StringBuilder sbResultDate = new StringBuilder("");
		
		for (int i = 0 ; i < arrLength.length ; i++) {
			if (arrLength[i] > 0) {
				sbResultDate.append(String.format("%0"+String.valueOf(arrLength[i])+"d", m_arrStartDate[i]));
			}
		}
			return sbResultDate.toString();
	}
	
	/**
	 * m_sText is assigned in onDraw, so this returns null until the view has drawn once and
	 * afterwards the last drawn text.
	 */
	public String lu_getText() {
		return m_pView.m_sText;
	}
	
	/**
	 * The string goes into m_sData first. initializeProps replaces an empty or all-zero value with
	 * today for both ends, and setDataFromProp then decodes a long-enough string into the arrays
	 * and rebuilds m_sData from them.
	 */
	public void lu_setDayDate(String sDate) {
		setData(sDate, true);
		m_pView.initializeProps();
		m_pView.setDataFromProp();
		m_pView.invalidate();
	}

	public void lu_showPicker() {
		showDatePicker();
	}
	
	// ******* Overriding 필요 메소드들 **************************************************************************
	@Override
	public String getGridHeader() { return null; }
	
	@Override
	public int getGridHeaderLength() { return 0; }
	
	@Override
	public int getColCount() { return 0; }
	
	@Override
	public void setRect(Rect layout) { }
	
	@Override
	public Rect getRect(boolean b) { return null; }
	
	@Override
	public boolean isVisible() { return false; }
	
	@Override
	public void setVisible(boolean b) { }
	
	@Override
	public boolean isEnable() { return false; }
	
	@Override
	public void setEnable(boolean b) { }
	
	@Override
	public long getBackColor() { return 0; }
	
	@Override
	public void setBackColor(long color) { }

	@Override
	public long getTextColor() { return 0; }

	@Override
	public void setTextColor(long color) { }

	@Override
	public void setFocus() { }
	
	@Override
	public void clear() { }

	@Override
	public void setData( byte[] data, int len, int dataType ) { }

	/**
	 * Only stores the raw string; decoding into the date arrays happens in lu_setDayDate or in the
	 * view constructor.
	 */
	@Override
	public void setData( String data, boolean bEvent ) {
		m_pView.m_sData = data;
	}
	
	@Override
	public void setAllData( String data ) { }

	@Override
	public String getItemData( int col, int row ) { return null; }

	@Override
	public void setItemData( String data, int col, int row, boolean bEvent ) { }

	@Override
	public void pushItemData( String data, int col, int row ) { }

	@Override
	public int getRowCount() { return 0; }

	@Override
	public void timeout( int item ) { }
	@Override
	public void setGridHeader(String sHeaderInfo) { }
	
	@Override
	public void insert( int row, String rowData ) { }

	@Override
	public void remove(int row) { }

	@Override
	public int getValidRowCount() { return 0; }

	@Override
	public void pushObject( String eventProc, ArrayList<AxisPush> sourceList, AxisPush args ) {}
	@Override
	public void pushData(String data) {	}
	@Override
	public void setLayout(Rect rect, boolean b) { }
	@Override
	public void setDomino() { }
	@Override
	public void refresh() { }
	@Override
	public void reload() { }


	@Override
	public void free() { }

	/**
	 * Draws the formatted range and opens the picker when a touch is released.
	 */
	private class subView extends axBaseView {
		protected static final float ALPHA_BUILDER_MAX = 100.0f;
		protected static final float ALPHA_ANDROID_MAX = 255.0f;

		private fmProperties.foLayoutProperties m_prop = null;
		private String 			   m_sData = null;		// DATA
		private int     		   m_alignment = 0;		// Text Alignment

		private AxisImageManager   m_imgManager = null;	// 이미지 관리 변수

		private Rect   m_rect = null;					// 높이/ 넓이
		private Paint  m_paintText = null;				// 텍스트를 그리기 위한 변수
		private Paint  m_paintBackImg = null;			// 배경 색 지정 변수
		private String m_sBackImgName = null;			// Background Image 이름
		private Drawable m_dBackImg = null;				// 백그라운드 이미지 지정. Image 속성
		private int    m_nTitleColor;					// 타이틀 바 색상
		private int    m_nButtonColor;					// 버튼 색상
		
		private int    m_textColor = 0;					// 텍스트 색상
		private int    m_fontSize = 0;					// DataView 폰트 사이즈
		public String m_strFontName = null;
		private String m_sFormat = null;				// Format
		private String m_sText = null;

		private boolean m_defualtMargin = false;
		private int m_topMargin = 0;
		private int m_leftMargin = 0;
		private int m_bottomMargin = 0;
		private int m_rightMargin = 0;

		
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect layout) {
			super(context, prop, layout);

			m_prop = prop;
			// The drawing rectangle is rebased to the view's own origin, keeping only the layout
			// size.
			m_rect = new Rect(0,0,layout.width(),layout.height());
			
			// The font name is kept for the picker dialog. setProperties must run before
			// setCustomProperties, because the Image key uses m_imgManager, which setProperties
			// creates.
			m_strFontName = prop.m_fontName;
			
			// Property(속성)을 설정한다.
			setProperties(prop);
			//다중 속성 추가용
			setCustomProperties(prop);
			// initializeProps must come before setDataFromProp. It gives m_type a default, and
			// getLengthArray switches on m_type, where a null enum throws NullPointerException. It
			// also leaves m_sData non-null for the trim() in setDataFromProp.
			initializeProps();
			setDataFromProp();
			invalidate();
		}
		
		/**
		 * Gives the digit widths of year, month and day for the current type. A width of 0 marks a
		 * field the type leaves out, and the formatting loops skip it.
		 */
		private int[] getLengthArray() {
				int[] arrLength = new int[]{ 0, 0, 0 };
				switch (m_type) {
				case YYYYMMDD:
					arrLength = new int[]{ 4, 2, 2 };
					break;

				case YYYYMM:
					arrLength = new int[]{ 4, 2, 0 };
					break;

				case MMDD:
					arrLength = new int[]{ 0, 2, 2 };
					break;
				}

			return arrLength;
		}
		
		/**
		 * Rebuilds m_sData with the same layout as lu_getData, so getData and lu_getData agree
		 * after any setDateData call.
		 */
		private void refreshDateData() {
			int[] arrLength = getLengthArray();
			m_sData = "";

			StringBuilder sbResultDate = new StringBuilder("");
			for (int i = 0 ; i < arrLength.length ; i++) {
				if (arrLength[i] > 0) {
					sbResultDate.append(String.format("%0"+String.valueOf(arrLength[i])+"d", m_arrStartDate[i]));
				}
			}
			for (int i = 0 ; i < arrLength.length ; i++) {
				if (arrLength[i] > 0) {
					sbResultDate.append(String.format("%0"+String.valueOf(arrLength[i])+"d", m_arrEndDate[i]));
				}
			}

			m_sData = sbResultDate.toString();
		}
		
		private void setCustomProperties(fmProperties.foLayoutProperties prop) {
			// prop.m_data is a colon-separated list of key=value pairs. Splitting only on the
			// first '=' keeps any later '=' inside the value, and a pair with no value or an empty
			// value is skipped.
			String[] arrCustomProperties = prop.m_data.split(":");
		
			for (int i = 0; i < arrCustomProperties.length; i++) {
				String[] arrTemp = arrCustomProperties[i].split("=", 2);

				String sKey = arrTemp[0];
				String sValue = arrTemp.length > 1 ? arrTemp[1] : null;

				if (sValue == null || sValue.length() <= 0) {
					continue;
				}

				if (sKey.equals("Image")) {
					m_sBackImgName = sValue.trim();
					m_dBackImg = m_imgManager.getImage(getContext(), m_prop.m_sdHome, m_sBackImgName);
				}
				else if (sKey.equals("TitleBarColor")) {
					// The colour is read as a decimal integer and later handed to the picker
					// dialog along with the button colour.
					m_nTitleColor = Integer.parseInt(sValue);
				}
				else if (sKey.equals("ButtonColor")) {
					m_nButtonColor = Integer.parseInt(sValue);
				}
				else if (sKey.equals("Type")) {
					// An unknown Type value leaves m_type unchanged, and initializeProps falls
					// back to YYYYMMDD if it is still null.
					if (sValue.equals("YYYYMMDD")) {
						m_type = TYPE.YYYYMMDD;
					}
					else if (sValue.equals("YYYYMM")) {
						m_type = TYPE.YYYYMM;
					}
					else if (sValue.equals("MMDD")) {
						m_type = TYPE.MMDD;
					}
				}
				else if (sKey.equals("Data")) {
					// Data seeds m_sData, which setDataFromProp decodes after the constructor has
					// run initializeProps.
					m_sData = sValue;	
				}
				else if (sKey.equals("EditFormat")) {
					m_sFormat = sValue;
				}
				else if (sKey.equals("Define Margin")) {
					if(sValue.trim().length() > 0)
						m_defualtMargin = Boolean.parseBoolean(sValue.trim());
					
				}
				else if (sKey.equals("Top Margin")) {
					if(sValue.trim().length() > 0)
						m_topMargin = Integer.parseInt(sValue.trim());
				}else if (sKey.equals("Left Margin")) {
					if(sValue.trim().length() > 0)
						m_leftMargin = Integer.parseInt(sValue.trim());
				}else if (sKey.equals("Bottom Margin")) {
					if(sValue.trim().length() > 0)
						m_bottomMargin = Integer.parseInt(sValue.trim());
				}else if (sKey.equals("Right Margin")) {
					if(sValue.trim().length() > 0)
						m_rightMargin = Integer.parseInt(sValue.trim());
				}
				
			}
		}

		private void setDateData(int nStartYear, int nStartMonth, int nStartDay, int nEndYear, int nEndMonth, int nEndDay) {
			m_arrStartDate[0] = nStartYear;
			m_arrStartDate[1] = nStartMonth;
			m_arrStartDate[2] = nStartDay;
			
			m_arrEndDate[0] = nEndYear;
			m_arrEndDate[1] = nEndMonth;
			m_arrEndDate[2] = nEndDay;
			
			refreshDateData();
		}
		
		// 날짜 데이터를 최기화 시키는 메소드 ******************************************************************
		public void initializeProps() {
			if (m_type == null) {
				m_type = TYPE.YYYYMMDD;
			}

			if (m_sFormat == null) {
				m_sFormat = "";
			}

			// A null, blank or all-zero string means no date, so both ends become today. Because
			// of the short-circuit order, parseLong only sees non-blank text, and text with
			// non-digits makes it throw NumberFormatException.
			if (m_sData == null || m_sData.trim().length() <= 0 || Long.parseLong(m_sData.trim()) == 0l) {
				Calendar cal = Calendar.getInstance();
				setDateData(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
							cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			}
		}
		
		@Override
		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas) {
			if (isVisible() == false) 
				return;

			// 배경설정
			if (m_dBackImg != null) {
				m_dBackImg.setBounds(0,  0, m_rect.width(), m_rect.height());
				// Builder alpha runs from 0 to 100 and Android alpha from 0 to 255, so a builder
				// alpha of 50 gives (int)127.5 = 127.
				m_dBackImg.setAlpha((int)(ALPHA_ANDROID_MAX / ALPHA_BUILDER_MAX * m_prop.m_alpha));
				m_dBackImg.draw(canvas);
			}
			else {
				m_paintBackImg.setColor(getBackARGB());
				canvas.drawRect(0, 0, m_rect.width(), m_rect.height(), m_paintBackImg);
			}
			
			// With an edit format, the stored digits pass through ObjectUtils.stringWithFormat;
			// otherwise they are drawn as they are. The result is kept in m_sText for lu_getText.
			if (m_sFormat.trim().length() > 0) {
				m_sText = ObjectUtils.stringWithFormat(m_sFormat, m_sData);
			}
			else {
				m_sText = m_sData;
			}

			// Text 그리기
			m_paintText.setColor((int)AxisColor.getColor(m_textColor, m_prop.m_alpha));
			float fTextLeft = 0;
			float fTextTop = 0;
			float fTextRight = m_rect.width();
			float fTextBottom = m_rect.height();
			float textMargin = 0;
			
			// Define Margin true passes a uniform margin of 8 to drawText and ignores the four
			// individual margins. Otherwise the box is shifted and shrunk, so a width of 200 with
			// left 10 and right 20 gives left 10 and right 170.
			if(m_defualtMargin){ //디폴트 마진을 사용할때
				textMargin = 8;
			}else{ //개별 마진을 사용할때 (너비/높이에서 양쪽 마진을 뺌)
				fTextLeft	= fTextLeft	 + m_leftMargin;
				fTextTop	= fTextTop	 + m_topMargin;
				fTextRight  = fTextRight - m_leftMargin - m_rightMargin;
				fTextBottom  = fTextBottom - m_topMargin - m_bottomMargin;
				
			}
			
			ObjectUtils.drawText(canvas, m_paintText, m_sText, fTextLeft, fTextTop, fTextRight, fTextBottom, textMargin, m_prop.m_dataAlignment, m_prop.m_fontStyle, true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (isEnable() == false) {
				return super.onTouchEvent(event);
			}

			int action = event.getAction();
			switch (action) {
			// Consuming ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
			// view. A disabled view falls through to the default handling above.
			case MotionEvent.ACTION_DOWN:
				return true;
			
			case MotionEvent.ACTION_UP:
				// The picker opens on release, not on press.
				showDatePicker();
				break;
			}
			return false;
		}

		public void setDataFromProp() {
			int[] arrLength = getLengthArray();
			int nLength = 0;
			
			for (int i = 0 ; i < arrLength.length ; i++) {
				nLength += arrLength[i];
			}
			
			int[] arrTempNumber = new int[] { 0, 0, 0, 0, 0, 0 };
			
			// A string shorter than twice the summed widths leaves the current dates untouched. For
			// YYYYMMDD the widths sum to 8, so a full range needs 16 characters.
			if (m_sData.trim().length() >= nLength * 2) {
				int nStartIndex = 0;
				// 시작일(년,월,일) 다음 종료일(년,월,일) 순서로 자릿수만큼 잘라 읽음
				for (int i = 0 ; i < arrLength.length * 2; i++) {
					int nTempIndex;
					// i runs over six fields and maps them to slots 0,1,2,0,1,2. (i+1)%3 gives
					// 1,2,0,1,2,0, where 0 stands for slot 2 and the other values for n-1.
					int n = (i+1)%3;
					if (n == 0) {
						nTempIndex = 2;
					}
					else {
						nTempIndex = (i+1)%3 - 1;
					}
					String sTempDate = m_sData.substring(nStartIndex, nStartIndex+arrLength[nTempIndex]);
					// A zero-width field yields an empty substring, which is read as 1, so MMDD
					// decodes a year of 1 and YYYYMM a day of 1.
					if (sTempDate.length() <= 0) {
						sTempDate = "1";
					}
					
					try {
						arrTempNumber[i] = Integer.parseInt(sTempDate);
						nStartIndex = nStartIndex+arrLength[nTempIndex];
					}
					catch (NumberFormatException e){
						e.printStackTrace();
						continue;
					}
				}
				
				// setDateData also rebuilds m_sData from the arrays, so characters past the
				// decoded widths are dropped from the stored string.
				setDateData(arrTempNumber[0], arrTempNumber[1],arrTempNumber[2],arrTempNumber[3],arrTempNumber[4],arrTempNumber[5]);
			}
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop) {
			super.setProperties(prop);
			if (prop.m_editFormat != null && prop.m_editFormat.length() > 0) {
				m_sFormat = prop.m_editFormat;
			}

			m_alignment = prop.m_dataAlignment;

			if (m_imgManager == null) {
				m_imgManager = new AxisImageManager();
			}

			// The font size is converted from points only when the layout has a height; otherwise
			// the previous size, 0 at first, is kept.
			if( prop.m_rect.height() > 0 )
				m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			m_textColor = (int)prop.m_textColor;

			// Both paints are created once and reused across later setProperties calls and every
			// onDraw.
			if (m_paintText == null) {
				m_paintText = new Paint();
			}
			if (m_paintBackImg == null) {
				m_paintBackImg = new Paint();
			}
			
			// Alignment 2 draws right-aligned, 1 left-aligned, and any other value centred.
			if( m_alignment == 2 ) 
				m_paintText.setTextAlign(Paint.Align.RIGHT);
			else if( m_alignment == 1 )
				m_paintText.setTextAlign(Paint.Align.LEFT);
			else 
				m_paintText.setTextAlign(Paint.Align.CENTER);
			m_paintText.setTextSize((float)m_fontSize);
			m_paintText.setAntiAlias(true);
			Typeface tFace = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);
			m_paintText.setTypeface(tFace);
			
			setRect(m_rect);
		}
	}
}
