/*
 * Builds the footer row placed at the end of a list, with its size and contents chosen by a type
 * string passed to the constructor. The constructor sets the row's list layout size first. It then
 * calls initialize, which builds child widgets through makeLabel, makeButton and makeImageView.
 * Each of these fills an fmProperties.foLayoutProperties record from a Rect given in design units
 * and scaled by AxisLayout. The buttons share m_objectListener, whose OnObject maps the tapped
 * button to a popup id and opens it through createPopUp. pushData separately forwards a tab-joined
 * id and value to the form interface as a message.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;

import kr.co.cyvero.dantatrading.main.MainActivity;

public class ListFooterView extends FrameLayout {

	//===============================================================================
	// Constants

	public final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	/**
	 * Base row height. DIVIDER_LINE_TOP is derived from it, so it must stay declared above that
	 * field for the instance initializer to see its value.
	 */
	public final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(75);

	private final int FONTSIZE = 25;
	private final int FONTCOLOR = (int)AxisColor.getColor(5);

	private final String EDIT_IMAGE = "btn_interest_edit.png";
	private final String ADD_TEXT = "+ 관심종목추가";
	private final String EDIT_TEXT = "편집";
	private final String DETAIL_TEXT = "더보기 >";

	/**
	 * Type codes compared with the constructor's strType. initialize adds visible widgets only for
	 * TYPE_INTEREST and TYPE_ETC, so for every other code the footer is an empty white row.
	 */
	private final String TYPE_RECENT = "0";
	private final String TYPE_INTEREST = "1";
	private final String TYPE_DOUBLE_DRAG= "2";
	private final String TYPE_DOUBLE_SELL= "3";
	private final String TYPE_ETC = "4";

	//관심 종목
	//종목 추가
	private final int ADD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int ADD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int ADD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(180);
	private final int ADD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	/**
	 * Example in design units: left 10, top 20, width 180 and height 40 give Rect(10, 20, 190, 60)
	 * before scaling. Every Rect below is built the same way from its left, top, width and height.
	 */
	private final Rect ADD_RECT = new Rect(ADD_LEFT, ADD_TOP, ADD_LEFT+ADD_WIDTH, ADD_TOP+ADD_HEIGHT);

	private final int ADD_HOME_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int ADD_HOME_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int ADD_HOME_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(200);
	private final int ADD_HOME_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	/**
	 * Spans (10,10)-(210,60), slightly larger than ADD_RECT, so the transparent add button in the
	 * interest footer covers the add label as its touch area.
	 */
	private final Rect ADD_HOME_BUTTON_RECT = new Rect(ADD_HOME_BUTTON_LEFT, ADD_HOME_BUTTON_TOP, 
			ADD_HOME_BUTTON_LEFT+ADD_HOME_BUTTON_WIDTH, ADD_HOME_BUTTON_TOP+ADD_HOME_BUTTON_HEIGHT);

	//최근관심종목
	private final int ADD_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int ADD_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(55);
	private final int ADD_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(190);
	private final int ADD_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60);
	/**
	 * Used by the TYPE_ETC add button, which draws its own background image instead of lying over
	 * a label.
	 */
	private final Rect ADD_BUTTON_RECT = new Rect(ADD_BUTTON_LEFT, ADD_BUTTON_TOP, 
			ADD_BUTTON_LEFT+ADD_BUTTON_WIDTH, ADD_BUTTON_TOP+ADD_BUTTON_HEIGHT);

	//편집버튼
	private final int EDIT_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int EDIT_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(467);
	private final int EDIT_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(60);
	private final int EDIT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect EDIT_RECT = new Rect(EDIT_LEFT, EDIT_TOP, EDIT_LEFT+EDIT_WIDTH, EDIT_TOP+EDIT_HEIGHT);

	//편집 이미지
	private final int EDIT_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(29);
	private final int EDIT_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440);
	private final int EDIT_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(22);
	private final int EDIT_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(22);
	private final Rect EDIT_IMG_RECT = new Rect(EDIT_IMG_LEFT, EDIT_IMG_TOP, EDIT_IMG_LEFT+EDIT_IMG_WIDTH, EDIT_IMG_TOP+EDIT_IMG_HEIGHT);

	//홈버튼_관심 편집
	private final int EDIT_HOME_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int EDIT_HOME_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440);
	private final int EDIT_HOME_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(90);
	private final int EDIT_HOME_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	/**
	 * Spans 440 to 530 across, covering both the edit icon at 440..462 and the edit label at
	 * 467..527, so a tap on either hits the transparent edit button.
	 */
	private final Rect EDIT_HOME_BUTTON_RECT = new Rect(EDIT_HOME_BUTTON_LEFT, EDIT_HOME_BUTTON_TOP, 
			EDIT_HOME_BUTTON_LEFT+EDIT_HOME_BUTTON_WIDTH, EDIT_HOME_BUTTON_TOP+EDIT_HOME_BUTTON_HEIGHT);

	//편집버튼
	private final int EDIT_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int EDIT_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(295);
	private final int EDIT_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(190);
	private final int EDIT_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60);
	/**
	 * Used only for the TYPE_ETC edit button, which is built but never added to the view.
	 */
	private final Rect EDIT_BUTTON_RECT = new Rect(EDIT_BUTTON_LEFT, EDIT_BUTTON_TOP,
			EDIT_BUTTON_LEFT+EDIT_BUTTON_WIDTH, EDIT_BUTTON_TOP+EDIT_BUTTON_HEIGHT);

	//더보기
	private final int DETAIL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int DETAIL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440);
	private final int DETAIL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80);
	private final int DETAIL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect DETAIL_RECT = new Rect(DETAIL_LEFT, DETAIL_TOP, DETAIL_LEFT+DETAIL_WIDTH, DETAIL_TOP+DETAIL_HEIGHT);

	//홈버튼_더보기
	private final int DETAIL_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int DETAIL_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(420);
	private final int DETAIL_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int DETAIL_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final Rect DETAIL_BUTTON_RECT = new Rect(DETAIL_BUTTON_LEFT, DETAIL_BUTTON_TOP, 
			DETAIL_BUTTON_LEFT+DETAIL_BUTTON_WIDTH, DETAIL_BUTTON_TOP+DETAIL_BUTTON_HEIGHT);

	//라인
	private final int DIVIDER_LINE_TOP = ITEM_HEIGHT - 1;
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = 1;
	/**
	 * One-pixel line on the last row of a standard-height footer (top ITEM_HEIGHT - 1). It is
	 * added only in the interest footer, so the taller TYPE_ETC row has no divider.
	 */
	private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, 
			DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);

	//===============================================================================
	// Fields

	private AxisFormInterface m_Interface = null;
	private Context m_context = null;

	private axLabel m_lbAddCode = null;
	private axLabel m_lbEdit = null;
	private axLabel m_lbDetail = null;

	private axButton m_btAdd = null;
	private axButton m_btEdit = null;
	private axButton m_btDetail = null;

	private axLabel m_lbLine = null;

	private axImageView m_ivEdit = null;

	/**
	 * Set by the constructor and read again by the listener to pick the add popup, so it must
	 * match the type the widgets were built for.
	 */
	private String m_strType = TYPE_RECENT;

	private String m_SelecteID = "0";

	//===============================================================================
	// Constructor

	public ListFooterView(Context context, AxisFormInterface formInterface, String strType) {
		super(context);

		m_context = context;
		m_Interface = formInterface;
		m_strType = strType;

		setBackgroundColor(Color.WHITE);

		// strType must be non-null because equals is called on it. TYPE_ETC gets a taller row (100
		// design units) than the 75-unit height used for every other type.
		if ( m_strType.equals(TYPE_ETC) ) {
			android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
					ITEM_WIDTH,
					(int)AxisLayout.sharedLayout().convertToHeight(100));

			setLayoutParams(layoutParams);
		}
		else {
			android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
					ITEM_WIDTH,
					ITEM_HEIGHT);

			setLayoutParams(layoutParams);
		}

		// Runs after the layout params are set. m_objectListener is already assigned here because
		// instance field initializers run before the constructor body, even though the field
		// appears later in the source.
		initialize(strType);
	}

	//===============================================================================
	// Custom Methods

	private void createPopUp(String id) {
		// The popup covers a 540 by 923 design-unit area anchored at the top-left and scaled to
		// the device. The id selects which popup the screen interface creates, with a fixed last
		// argument of -2.
		int width = (int)AxisLayout.sharedLayout().convertToWidth(540);
		int height = (int)AxisLayout.sharedLayout().convertToHeight(923);

		MainActivity.getScreenInterface().getInterface().createPopup(id, new Rect(0, 0, width, height), -2);
	}

	private void initialize(String strType) {

		// The divider is created for every type but added to the view only in the TYPE_INTEREST
		// branch.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 47, 2);

		if ( strType.equals(TYPE_INTEREST) ) {
			m_SelecteID = "1";
			
			m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);

			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);

			// These buttons have no background image and empty text, so they act as invisible
			// touch areas over the labels and icon. The third argument lands in m_dataAlignment.
			m_btAdd = makeButton(null, "", 0, ADD_HOME_BUTTON_RECT, null);
			m_btEdit = makeButton(null, "", 2, EDIT_HOME_BUTTON_RECT, null);

			m_btAdd.setOnObjectEventListener(m_objectListener);
			m_btEdit.setOnObjectEventListener(m_objectListener);

			// The buttons are added after the labels, so as later FrameLayout children they sit on
			// top and receive touches first.
			addView(m_lbAddCode.getView());
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			addView(m_btAdd.getView());
			addView(m_btEdit.getView());
			addView(m_lbLine.getView());
		}
		else if ( strType.equals(TYPE_ETC) ) {

			// Labels, the edit icon and the edit button are built here, but only m_btAdd is added
			// and given the listener. The edit popup is therefore reachable only from the interest
			// footer.
			m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 1);

			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);

			m_btAdd = makeButton("btn_stock_add.png", "", 0, ADD_BUTTON_RECT, null);
			m_btEdit = makeButton("btn_edit1.png", "", 0, EDIT_BUTTON_RECT, null);

			m_btAdd.setOnObjectEventListener(m_objectListener);
			
			addView(m_btAdd.getView());
		}
	}

	/**
	 * Fills a layout record with the background image, the text, a fixed font size of 27 and style
	 * 3. The same Rect is used both in the record and as the constructor bound. imageID is stored
	 * as m_dataAlignment, not as an image reference.
	 */
	private axButton makeButton(String ninepatchImage, String data, int imageID, Rect rect, String strMargin) {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
		lp.m_properties = 3L;
		lp.m_backImage = ninepatchImage;
		lp.m_data = data;
		lp.m_textColor = 1L;
		lp.m_dataAlignment = imageID;
		lp.m_fontSize = 27;
		lp.m_fontStyle = 3;
		lp.m_rect = rect;
		lp.m_Margin = strMargin;

		return new axButton(m_context, lp, rect);
	}
	
	private axImageView makeImageView(Rect rect, String path, int imageID) {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
		lp.m_properties = imageID | 2;
		lp.m_backImage = path;
		lp.m_rect = rect;

		return new axImageView(m_context, lp, rect);
	}

	/**
	 * Merges imageID into m_properties with the fixed flags 0x800 and 2, and copies font,
	 * alignment, colour, text and margin into the record. Alpha is fixed at 100.
	 */
	private axLabel makeLabel(Rect rect, String data, int fontSize, int textColor, int align, String strMargin, String path, int backColor, int imageID) {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();

		lp.m_properties = imageID | 0x800 | 2;
		lp.m_rect = rect;
		lp.m_fontSize = fontSize;
		lp.m_fontStyle = 3;
		lp.m_dataAlignment = align;
		lp.m_textColor = textColor;
		lp.m_alpha = 100;
		lp.m_data = data;
		lp.m_Margin = strMargin;

		// 0 means no background color
		if (backColor != 0)
			lp.m_paintColor = backColor;

		lp.m_backImage = path;

		return new axLabel(m_context, lp, rect);
	}

	/**
	 * Joins id and data with a tab into one string and sends it as message 130 to the form
	 * interface. A tab inside strID would make the boundary ambiguous to whoever splits the
	 * string.
	 */
	public void pushData(String strID,String strData){
		Message _msg = new Message();
		_msg.what = 130;
		_msg.obj = strID+"\t"+strData;
		m_Interface.m_FormInterface.OnMessage(_msg);
	}

	//===============================================================================
	// Event Methods

	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
	
		// Only OnObject does work. The remaining callbacks are empty and return neutral values to
		// satisfy the interface.
		public void changeLayout(int id, Rect size) {}
		public void closeView(int objectId, ViewGroup viewGroup) {}
		public int createView(Rect size, ViewGroup viewGroup) { return 0; }
		public Object getObject(String resName) { return null; }
		public boolean getWait() { return false; }
		public boolean attachForm(int formID, String formName) { return false; }

		public Message OnObject(Message msg, Object object) {

			// Compares by reference against the stored buttons, so it relies on initialize having
			// assigned them. The add popup id depends on the footer type; the edit popup id does
			// not.
			if ( object == m_btAdd )
			{
				if ( m_strType.equals(TYPE_ETC) ) {
					createPopUp("DT040005");
				}
				else {
					createPopUp("DT040001");
				}
			}
			else if ( object == m_btEdit ) {
				createPopUp("DT040010");
			}
			// Returns null in every case, including when the object matches neither button.
			return null;
		}
	};
}
