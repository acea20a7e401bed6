/*
 * Builds a horizontal row of chart-option buttons inside a script form's view and keeps each
 * button's pressed image in step with a per-button click counter. The constructor registers this
 * object as the form interface's listener, picks the shown buttons from a fixed catalogue in the
 * order of a name list, then builds the views and restores counters from the saved chart-button
 * key. A click goes through a Handler to handleMessage, which runs the form script
 * clickChartButton with the button id and then calls setButtonImage, which may advance the counter
 * depending on the saved chart period. Script calls reaching onRecv reload the saved counters or
 * switch the signal button between two-step and three-step images. Position i in m_pButtonItems
 * and child i of m_pLinearView refer to the same button, and every image setter depends on that.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

public class ChartIconView implements piAxisFormListener, Handler.Callback{
	private String TAG = getClass().getName();
	private Context																	m_pContext				= null;
	private AxisFormInterface														m_Interface				= null;
	private LinearLayout															m_pLinearView			= null;

	/**
	 * Button size and margins are scaled once per instance through AxisLayout, so every button in
	 * the row has the same pixel size.
	 */
	private final int BUTTON_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(85);	
	private final int BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(45);
	private final int BUTTON_TOP = (int) AxisLayout.sharedLayout().convertToHeight(4);
	private final int BUTTON_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(4);
	private final int BUTTON_LEFT_FIRST = (int) AxisLayout.sharedLayout().convertToWidth(5);
	/**
	 * Label size in pixels, from 18 points; the labels apply it with COMPLEX_UNIT_PX, so it is not
	 * scaled a second time.
	 */
	private final int FONT_SIZE			= AxisFont.getInstance().getFontSizePixelsFromPoints(18);
	private Typeface              m_pTypeFace = null;

	/**
	 * Buttons actually shown, in display order; an item's position here is also the child index of
	 * its RelativeLayout in m_pLinearView.
	 */
	private final ArrayList<ButtonItem> 											m_pButtonItems;
	/**
	 * Catalogue size; ids run from 1 to 15, and the saved key is read as 15 tab-separated counters
	 * indexed by id minus 1.
	 */
	private static final int MAX_BUTTON_SIZE = 15;
	
	private ButtonItem[]		m_pButtonList;		// 버튼리스트 타입 별로
	/**
	 * Delivers button clicks to handleMessage through the Handler.Callback this class implements.
	 */
	private Handler	m_pHandler 	= null;
	
	/**
	 * Chooses three-step images (set) or two-step images (clear) for the 신호등 button; only
	 * setSignalButton changes it.
	 */
	private boolean m_bSignalAddBtn = false;
	
    public ChartIconView(Context context, AxisFormInterface intr)
    {
        m_pContext    = context;
        m_Interface   = intr;
        // Registering as listener comes first so that script method calls reach onRecv.
        m_Interface.m_Listener = this;
        m_Interface.setListener("RUNMETHOD_LISTENER");
         
        // This name list sets which catalogue entries are shown and in what order; a name with no
        // catalogue match is skipped.
        String strList = "신호등|더블차트|합격불합격|포캐스팅|이평박스|MBC|월일동";
        String strButton[] = strList.split("\\|");
        m_pHandler = new Handler(this);
        
        m_pButtonItems = new ArrayList<ButtonItem>();
        // The third constructor argument is the number of image steps; 2, 3 and 4 equal the cycle
        // lengths of setImageChart01, 02 and 03 used for the same names, except 신호등, which
        // switches to three steps when m_bSignalAddBtn is set.
        m_pButtonList = new ButtonItem[MAX_BUTTON_SIZE];
        m_pButtonList[0] = new ButtonItem (1, "신호등", 2, true, "btn_properties01.png");
        m_pButtonList[1] = new ButtonItem (2, "물결", 3, true, "btn_properties02.png");
        m_pButtonList[2] = new ButtonItem (3, "더블차트", 4, true, "btn_properties03.png");
        m_pButtonList[3] = new ButtonItem (4, "기울기", 2, true, "btn_properties01.png");
        m_pButtonList[4] = new ButtonItem (5, "동방향", 2, true, "btn_properties01.png");
        m_pButtonList[5] = new ButtonItem (6, "이평박스", 4, true, "btn_properties03.png");
        m_pButtonList[6] = new ButtonItem (7, "육각형", 2, true, "btn_properties01.png");
        m_pButtonList[7] = new ButtonItem (8, "포캐스팅", 2, true, "btn_properties01.png");
        m_pButtonList[8] = new ButtonItem (9, "MBC", 2, true, "btn_properties01.png");
        m_pButtonList[9] = new ButtonItem (10, "합격불합격", 2, true, "btn_properties01.png");
        m_pButtonList[10] = new ButtonItem (11, "레인", 2, true, "btn_properties01.png");
        m_pButtonList[11] = new ButtonItem (12, "녹색꿀벌", 2, true, "btn_properties01.png");
        m_pButtonList[12] = new ButtonItem (13, "레인오버", 2, true, "btn_properties01.png");
        m_pButtonList[13] = new ButtonItem (14, "슈퍼사이클", 2, true, "btn_properties01.png");
        m_pButtonList[14] = new ButtonItem (15, "월일동", 2, true, "btn_properties01.png");
        
        // For each listed name the first catalogue entry with equal text is appended, so the seven
        // names give ids 1, 3, 10, 8, 6, 9, 15 in that order.
        for (int i = 0; i < strButton.length ; i++) {
        	for (int j = 0; j < m_pButtonList.length; j++) { 
        		if (strButton[i].equals(m_pButtonList[j].m_pButttonData)) {
        			if (!m_pButtonItems.contains(strButton[i])) {
        				m_pButtonItems.add(m_pButtonList[j]);
        				break;
        			}
        				
				}
			}
		}
        
        // Views are built only after m_pButtonItems is filled, because setButton creates one view
        // per item.
        initialize ();
    }

    /**
     * Returns the list position of the first item with this id, or 0 when none matches, so an
     * unknown id acts on the first button.
     */
    private int getButtonIndex(int id){
    	int index = 0;
    	for (int i = 0; i < m_pButtonItems.size(); i++) {
    		if (m_pButtonItems.get(i).m_pButtonId == id) {
    			index = i;
				break;
			}
    	}
    	return index;
    }
    
    /**
     * Returns the name of the last item with this id, or an empty string when none matches.
     */
    private String getButtonName(int id){
    	String strBtnName = "";
    	int i = 0;
    	for (i = 0; i < m_pButtonItems.size(); i++) {
    		if (m_pButtonItems.get(i).m_pButtonId == id) {
    			strBtnName = m_pButtonItems.get(i).m_pButttonData;
			}
    	}
    	return strBtnName;
    }
    
    private void initialize ()
    {
    	m_pLinearView = new LinearLayout(m_pContext);
	    // The row starts invisible and transparent; nothing here makes it visible.
	    m_pLinearView.setVisibility(View.INVISIBLE);
	    m_pLinearView.setOrientation(LinearLayout.HORIZONTAL);
	    m_pLinearView.setBackgroundColor(0);
	    m_pTypeFace = AxisFont.getInstance().getFont("나눔바른고딕", 0, 0);
	    m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.BOLD);
        
    	((ViewGroup)m_Interface.m_FormInterface.getFormView()).addView(m_pLinearView);

    	// setButton must run before the images are restored, since the image setters fetch buttons
    	// by child index from m_pLinearView.
    	setButton (m_pButtonItems);
    	initializeChartButtonsImages();
    }
    
    /**
     * Restores each shown button's counter from the saved key and redraws its image. Example:
     * field 3 of the key is "5", so 더블차트 (id 3) gets 5, and setImageChart03 shows step 5 % 4 = 1.
     */
    private void initializeChartButtonsImages(){
    	final int MAX_CHART_BUTTON_ITEM = 15;
    	String data = ChartSaveKey.getChartButtonKey(m_pContext);
    	// With nothing saved, all 15 counters start at 0, which gives every button its base image.
    	if (data == null)
    		data = "0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t";
    	
    	axLog.d(TAG, "@@ initializeChartButtonsImages data : " + data);
    	// split drops trailing empty strings, so the trailing tab is harmless; a key with fewer
    	// than 15 fields, or a non-numeric field, throws in the loop below.
    	String[] btnsData = data.split("\t");
    	int[] btnsIndex = new int[MAX_CHART_BUTTON_ITEM];
    	for (int i = 0; i < MAX_CHART_BUTTON_ITEM ; i++) {
    		btnsIndex[i] = Integer.valueOf(btnsData[i]);
    	}
    	
    	// Counters are looked up by id, not by display position.
    	for (int i = 0; i < m_pButtonItems.size(); i++) {
    			int j = m_pButtonItems.get(i).m_pButtonId-1;
				m_pButtonItems.get(i).setCurrentIndex(btnsIndex[j]);
		}
    	
    	// The setter is chosen by name so each button cycles through as many images as it has
    	// steps.
    	for (int i = 0; i < m_pButtonItems.size(); i++) {
    		String BtnName = m_pButtonItems.get(i).m_pButttonData;
    		int count = m_pButtonItems.get(i).m_pButtonCurrentImgIndex;
    		
    		switch (BtnName) {
			case "신호등":
				// The signal button uses the 3-step images while m_bSignalAddBtn is set, and the
				// 2-step images otherwise.
				if (m_bSignalAddBtn) {
					setImageChart02 (count, i);	
				}else {
					setImageChart01 (count, i);
				}
				break;
			case "더블차트":
				setImageChart03 (count, i);
				break;
			case "이평박스":
				setImageChart03 (count, i);
				break;
			case "물결":
				setImageChart02 (count, i);
				break;
			case "기울기":
				setImageChart01 (count, i);
				break;
			case "동방향":
				setImageChart01 (count, i);
				break;
			default:
				setImageChart01 (count, i);
				break;
			}
		}
    }

    /* 차트 종류 버튼 */
    private void setButton(ArrayList<ButtonItem> array) {
    	
		// Publishes the number of shown buttons as a string through the main listener's push data.
		MainActivity.getMainInterface().getListener().setPushData("CHART_BUTTON_LENGTH", array.size() + "");
    	
		for (int i = 0; i < array.size(); i++) {
			
			RelativeLayout relative = new RelativeLayout(m_pContext);
			LinearLayout.LayoutParams relativeparam = new LinearLayout.LayoutParams (BUTTON_WIDTH , BUTTON_HEIGHT );
			// Only the first button gets the slightly wider left margin.
			if (i == 0) {
				relativeparam.leftMargin = BUTTON_LEFT_FIRST;
			}else {
				relativeparam.leftMargin = BUTTON_LEFT; 
			}
			
			relative.setLayoutParams(relativeparam);
			Button btn = new Button(m_pContext);
			// The same LayoutParams object is used for both the container and the button, so both
			// take the same size and margin.
			btn.setLayoutParams(relativeparam);
			
			final String str = array.get(i).m_pButttonData;
			final int id = array.get(i).m_pButtonId;;
			
			String img_str = array.get(i).m_pInitialImg;
			Drawable   d = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, img_str);
			
	        if (android.os.Build.VERSION.SDK_INT >= 16)
	        	btn.setBackground(d);
	        else
	        	btn.setBackgroundDrawable(d);
			// The click sends what 0 with the button id as obj; arg1 stays 0, which is what
			// handleMessage checks.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					m_pHandler.sendMessage(m_pHandler.obtainMessage(0, id));
				}
			});
			btn.setGravity(Gravity.CENTER);
			// The button must be child 0 and the label child 1, since the image setters cast
			// getChildAt(0) to Button.
			relative.addView(btn);
			
			TextView text = new TextView(m_pContext);
			text.setText(array.get(i).m_pButttonData);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
			text.setTextColor(Color.WHITE);
			text.setTypeface(m_pTypeFace);
			text.setLayoutParams(new LinearLayout.LayoutParams (BUTTON_WIDTH , BUTTON_HEIGHT));
			text.setGravity(Gravity.CENTER);
			// The label sits over the button with the same size, centred in white bold type.
			relative.addView(text);
			
			m_pLinearView.addView(relative);
		}
    }
    
    /* 버튼 이미지 변경 - 2단계 */
    private void setImageChart01 (int count, int index) {
		// Two-step toggle: an even count shows the base image, an odd one the _dn image; for
		// example count 3 gives _dn and 4 gives the base.
		RelativeLayout relative = (RelativeLayout)m_pLinearView.getChildAt(index);
		Button btn = (Button)relative.getChildAt(0);
		String res_id = "btn_properties01.png";

		if (count % 2 != 0)
			res_id = "btn_properties01_dn.png";
		Drawable   d = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, res_id);
		
        // setBackground exists from API 16 on; older versions use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16)
        	btn.setBackground(d);
        else
        	btn.setBackgroundDrawable(d);
    }
    
    /* 버튼 이미지 변경 - 3단계 */
    private void setImageChart02 (int count, int index) {
		RelativeLayout relative = (RelativeLayout)m_pLinearView.getChildAt(index);
		Button btn = (Button)relative.getChildAt(0);
		String res_id = "btn_properties02.png";
		// Three steps: remainder 0 is the base image, 1 is _1dn and anything else is _2dn; for
		// example count 5 gives 5 % 3 = 2, so _2dn.
		switch (count%3) {
		case 0:
			break;
		case 1:
			res_id = "btn_properties02_1dn.png";
			break;
		default:
			res_id = "btn_properties02_2dn.png";
			break;
		}
		Drawable   d = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, res_id);
		
        if (android.os.Build.VERSION.SDK_INT >= 16)
        	btn.setBackground(d);
        else
        	btn.setBackgroundDrawable(d);
    }
    
    /* 버튼 이미지 변경 - 4단계 */
    private void setImageChart03 (int count, int index) {
		RelativeLayout relative = (RelativeLayout)m_pLinearView.getChildAt(index);
		Button btn = (Button)relative.getChildAt(0);
		String res_id = "btn_properties03.png";
		// Four steps keyed on count % 4; for example count 6 gives 2, so _2dn.
		switch (count%4) {
		case 0:
			break;
		case 1:
			res_id = "btn_properties03_1dn.png";
			break;
		case 2:
			res_id = "btn_properties03_2dn.png";
			break;
		default:
			res_id = "btn_properties03_3dn.png";
			break;
		}
		Drawable   d = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, res_id);
		
        if (android.os.Build.VERSION.SDK_INT >= 16)
        	btn.setBackground(d);
        else
        	btn.setBackgroundDrawable(d);
    }
    
    /* 스크립트 메서드 호출 수신 */
    @Override
    public void onRecv(int eventID, Message msg)
    {
    	// Only event 4 is handled: m_obj[0] names the script call and m_obj[1] carries its string
    	// argument. The argument is cast before the name is compared, so it must be a String or
    	// null for all three calls.
    	switch (eventID)
    	{
    	case 4 :
    		AxisEvents.evArgs arg = (AxisEvents.evArgs)msg.obj;
    		String data = (String)arg.m_obj[1];
    		if (arg.m_obj[0].equals("setChartIcon")) {
    			initializeChartButtonsImages();
			}else if (arg.m_obj[0].equals("setSignalBtn")) {
				setSignalButton (true, data);
			}else if (arg.m_obj[0].equals("resetSignalBtn")) {
				setSignalButton (false, data);
			}
    		break;
    	        		
    	}
    }
    
	/**
	 * Clicks are handled on the Handler's thread. The script runs before the image changes, and a
	 * false return lets the Handler go on with its own message handling.
	 */
	@Override
	public boolean handleMessage(Message msg) 
	{
		// Click messages always arrive with arg1 0, because obtainMessage(0, id) sets only what
		// and obj.
		if (msg.arg1 ==  0) {
			String str = "Button" + msg.obj+"";
			
			int id = (Integer)msg.obj;
			axLog.d(TAG, "@@ Button click index : " + id);
			m_Interface.m_FormInterface.runScript("clickChartButton", id+"");
			int index = getButtonIndex(id);
			String btnname = m_pButtonItems.get(index).m_pButttonData;
			axLog.d(TAG, "@@ Button click buttonIndex : " + index);
			axLog.d(TAG, "@@ Button click btnName : " + btnname);
			// For 포캐스팅 and MBC the script still runs, but the image only changes when the stored
			// USER_PAID_TYPE is "1".
			if (btnname.equals("포캐스팅") || btnname.equals("MBC")) {
				String strPaid = UserSetting.getValue(m_pContext, "USER_INFO", "USER_PAID_TYPE");
				axLog.d(TAG, "@@ User strPaid: " + strPaid);
				if (strPaid != null && strPaid.equals("1")) 
					setButtonImage (btnname, index);
			}else {
				setButtonImage (btnname, index);
			}
		}
		return false;
	}
	
	 /* 차트 종류 클릭시 변경*/
	public void setButtonImage (String btnName, int index) {
		// The saved view key gives the chart period string that decides below whether a button may
		// advance. Cases that parse it with Integer.valueOf throw on a non-numeric period.
		String key = ChartSaveKey.getSaveView ();
		String per = ChartSaveKey.getPeriod (m_pContext, key);
		String mbcDayData = MainActivity.getMainInterface().getListener().getPushData("CHART_FUTURE_GBN");
		switch (btnName) {
		// 신호등 is not advanced here; its counter changes only through setSignalButton, so a click
		// just redraws the current state.
		case "신호등":
			if (m_bSignalAddBtn) {
				setImageChart02 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex, index);
			}else {
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		// These buttons advance on every click and wrap through four images; for example counter 3
		// goes to 4, and 4 % 4 = 0 shows the base image again.
		case "더블차트":
			m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
			setImageChart03 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			break;
		case "이평박스":
			m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
			setImageChart03 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			break;
		case "물결":
			m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
			setImageChart02 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			break;
		case "기울기":
			m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
			setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex, index);
			break;
		case "동방향":
			int count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			// The button can be turned on only when the period is "130"; once its counter is odd
			// it can always be turned off. The cases below follow the same pattern with their own
			// period tests.
			if (per.equals("130") || (count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		case "육각형":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			if (per.equals("0") || (count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		case "레인":
			m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
			setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			break;
		case "녹색꿀벌":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			if (per.equals("0") || (count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		case "레인오버":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			// && binds tighter than ||, so this means (CHART_FUTURE_GBN is "T" and period "130")
			// or counter odd.
			if ((mbcDayData != null) && mbcDayData.equals("T") && per.equals("130") || (count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;			
		case "슈퍼사이클":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			// Turns on when CHART_FUTURE_GBN is non-empty and the period is "2", or turns off when
			// the counter is odd.
			if ((mbcDayData != null) && !mbcDayData.equals("") && per.equals("2") || (count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		case "월일동":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			int period = Integer.valueOf(per);
			axLog.d(TAG, "@@ 월일동 period : " + period);
			axLog.d(TAG, "@@ 월일동 count : " + count);
			if ((per.equals("0") || count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;	
		case "합격불합격":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			if ((per.equals("0") || per.equals("2") || count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		case "MBC":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			period = Integer.valueOf(per);
			axLog.d(TAG, "@@ MBC period : " + period);
			axLog.d(TAG, "@@ MBC count : " + count);
			if ((per.equals("2") || count % 2 == 1)) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
			break;
		case "포캐스팅":
			count = m_pButtonItems.get(index).m_pButtonCurrentImgIndex;
			int forpeorid = Integer.valueOf(per); 
			// Turns on for period 0 or any period from 101 to 190 inclusive; for example 150
			// qualifies and 191 does not.
			if ((per.equals("0") || (forpeorid>=101 && forpeorid <= 190) || (count % 2 == 1)) ) {
				m_pButtonItems.get(index).m_pButtonCurrentImgIndex++;
				setImageChart01 (m_pButtonItems.get(index).m_pButtonCurrentImgIndex , index);
			}
		default:
			break;
		}
	}

	
	/**
	 * Sets the signal button's mode and counter from a script call. Example: isTick true with data
	 * "2" shows 2 % 3 = 2, so _2dn; isTick false with "2" shows the base two-step image.
	 * Non-numeric data throws.
	 */
	public void setSignalButton(boolean isTick, String data){
		
		m_bSignalAddBtn = isTick;
		axLog.d(TAG, "@@ setSignalButton isTickChart :  " + isTick);
		axLog.d(TAG, "@@ setSignalButton data :  " + data);
		// With no 신호등 button shown, index 0 is used, so the first button is changed instead.
		int index = getButtonIndex("신호등");
		int count = Integer.valueOf(data);
		
		m_pButtonItems.get(index).m_pButtonCurrentImgIndex = count;
		if (isTick) {
			setImageChart02 (count, index);
		}else {
			setImageChart01 (count, index);
		}
		
	}
	
	/**
	 * Name-based twin of getButtonIndex(int); it also falls back to 0 on a miss.
	 */
	private int getButtonIndex(String name){
    	int index = 0;
    	for (int i = 0; i < m_pButtonItems.size(); i++) {
    		if (m_pButtonItems.get(i).m_pButttonData.equals(name)) {
    			index = i;
				break;
			}
    	}
    	return index;
    }
    
    /**
     * One catalogue entry: id, display name, click counter, step count and starting image. As an
     * inner class it holds a reference to the enclosing view.
     */
    public class ButtonItem{
    	public int				m_pButtonId	= 0;
    	public String			m_pButttonData	= "";
    	public int				m_pButtonCurrentImgIndex	= 0;
    	public int				m_pButtonImgChnagSize	= 0;
    	public String			m_pButtonImgSrc[];
    	public boolean			m_pIsVisible	= true;
    	public String 			m_pInitialImg;
    	
    	public ButtonItem (int id, String data, int changsize, boolean isVisible, String initialImg) {
    		m_pButtonId = id;
    		m_pButttonData = data;
    		m_pButtonImgChnagSize = changsize;
    		// The image-name array only gets its size here; the image setters above choose file
    		// names themselves.
    		m_pButtonImgSrc = new String[changsize];
    		m_pIsVisible = isVisible;
    		m_pInitialImg = initialImg;
		}
    		
    	public void setCurrentIndex (int index) {
    		m_pButtonCurrentImgIndex = index;
    	}
    	
    	public void setVisible (boolean isVisible) {
    		m_pIsVisible = isVisible;
    	}
    }

}
