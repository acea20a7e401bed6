/*
 * Drives an index-editing form for one of three list kinds (domestic, abroad, indicator), chosen
 * by a label's text when the view is built. Script calls from the form reach onRecv and ask this
 * class to request the list of available indices, load the user's saved indices, switch flip
 * pages, relabel buttons, save, or cancel. Each TR request carries a key that comes back in arg2
 * of the reply, and dispatchTR uses it to route the fixed-width bytes. Follow-up steps are posted
 * to m_pHandler. m_arrCodeInfoList holds the codes from the last load and is the baseline that
 * output edits are compared against.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxFlipView;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class AxJisuEditView implements piAxisFormListener {

	/**
	 * 지수에디트 타입 지수유형
	 */
	private enum JisuEditType {
		/**
		 * Each constant matches one JISUTYPE_* label text and one m_strGubn value: "0", "1" or "2"
		 * in declaration order.
		 */
		JisuEditDomestic,
		JisuEditAbroad,
		JisuEditIndicator;
	}
	
	/**
	 * 지수에디트 타입
	 */
	private JisuEditType m_pType;
	
	/**
	 * 지수유형 구분문자열
	 * 0:국내 , 1:해외, 2:지표
	 */
	private String m_strGubn;
	
	/**
	 * Holds buttons in the order pageChange first meets them, with duplicates skipped;
	 * changeJisuButtonText and cancleChangeList index it with zero-based positions.
	 */
	private ArrayList<axButton> m_arrJisuButton;
	
	/**
	 * 요청한 지수의 코드 정보 리스트
	 */
	private ArrayList<CodeInfo> m_arrCodeInfoList;
	
	/**
	 * 코드 아웃풋 컴포넌트
	 */
	private ArrayList<axOutput> m_arrOutput;
	
	/**
	 * Number of opCodeN outputs collected for each type; CODE_COUNT_MAX is the number of 12-byte
	 * code slots in a save request, so a smaller type is padded with blank slots.
	 */
	private static final int CODE_COUNT_DOMESTIC = 6;
	private static final int CODE_COUNT_ABROAD = 10;
	private static final int CODE_COUNT_INDICATOR = 8;
	private static final int CODE_COUNT_MAX = 10;
	
	private AxFlipView m_pFlipView;
	
	private Context m_pContext;
	
	/**
	 * Set from the saveJisuList script argument and read when the save reply arrives; checkChanged
	 * resets it to false.
	 */
	private boolean m_bCloseForm = false;
	
	private axGridEx m_gxJisuList;
	
	private AxisFormInterface m_pFormInterface;
	
	/**
	 * Flip page number recorded by the last pageChange(false); it picks which outputs to compare
	 * when the user leaves a page.
	 */
	private int m_nBeforePage = 0;

	private static final String JISUTYPE_DOMESTIC = "JisuEditDomestic";
	private static final String JISUTYPE_ABROAD = "JisuEditAbroad";
	private static final String JISUTYPE_INDICATOR = "JisuEditIndicator";
	
	// 지수 유형 구분 컴포넌트 id
	private static final String LABEL_GUBN = "lbType";
	// 지수 리스트 그리드 컴포넌트 id
	private static final String GRIDEX_JISU_LIST = "gxJisuList";
	// 지수 코드 아웃풋 컴포넌트 이름
	private static final String OUTPUT_NAME_CODE = "opCode";
	
	/**
	 * TR_JISUEDIT serves both load and save; the first request byte, "0" or "1", tells them apart.
	 */
	private static final String TR_JISULIST = "PIKOJSLT";
	private static final String TR_JISUEDIT = "PIKOJSAD";
	
	/**
	 * Passed in slot 1 of every request and returned in the reply's arg2, where dispatchTR
	 * switches on it.
	 */
	private static final int TRKEY_JISULIST = 1;
	private static final int TRKEY_JISULOAD = 2;
	private static final int TRKEY_JISUSAVE = 3;
	private static final int TRKEY_JISUSAVE_AND_CHANGE = 4;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that built this view, so reload,
	 * tab-complete and close run there rather than inside dispatchTR.
	 */
	private Handler m_pHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==HANDLER_KEY_JISULOAD)
			{
				loadJisu();
			}
			else if(msg.what==HANDLER_KEY_CHANGETAB)
			{
				m_pFormInterface.m_FormInterface.runScript("selectTabComplete", "");
			}
			else if(msg.what==HANDLER_KEY_CLOSE)
			{
				m_pFormInterface.m_FormInterface.runScript("close", "");
			}
		}
		
	};
	private static final int HANDLER_KEY_JISULOAD = 1;
	private static final int HANDLER_KEY_CHANGETAB = 2;
	private static final int HANDLER_KEY_CLOSE = 3;
	
	/**
	 * setJisuEditType must run before any other method, because m_pType, m_strGubn and m_arrOutput
	 * are set only there.
	 */
	public AxJisuEditView(Context context,AxisFormInterface formInterface)
	{
		m_pFormInterface = formInterface;
		m_pContext = context;
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_gxJisuList = (axGridEx) m_pFormInterface.m_FormInterface.getObject(GRIDEX_JISU_LIST);
		m_arrJisuButton = new ArrayList<axButton>();
		m_arrCodeInfoList = new ArrayList<CodeInfo>();
		m_arrOutput = new ArrayList<axOutput>();

		setJisuEditType();
		setFlipComponent();
	}
	
	/**
	 * what 1 is a TR reply (arg2 = TR key), what 4 is a script call whose name is in args.m_obj[0]
	 * and whose argument is in m_obj[1], and what 5 drops the form references.
	 */
	@Override
	public void onRecv(int what, Message msg) {

		switch(what)
		{
		case 1:
			// TR 수신
			dispatchTR((byte[]) msg.obj, msg.arg1, msg.arg2);
			break;
		case 4:
			// 스크립트 메서드 호출
			AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
			String listenerMsg = (String) args.m_obj[0];
			
			if(listenerMsg.equals("setListType"))
			{
				String listType = (String) args.m_obj[1];
				requestJisuListTR(listType);
			}
			else if(listenerMsg.equals("pageChange"))
			{
				pageChange(false);
			}
			else if(listenerMsg.equals("changeJisuButtonText"))
			{
				String info = (String) args.m_obj[1];
				changeJisuButtonText(info);
				
			}
			else if(listenerMsg.equals("loadJisu"))
			{
				loadJisu();
			}
			else if(listenerMsg.equals("saveJisuList"))
			{
				String close = (String) args.m_obj[1];
				// Only the exact string "true" makes the form close after the save reply.
				m_bCloseForm = close.equals("true")?true:false;
				saveChangeCode(false);
			}
			else if(listenerMsg.equals("cancleChangeList"))
			{
				cancleChangeList();
			}
			else if(listenerMsg.equals("checkChanged"))
			{
				checkChanged();
			}
			break;
		case 5:
			// 폼 삭제
			m_gxJisuList = null;
			m_pFormInterface = null;
			break;
		}
		
	}
	
	private void dispatchTR(byte[] data, int arg1, int arg2) {

		switch (arg2) {
		case TRKEY_JISULIST:
			dispatchJisuListTR(data,arg1);
			break;
			
		case TRKEY_JISULOAD:
			dispatchJisuLoadTR(data,arg1);
			break;
			
		case TRKEY_JISUSAVE:
			// The first reply byte is the save result; when closing, the form closes whatever the
			// result, otherwise the list is reloaded only when the result is "1".
			String result = getSubByteToString(data, 0, 1);
			if(m_bCloseForm)
				m_pHandler.sendEmptyMessage(HANDLER_KEY_CLOSE);
			else if(!m_bCloseForm&&result.equals("1"))
				m_pHandler.sendEmptyMessage(HANDLER_KEY_JISULOAD);
			
			break;
			
		case TRKEY_JISUSAVE_AND_CHANGE:
			m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGETAB);
			break;
		
		default:
			break;
		}
	}


	/**
	 * TrData - TR 파싱 및 처리
	 * 
	 * @param data
	 * @param arg1
	 */
	private void dispatchJisuListTR(byte[] data, int arg1) {
		try {
			// Reply layout is a 4-byte count followed by a 12-byte code and a 40-byte name for
			// each entry.
			String strCnt = getSubByteToString(data,0,4).trim();
			
			int index=4;
			int rowCount = Integer.parseInt(strCnt);

			m_gxJisuList.clear();
			
			for(int i=0;i<rowCount;i++)
			{
				// Two entries share a grid row, code and name in columns 0-1 or 2-3; for example,
				// i=3 goes to row 1, columns 2 and 3.
				int row = i/2;
				int rowPos = (i%2==0)?0:2;
				
				// A code of "1" is shown in the grid as "001".
				if(getSubByteToString(data,index,12).trim().equals("1"))
				{
					m_gxJisuList.setItemData("001",row,rowPos,false);
				}
				else
				{
					m_gxJisuList.setItemData(getSubByteToString(data,index,12).trim(),row,rowPos,false);
				}
				index+=12;
				m_gxJisuList.setItemData(getSubByteToString(data,index,40).trim(),row,rowPos+1,false);
				index+=40;
			}
			
			m_gxJisuList.refresh();
			// With an odd count the right half of the final row has no entry, so column 3 of the
			// row reported by lu_getrows() is hidden.
			if(rowCount%2==1)
				m_gxJisuList.lu_setCellVisible(m_gxJisuList.lu_getrows(), 3, false);
			
			// Once the grid is filled, the user's saved indices are requested.
			m_pHandler.sendEmptyMessage(HANDLER_KEY_JISULOAD);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * TrData - TR 파싱 및 처리
	 * 
	 * @param data
	 * @param arg1
	 */
	private void dispatchJisuLoadTR(byte[] data, int arg1) {

		m_arrCodeInfoList.clear();
		// The count starts at offset 1, past one leading byte; 12-byte codes follow, so a count of
		// 6 covers bytes 5 to 76.
		int rowIndex = 1;
		int rowCount = Integer.parseInt(getSubByteToString(data, rowIndex, 4).trim());
		rowIndex += 4;
		CodeInfo[] codeInfoArray = new CodeInfo[rowCount];
		
		for(int i=0;i<rowCount;i++)
		{
			if(getSubByteToString(data,rowIndex,12).trim().equals("1"))
			{
				// Each code is resolved through getCodeInfo(7, code), with "1" mapped to "001",
				// the same as in the grid.
				codeInfoArray[i] = MainActivity.getMainInterface().getListener().getCodeInfo(7,"001");
			}
			else
			{
				codeInfoArray[i] = MainActivity.getMainInterface().getListener().getCodeInfo(7,getSubByteToString(data,rowIndex,12).trim());
			}

			// Null lookups are still added, so list position i stays aligned with output i and
			// button i+1.
			m_arrCodeInfoList.add(codeInfoArray[i]);
			rowIndex+=12;
		}
		
		// Outputs are filled by position, blank for an unresolved code; entries beyond the number
		// of outputs are skipped.
		for(int i=0;i<rowCount;i++)
		{
			if(codeInfoArray[i]==null)
			{
				if(m_arrOutput.size()>i)
					m_arrOutput.get(i).setData("",true);
			}
			else
			{
				if(m_arrOutput.size()>i)
					m_arrOutput.get(i).setData(codeInfoArray[i].strCode,true);
			}
		}
		
		// Passing true refreshes button captions on the current page without comparing for unsaved
		// edits.
		pageChange(true);
	}

	/**
	 * JisuList 조회 TR 요청
	 */
	private void requestJisuListTR(String listType) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(ObjectUtils.convertStringToNString(listType, 1, true));
		
		byte[] data = buffer.toString().getBytes();
		int option = 0;
		requestTR(TRKEY_JISULIST, TR_JISULIST, data, option);
	}
	
	/**
	 * 등록된 지수 조회 TR 요청
	 */
	private void requestJisuLoadTR() {

		// Load request is a "0" flag, the 1-byte type, a 12-byte user id and ten blank 12-byte
		// code slots, the same 134-byte layout that saveChangeCode sends with flag "1".
		StringBuffer buffer = new StringBuffer();
		buffer.append(ObjectUtils.convertStringToNString("0", 1, true));
		buffer.append(ObjectUtils.convertStringToNString(m_strGubn, 1, true));
		buffer.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));
		buffer.append(ObjectUtils.convertStringToNString("", 12, true));

		byte[] data = buffer.toString().getBytes();
		int option = 0;
		requestTR(TRKEY_JISULOAD, TR_JISUEDIT, data, option);
	}
	
	/**
	 * 폼 인터페이스로 메시지 전달 - TR 요청
	 * 
	 * @param trKey
	 * @param trCode
	 * @param binData
	 * @param option
	 */
	private void requestTR(final int trKey, final String trCode,
			final byte[] binData, final int option) {

		// Message 134 asks the form to send a TR; slots 1-5 carry key, code, data, length and
		// option, and slot 0 is left null.
		Message message = new Message();
		// TR 요청 메시지
		message.what = 134;

		AxisEvents.evArgs obj = new AxisEvents.evArgs();
		obj.m_countObj = 6;
		obj.m_obj = new Object[obj.m_countObj];
		obj.m_obj[1] = trKey;
		obj.m_obj[2] = trCode;
		obj.m_obj[3] = binData;
		obj.m_obj[4] = binData.length;
		obj.m_obj[5] = option;

		message.obj = obj;

		m_pFormInterface.m_FormInterface.OnMessage(message);
	}
	
	/**
	 * An unrecognised label text leaves m_pType null and no outputs collected; methods that switch
	 * on m_pType need it non-null.
	 */
	private void setJisuEditType()
	{
		axLabel label = (axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_GUBN);
		String jisuTypeName = label.lu_gettext();
		
		if(jisuTypeName.equals(JISUTYPE_DOMESTIC))
		{
			m_pType = JisuEditType.JisuEditDomestic;
			m_strGubn = "0";
			for(int i=1;i<=CODE_COUNT_DOMESTIC;i++)
			{
				// Outputs are looked up as opCode1 up to opCodeN, so list index i matches
				// opCode(i+1).
				axOutput output = (axOutput) m_pFormInterface.m_FormInterface.getObject(OUTPUT_NAME_CODE+i);
				m_arrOutput.add(output);
			}
		}
		else if(jisuTypeName.equals(JISUTYPE_ABROAD))
		{
			m_pType = JisuEditType.JisuEditAbroad;
			m_strGubn = "1";
			for(int i=1;i<=CODE_COUNT_ABROAD;i++)
			{
				axOutput output = (axOutput) m_pFormInterface.m_FormInterface.getObject(OUTPUT_NAME_CODE+i);
				m_arrOutput.add(output);
			}
		}
		else if(jisuTypeName.equals(JISUTYPE_INDICATOR))
		{
			m_pType = JisuEditType.JisuEditIndicator;
			m_strGubn = "2";
			for(int i=1;i<=CODE_COUNT_INDICATOR;i++)
			{
				axOutput output = (axOutput) m_pFormInterface.m_FormInterface.getObject(OUTPUT_NAME_CODE+i);
				m_arrOutput.add(output);
			}
		}
		else
		{
			m_pType = null;
			m_strGubn = "";
		}
	}
	
	private void setFlipComponent()
	{
		m_pFlipView = (AxFlipView) m_pFormInterface.m_FormInterface.getObject("ctFlip");
	}
	
	/**
	 * 페이지 변경시 사용된 지수버튼의 리스트를 관리하기 위함
	 */
	private void pageChange(boolean jisuLoad)
	{
		int firstIndex = 0;
		int lastIndex = 0;
		
		// Message 133 is sent to the flip view with a button name and the current view key, and
		// the code then reads the found object back from message.obj.
		Message message = new Message();
		// 폼 오브젝트 조회 메시지
		message.what = 133;
		
		switch(m_pType)
		{
		case JisuEditDomestic:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 1;
				lastIndex = 2;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 3;
				lastIndex = 6;
			}
			
			break;
			
		case JisuEditAbroad:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 1;
				lastIndex = 2;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 3;
				lastIndex = 6;
			}
			else if(m_pFlipView.lu_getViewNumber()==2)
			{	
				firstIndex = 7;
				lastIndex = 10;
			}
			
			break;
			
		case JisuEditIndicator:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 1;
				lastIndex = 4;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 5;
				lastIndex = 8;
			}
			
			break;
		}
		
		for(int i=firstIndex;i<=lastIndex;i++)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("btJisu").append(String.valueOf(i));
			message.obj = buffer.toString();
			message.arg1 = m_pFlipView.getCurrentViewKey();
			m_pFlipView.OnObjectEvent(message, m_pFlipView);
			axButton button = (axButton) message.obj;
			
			// A caption is set only when a loaded code exists at that position, so slots without a
			// loaded code keep their current text.
			if(m_arrCodeInfoList.size()>i-1&&m_arrCodeInfoList.get(i-1)!=null)
			{
				button.lu_settext(m_arrCodeInfoList.get(i-1).strCodeName);
			}
			
			if(!m_arrJisuButton.contains(button))
				m_arrJisuButton.add(button);
		}
		
		// On a real page switch, the outputs of the page being left are checked; for example,
		// domestic leaving page 1 compares opCode3..opCode6 with list entries 2..5.
		if(!jisuLoad)
		{
			switch(m_pType)
			{
			case JisuEditDomestic:
				
				if(m_nBeforePage==0)
				{
					firstIndex = 1;
					lastIndex = 2;
				}
				else if(m_nBeforePage==1)
				{	
					firstIndex = 3;
					lastIndex = 6;
				}
				
				break;
				
			case JisuEditAbroad:
				
				if(m_nBeforePage==0)
				{
					firstIndex = 1;
					lastIndex = 2;
				}
				else if(m_nBeforePage==1)
				{	
					firstIndex = 3;
					lastIndex = 6;
				}
				else if(m_nBeforePage==2)
				{	
					firstIndex = 7;
					lastIndex = 10;
				}
				break;
				
			case JisuEditIndicator:
				
				if(m_nBeforePage==0)
				{
					firstIndex = 1;
					lastIndex = 4;
				}
				else if(m_nBeforePage==1)
				{	
					firstIndex = 5;
					lastIndex = 8;
				}
				break;
			}
			
			boolean codeChanged = false;
			
			for(int i=firstIndex;i<=lastIndex;i++)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append(OUTPUT_NAME_CODE).append(String.valueOf(i));
				axOutput output = (axOutput) m_pFormInterface.m_FormInterface.getObject(buffer.toString());
				
				// An output counts as changed only if its baseline entry and the output exist, it
				// is not blank, and its trimmed text differs from the baseline code.
				if(m_arrCodeInfoList.get(i-1)!=null&&output!=null&&output.getData().trim().length()>0
						&&!output.getData().trim().equals(m_arrCodeInfoList.get(i-1).strCode))
				{
					codeChanged = true;
				}
			}
			
			// Confirm saves every output with a plain save, whose reply reloads or closes; cancel
			// restores every output from the baseline.
			if(codeChanged)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
				builder.setTitle("알림");
				builder.setMessage("변경된 내용을 저장하시겠습니까?");
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveChangeCode(false);
					}
				});
				builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancleChangeCode();
					}
				});
				builder.show();
			}
			
			// Recorded after the check so the next page switch compares the page now shown.
			m_nBeforePage = m_pFlipView.lu_getViewNumber();
			
		}
		
	}

	/**
	 * Restores all outputs, not just one page; get(i) requires the baseline list to be at least as
	 * long as m_arrOutput.
	 */
	private void cancleChangeCode()
	{
		for(int i=0;i<m_arrOutput.size();i++)
		{
			if(m_arrCodeInfoList.get(i)!=null)
				m_arrOutput.get(i).lu_setdata(m_arrCodeInfoList.get(i).strCode);
		}
	}
	
	private void cancleChangeList()
	{
		for(int i=0;i<m_arrOutput.size();i++)
		{
			if(m_arrCodeInfoList.get(i)!=null)
				m_arrOutput.get(i).lu_setdata(m_arrCodeInfoList.get(i).strCode);
		}
		
		int firstIndex = 0;
		int lastIndex = 0;
		
		// Unlike pageChange, ranges here are zero-based and end-exclusive; for example, domestic
		// page 1 gives 2..5, the positions of btJisu3..btJisu6.
		switch(m_pType)
		{
		case JisuEditDomestic:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 0;
				lastIndex = 2;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 2;
				lastIndex = 6;
			}
			
			break;
			
		case JisuEditAbroad:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 0;
				lastIndex = 2;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 2;
				lastIndex = 6;
			}
			else if(m_pFlipView.lu_getViewNumber()==2)
			{	
				firstIndex = 6;
				lastIndex = 10;
			}
			
			break;
			
		case JisuEditIndicator:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 0;
				lastIndex = 4;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 4;
				lastIndex = 8;
			}
			
			break;
		}
		
		for(int i=firstIndex;i<lastIndex;i++)
		{
			if(m_arrCodeInfoList.get(i)!=null)
				m_arrJisuButton.get(i).lu_settext(m_arrCodeInfoList.get(i).strCodeName);
		}
		
	}
	
	/**
	 * Request is a "1" flag, type, user id, then ten 12-byte code slots; a domestic list fills six
	 * from outputs and four with blanks.
	 */
	private void saveChangeCode(boolean changeMode)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(ObjectUtils.convertStringToNString("1", 1, true));
		buffer.append(ObjectUtils.convertStringToNString(m_strGubn, 1, true));
		buffer.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true));

		for(int i=0;i<CODE_COUNT_MAX;i++)
		{
			if(i<m_arrOutput.size())
				buffer.append(ObjectUtils.convertStringToNString(m_arrOutput.get(i).getData(), 12, true));
			else
				buffer.append(ObjectUtils.convertStringToNString(" ", 12, true));
		}
		
		// changeMode only picks the TR key, so the reply triggers selectTabComplete instead of a
		// reload or close.
		if(changeMode)
			requestTR(TRKEY_JISUSAVE_AND_CHANGE, TR_JISUEDIT, buffer.toString().getBytes(), 0);
		else
			requestTR(TRKEY_JISUSAVE, TR_JISUEDIT, buffer.toString().getBytes(), 0);
	}
	
	private void changeJisuButtonText(String jisuInfo)
	{
		// Expects "name\tposition", so "ABC\t2" sets the caption of the third collected button.
		if(jisuInfo!=null&&jisuInfo.length()>=1&&jisuInfo.contains("\t"))
		{
			String temp[] = jisuInfo.split("\t");
			m_arrJisuButton.get(Integer.parseInt(temp[1])).lu_settext(temp[0]);
		}
	}
	
	private void loadJisu()
	{
		requestJisuLoadTR();
	}
	
	/**
	 * Runs the pageChange comparison on the page now shown, before a tab switch; a save here uses
	 * change mode, so the tab completes when the reply arrives.
	 */
	private void checkChanged()
	{
		m_bCloseForm = false;
		int firstIndex = 0;
		int lastIndex = 0;
		
		switch(m_pType)
		{
		case JisuEditDomestic:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 1;
				lastIndex = 2;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 3;
				lastIndex = 6;
			}
			
			break;
			
		case JisuEditAbroad:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 1;
				lastIndex = 2;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 3;
				lastIndex = 6;
			}
			else if(m_pFlipView.lu_getViewNumber()==2)
			{	
				firstIndex = 7;
				lastIndex = 10;
			}
			
			break;
			
		case JisuEditIndicator:
			
			if(m_pFlipView.lu_getViewNumber()==0)
			{
				firstIndex = 1;
				lastIndex = 4;
			}
			else if(m_pFlipView.lu_getViewNumber()==1)
			{	
				firstIndex = 5;
				lastIndex = 8;
			}
			
			break;
		}
		
		boolean codeChanged = false;
		
		for(int i=firstIndex;i<=lastIndex;i++)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(OUTPUT_NAME_CODE).append(String.valueOf(i));
			axOutput output = (axOutput) m_pFormInterface.m_FormInterface.getObject(buffer.toString());
			
			if(m_arrCodeInfoList.get(i-1)!=null&&output!=null&&output.getData().trim().length()>0
					&&!output.getData().trim().equals(m_arrCodeInfoList.get(i-1).strCode))
			{
				codeChanged = true;
			}
		}
		
		if(codeChanged)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
			builder.setTitle("알림");
			builder.setMessage("변경된 내용을 저장하시겠습니까?");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveChangeCode(true);
				}
			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The tab switch completes at once, since nothing is sent to the server.
					cancleChangeCode();
					// 변경되지 않음
					m_pFormInterface.m_FormInterface.runScript("selectTabComplete", "");
				}
			});
			builder.show();
		}
		else
		{
			m_pFormInterface.m_FormInterface.runScript("selectTabComplete", "");
		}
		
	}
	
	/**
	 * Returns null when index + size runs past the array or size is below 1; for example, index 4
	 * with size 12 needs at least 16 bytes, and the bytes are decoded as MS949.
	 */
	private String getSubByteToString(byte[] temp, int index, int size) {

		if (temp.length < index + size)
			return null;

		if(size<1)
			return null;
		
		byte[] subArr = new byte[size];
		for (int i = index; i < index + size; i++)
			subArr[i - index] = temp[i];
		String output;
		try {
			output = new String(subArr, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return output;
	}
	
}
