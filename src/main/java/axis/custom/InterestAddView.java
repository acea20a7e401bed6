/*
 * Runs a form screen for adding codes to an interest group. It binds the form's combo, grid, tabs,
 * edit field and buttons, then filters locally loaded code lists into the grid as the user types
 * or switches tabs. Requests go out as fixed-width byte buffers through the form interface.
 * Replies come back through onRecv as stream messages and are reposted to a Handler: one fills the
 * group combo, one fills m_arrInterestList with the group's current codes, and the add reply
 * closes the form. The group's code list is requested only when a RUNMETHOD "requestInterest"
 * arrives, and the add button checks against that list before sending the merged update.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.external.AxisExternalInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;

public class InterestAddView implements piAxisFormListener{
    /**
     * Screen size in device units from the shared layout; the width is the right edge of both grid
     * rects below.
     */
    private final int SHOWBODY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540.0f);
    private final int SHOWBODY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(923.0f);

    /**
     * These keys are passed to requestTR and matched again in onRecvSTREAM and the Handler. Both
     * the group list request and the add request use TR name PIWO2001, so only the key tells their
     * replies apart.
     */
    private final int TRKEY_PIWO2001 = 48;
    private final int TRKEY_PIDOHOME = 49;
    private final int TRKEY_ADD_CODE = 50;
    private final String TR_PIWO2001 = "PIWO2001";
    private final String TR_PIDOHOME = "PIDOHOME";
    /**
     * Used when the stored group code is missing or shorter than two characters after trimming.
     */
    private final String DEFAULT_GROUP_CODE = "00"; // 관심분류 기본값 설정
    private final String ADDCODE_EDIT_SEARCH = "etSearch";
    private final String ADDCODE_TAB_TYPE = "tabType";
    private final String ADDCODE_TAB_SUB_TYPE = "tabSubType";
    private final String ADDCODE_GRIDEX_SEARCH = "gxSearch";
    private final String ADDCODE_BUTTON_ADD = "btAdd";
    private final String ADDCODE_BUTTON_VOICE = "btVoice";
    private final String COMBO_GROUP_COMBO = "cbGroup";
    private final String CODELIST_INTEREST = "requestInterest";
    /**
     * Search kinds passed to searchCode and remembered in m_nSearchedType; any value not matched
     * there falls through to the history list.
     */
    private final int ADDCODE_CODETYPE_STOCK = 1;
    private final int ADDCODE_CODETYPE_ETF = 2;
    private final int ADDCODE_CODETYPE_HISTORY = 3;
    private final int ADDCODE_CODETYPE_INDEX = 4;
    private final int ADDCODE_CODETYPE_FO = 5;
    private final int ADDCODE_CODETYPE_EX = 6;


    /**
     * The history tab hides the edit, voice button and sub tab, so its grid starts at 180 instead
     * of 250; both rects end at 858.
     */
    private final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(180.0f),SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(858.0f));
    private final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(250.0f),SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(858.0f));

    private enum SearchType
    {
        Stock, ETF, History, Interest
    }

    /**
     * Created with the no-argument constructor, so it runs on the constructing thread's looper;
     * stream replies are reposted here so parsing and control updates happen on that thread.
     */
    @SuppressLint("HandlerLeak") private Handler m_mHandler;
    private Context               m_pContext = null;
    private InterestAddView m_pFormController = null;
    private AxisFormInterface m_pFormInterface = null;
    private AxisForm.OnObjectEventListener m_objectListener;
    private axCombo               m_cbGroupCombo = null;

    private axGridEx m_gxAddCodeSearch = null;
    private axEdit m_etAddCodeSearch = null;
    private axTab m_tabAddCodeType , m_tabSubType = null;
    private axButton m_btAddCodeAdd , m_btAddCodeVoice = null;

    private ArrayList<CodeInfo> m_arrStockList = null;
    private ArrayList<CodeInfo> m_arrETFList = null;
    private ArrayList<CodeInfo> m_arrHistoryList = null;
    /**
     * Replaced with a new list on every PIDOHOME reply; checkCodesForAdding and
     * addCodesToSelectedGroup treat it as the codes already in the group.
     */
    private ArrayList<String> m_arrInterestList    = null; // 현재 그룹에 등록되어 있는 관심종목 리스트

    private ArrayList<CodeInfo> m_arrIndexList;
    private ArrayList<CodeInfo> m_arrForeignList;
    private ArrayList<CodeInfo> m_arrExchangeList;

    /**
     * Loaded from the repository in initialize, replaced from the combo in onRecvRUNMETHOD, and
     * written into all three request types as the group code.
     */
    private String m_strCurrentGroupCode = null; // 사용자가 최근 저장한 관심분류 코드
    private String m_strUserId = null;
    /**
     * Together with m_nSearchedType, this remembers the last search; searchCode returns early on
     * an identical repeat, and the null/-1 start values make the first call always run.
     */
    private String m_strSearchedText = null;
    private int m_nSearchedType = -1;

    public InterestAddView(Context context, AxisFormInterface formInterface)
    {
        m_mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case TRKEY_PIDOHOME:             	// 관심분류별 종목정보
                        dispatchList(msg);
                        break;

                    case TRKEY_PIWO2001:
                        dispatchGroupTR(msg);
                        break;

                    case TRKEY_ADD_CODE:
                        // The add reply closes the form by running the "closeForm" script, not
                        // through the private closeForm method.
                        m_pFormInterface.m_FormInterface.runScript("closeForm", "");
                        break;
                    default :
                        break;
                }
            }
        };

        // Shared by all five controls; only OnObject acts, and the other callbacks return fixed
        // defaults.
        m_objectListener = new AxisForm.OnObjectEventListener() {
            public int createView(Rect rect, ViewGroup parentViewGroup) { return 0; }

            public void closeView(int id, ViewGroup parentViewGroup) { return; }

            public void changeLayout(int id, Rect rect) { return; }

            public Object getObject(String objId) { return null; }

            public boolean attachForm(int id, String addr) { return false; }

            public boolean getWait() { return false; }

            public Message OnObject(Message msg, Object obj) {

                // 종목구분 탭 순서: 0 주식, 1 지수, 2 ETF, 3 히스토리
                if (obj == m_etAddCodeSearch)
                {
                    switch(msg.what)
                    {
                        // Edit events 103 and 104 start a search only while the stock (0) or ETF
                        // (2) tab is selected; typing on the other tabs changes nothing.
                        case 103:
                        case 104:

                            if (m_tabAddCodeType.lu_getid() == 0)
                                searchCode(ADDCODE_CODETYPE_STOCK, m_etAddCodeSearch.getData());
                            else if (m_tabAddCodeType.lu_getid() == 2)
                                searchCode(ADDCODE_CODETYPE_ETF, m_etAddCodeSearch.getData());
                            break;
                    }
                }
                else if (obj == m_tabAddCodeType)
                {
                    if(msg.what == 101)
                    {
                        long id = m_tabAddCodeType.lu_getid();

                        // History tab: the grid moves up and the input controls are hidden,
                        // because the history list is shown whole with an empty key.
                        if (id == 3)
                        {
                            m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDHISTORY);
                            m_etAddCodeSearch.lu_setvisible(false);
                            m_btAddCodeVoice.lu_setvisible(false);
                            m_tabSubType.lu_setvisible(false);
                            searchCode(ADDCODE_CODETYPE_HISTORY, "");
                        }
                        else if (id == 1)
                        {
                            m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDOTHER);
                            m_etAddCodeSearch.lu_setvisible(false);
                            m_btAddCodeVoice.lu_setvisible(false);
                            // The sub tab is reset to 0 so that its selection matches the index
                            // search that follows.
                            m_tabSubType.lu_setid(0);
                            m_tabSubType.lu_setvisible(true);
                            searchCode(ADDCODE_CODETYPE_INDEX, "");
                        }
                        else
                        {
                            m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDOTHER);
                            m_etAddCodeSearch.lu_setvisible(true);
                            m_btAddCodeVoice.lu_setvisible(true);
                            m_tabSubType.lu_setvisible(false);

                            // Tabs 0 and 2 reuse the current edit text. Switching between them
                            // changes the search type, so searchCode does not skip the search even
                            // when the text is the same.
                            if (id == 0)
                                searchCode(ADDCODE_CODETYPE_STOCK, m_etAddCodeSearch.getData());
                            else if (id == 2)
                                searchCode(ADDCODE_CODETYPE_ETF, m_etAddCodeSearch.getData());
                        }
                    }
                }
                else if (obj == m_tabSubType)
                {
                    if (msg.what == 101)
                    {
                        long id = m_tabSubType.lu_getid();

                        // Sub tab order is 0 index list, 1 exchange list, 2 foreign list; any
                        // other id does nothing.
                        if (id == 0)
                            searchCode(ADDCODE_CODETYPE_INDEX, "");
                        else if (id == 1) searchCode(ADDCODE_CODETYPE_EX, "");
                        else if (id == 2) searchCode(ADDCODE_CODETYPE_FO, "");
                    }
                }
                else if (obj == m_btAddCodeAdd)
                {
                    if(msg.what == 101)
                    {
                        String strPopupMessage = null;
                        // A non-null result is an error text shown by script, and nothing is sent;
                        // only a null result goes on to the update request.
                        if ((strPopupMessage = checkCodesForAdding(m_gxAddCodeSearch)) != null)
                            m_pFormInterface.m_FormInterface.runScript("showErrorMessage", strPopupMessage);
                        else addCodesToSelectedGroup(m_gxAddCodeSearch);
                    }
                }
                else if (obj == m_btAddCodeVoice)
                {
                    // Hands the edit control to the external voice handler, which receives it as
                    // the target of the voice input.
                    MainActivity.getExternal().OnRecv(AxisExternalInterface.et_VOICE_RUN, m_etAddCodeSearch); // Voicefunction 호출
                }
                return null;
            }

        };

        // m_pFormInterface must be set before initialize, which reads every control through it.
        m_pContext = context;
        m_pFormController = this;
        m_pFormInterface = formInterface;
        // This object becomes the form's listener, and the four setListener calls choose which
        // event kinds reach onRecv.
        m_pFormInterface.m_Listener = m_pFormController;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        m_pFormInterface.setListener("PUSH_LISTENER");
        initialize();
    }

    /**
     * Pads with spaces or truncates to exactly nSize chars; for example ("AB", 4) gives "AB  ",
     * and ("ABCDE", 3) gives "ABC".
     */
    private String ConvertStringToNString(String strValue, int nSize){
        final char zero = ' ';
        StringBuffer strRet = new StringBuffer();
        for(int i=0;i<nSize;i++){
            if (strValue.length() <= i){
                strRet.append(zero);
            } else{
                strRet.append(strValue.charAt(i));
            }
        }
        return strRet.toString();
    }

    /**
     * Fills exactly nLength bytes of buf starting at idx and returns the same array. In Unicode
     * mode the text is KSC5601-encoded, cut at nLength and padded with 32 (space); otherwise each
     * char is cast to a byte, keeping only its low 8 bits.
     */
    private byte[] SetTRByte(byte[] buf, String value, int idx, int nLength, boolean bUnicode){
        if(bUnicode){
            byte[] bytValue = new byte[0];
            try {
                // If the charset is unavailable, bytValue stays empty and the whole field becomes
                // spaces.
                bytValue = value.getBytes("KSC5601");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            for(int i = 0;i<nLength;i++){
                if (i < bytValue.length)
                    buf[idx+i] = bytValue[i];
                else
                    buf[idx+i] = 32;
            }
        }
        else{
            int i;
            String strChangeValue = ConvertStringToNString(value, nLength);
            for(i = 0; i<nLength;i++){
                if(strChangeValue.charAt(i) == ' ')
                    buf[idx + i] = 32;
                else
                    buf[idx+i] = (byte)strChangeValue.charAt(i);

            }
        }
        return buf;
    }

    /**
     * Sends the registered codes first, followed by the checked rows in grid order. It does no
     * duplicate or limit check itself; OnObject calls checkCodesForAdding first. For example, 3
     * registered codes and 2 checked rows give a 5-entry list.
     */
    private void addCodesToSelectedGroup(axGridEx gridAddCode)
    {
        ArrayList<String> arrBackUp = m_arrInterestList;
        ArrayList<String> arrNewList = new ArrayList<>();

        // Rows are read from 1 through lu_getrows inclusive; each row whose column 1 cell is
        // checked contributes its column 2 data.
        for (long count = 1; count <= gridAddCode.lu_getrows(); count++)
            if (gridAddCode.lu_isCellChecked(count, 1))
                arrNewList.add(gridAddCode.lu_getGridData(count, 2));

        String[] strSendList = new String[arrBackUp.size() + arrNewList.size()];

        for(int i = 0; i < arrBackUp.size(); i++)
            strSendList[i] = arrBackUp.get(i);

        for (int i = 0; i < arrNewList.size(); i++)
            strSendList[arrBackUp.size() + i] = arrNewList.get(i);


        requestGroupCodeUpdateTR(strSendList);
    }

    /**
     * Returns null when the selection may be added, otherwise an error text. The checks run in
     * this order: any duplicate of a registered code, then the 30-code group limit, then an empty
     * selection.
     */
    private String checkCodesForAdding(axGridEx gridAddCode)
    {
        String strResult = null;
        int nAddedCount = 0;

        ArrayList<String> arrBackUp = m_arrInterestList;
        ArrayList<String> arrNewList = new ArrayList<>();

        for (long count = 1; count <= gridAddCode.lu_getrows(); count++)
            if (gridAddCode.lu_isCellChecked(count, 1)) arrNewList.add(gridAddCode.lu_getGridData(count, 2));

        for (String selCode : arrNewList)
        {
            for (String regCode : arrBackUp)
            {
                if (regCode.equals(selCode))
                {
                    strResult = "이미 등록된 종목이 포함되어 있습니다.";
                    break;
                }
            }
            // Counts the duplicate too before breaking, but the count is used only when no
            // duplicate was found, and then it equals arrNewList.size().
            nAddedCount++;
            if (strResult != null) break;
        }

        if (strResult == null)
        {
            nAddedCount += arrBackUp.size();
            // Example: 28 registered and 3 new gives 31, which is over the limit. An empty
            // selection gets its own message only when the total stays within 30.
            if (nAddedCount > 30) strResult = "그룹당 최대 등록가능 종목수(30개) 초과";
            else if (arrNewList.size() <= 0) strResult = "선택하신 종목이 존재하지 않습니다.";
        }

        return strResult;
    }

    private void closeForm()
    {
        // Asks the form interface to handle message id 129.
        Message msg = new Message();
        msg.what = 129;
        m_pFormInterface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Parses the group list reply: a 1-byte heartbeat, a 4-digit group count, then 28 bytes per
     * group (2 code, 2 KSM, 20 name, 4 count). Each group becomes code+name in one string joined
     * by backticks; for example, groups ("00","A") and ("01","B") give "00A`01B".
     */
    private void dispatchGroupTR(Message msg)
    {
        int nOffset = 0;
        int nLength = 0;
        String strGroupCode = null;
        String strGroupName = null;
        String strKSMID = null;
        String strStockCount = null;

        byte[] Temp = (byte[]) msg.obj;

        // 0. 하트비트
        nLength = 1;
        String HeartBeat = getSubByteToString(Temp, nOffset, nLength).trim();
        nOffset += nLength;

        // 1. 총 그룹 개수
        nLength = 4;
        // Integer.parseInt throws NumberFormatException if the count field is not numeric after
        // trimming.
        int TotGroupCount = Integer.parseInt(getSubByteToString(Temp, nOffset, nLength).trim());
        nOffset += nLength;
        String strGroupList = "";
        int nSelIdx = 0;

        for(int i = 0; i < TotGroupCount; i++)
        {
            // 2. 그룹코드
            nLength = 2;
            strGroupCode = getSubByteToString(Temp,nOffset, nLength).trim();
            nOffset += nLength;


            // 3. KSM구분
            nLength = 2;
            strKSMID = getSubByteToString(Temp, nOffset, nLength).trim();
            nOffset += nLength;

            // 4. 그룹명
            nLength = 20;
            strGroupName = getSubByteToString(Temp, nOffset, nLength).trim();
            nOffset += nLength;

            // 5. 그룹내 종목수 (사용하지 않음)
            nLength = 4;
            strStockCount = getSubByteToString(Temp, nOffset, nLength).trim();
            nOffset += nLength;

            if (i == 0) strGroupList = strGroupCode + strGroupName.trim();
            else strGroupList += "`" + strGroupCode + strGroupName.trim();

            // Picks the combo row of the saved group; if no group matches, index 0 stays selected.
            if (m_strCurrentGroupCode.equals(strGroupCode)) nSelIdx = i;
        }

        // Combo data is later read back by lu_getdata in onRecvRUNMETHOD as the group code.
        m_cbGroupCombo.lu_setdata(strGroupList);
        m_cbGroupCombo.lu_setindex(nSelIdx);
    }


    /**
     * Parses the group's code list after a 4-byte count. The offset is not advanced after reading
     * the code, so each record moves 12 + 117 = 129 bytes, and record i's code starts at byte 4 +
     * 129*i + 12 (145 for i = 1).
     */
    private void dispatchList(Message msg)
    {
        int nOffset = 0;
        int nLength = 0;

        byte[] Temp = (byte[]) msg.obj;

        m_arrInterestList = new ArrayList<String>();

        // 1. 총 종목 개수
        nLength = 4;
        int TotItemCount = Integer.parseInt(getSubByteToString(Temp, nOffset, nLength).trim());
        nOffset += nLength;

        for(int i = 0; i < TotItemCount; i++)
        {
            // 앞 12바이트는 건너뜀
            nOffset += 12;

            // 종목코드
            nLength = 12;
            String strTemp = getSubByteToString(Temp, nOffset, nLength).trim();
            // Blank code fields are dropped, so the list may be shorter than TotItemCount.
            if(strTemp!=null && strTemp.length()>0)
                m_arrInterestList.add(strTemp);

            // 다음 종목까지 이동
            nOffset += 117;
        }
    }

    /**
     * Copies length bytes from offset and decodes them as MS949. Returns null if length is below
     * 1, if the range passes the end, or if the charset is missing; for example, a 10-byte buffer
     * with offset 8 and length 4 needs 12 bytes and gets null.
     */
    private String getSubByteToString(byte[] buf, int offset, int length)
    {
        try
        {
            byte[] temp;
            int str_length = buf.length;

            if (str_length < offset + length || length < 1)
                return null;

            temp = new byte[length];

            for (int i = offset; i < offset + length; i++)
                temp[i - offset] = buf[i];

            return new String(temp, "MS949");

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The order matters: controls are bound before listeners are attached, and the group code is
     * restored before requestGroupTR writes it into the request.
     */
    private void initialize()
    {
        m_strUserId = axLogin.sharedService().m_user;

        m_cbGroupCombo = (axCombo)m_pFormInterface.m_FormInterface.getObject(COMBO_GROUP_COMBO);
        m_gxAddCodeSearch = (axGridEx)m_pFormInterface.m_FormInterface.getObject(ADDCODE_GRIDEX_SEARCH);
        m_tabAddCodeType = (axTab)m_pFormInterface.m_FormInterface.getObject(ADDCODE_TAB_TYPE);
        m_tabSubType = (axTab)m_pFormInterface.m_FormInterface.getObject(ADDCODE_TAB_SUB_TYPE);
        m_etAddCodeSearch = (axEdit) m_pFormInterface.m_FormInterface.getObject(ADDCODE_EDIT_SEARCH);
        m_btAddCodeAdd = (axButton)m_pFormInterface.m_FormInterface.getObject(ADDCODE_BUTTON_ADD);
        m_btAddCodeVoice = (axButton)m_pFormInterface.m_FormInterface.getObject(ADDCODE_BUTTON_VOICE);

        m_tabAddCodeType.setOnObjectEventListener(m_objectListener);
        m_tabSubType.setOnObjectEventListener(m_objectListener);
        m_etAddCodeSearch.setOnObjectEventListener(m_objectListener);
        m_btAddCodeAdd.setOnObjectEventListener(m_objectListener);
        m_btAddCodeVoice.setOnObjectEventListener(m_objectListener);

        m_tabSubType.setVisible(false);

        m_strCurrentGroupCode = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
        // A stored value of "0" trims to length 1 and is replaced with "00".
        if (m_strCurrentGroupCode == null || m_strCurrentGroupCode.trim().length() < 2) m_strCurrentGroupCode = DEFAULT_GROUP_CODE;

        initializeAddCode();
        requestGroupTR();
    }

    /**
     * Fills the stock, ETF and history lists from the main listener by numeric kind, then splits
     * the kind-7 list into index, exchange and foreign lists. The grid is then seeded with the
     * whole stock list.
     */
    private void initializeAddCode()
    {
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);

        ArrayList<CodeInfo> arrIndexList = MainActivity.getMainInterface().getListener().getCodeList(7);

        m_arrIndexList = new ArrayList<CodeInfo>();
        m_arrForeignList = new ArrayList<CodeInfo>();
        m_arrExchangeList = new ArrayList<CodeInfo>();

        ArrayList<CodeInfo> arrOverseaList = new ArrayList<CodeInfo>();
        ArrayList<CodeInfo> arrExcSpecialList = new ArrayList<CodeInfo>();
        ArrayList<CodeInfo> arrExcOtherList = new ArrayList<CodeInfo>();

        // String.compareTo orders by UTF-16 code units and is case sensitive, not locale aware.
        Comparator<CodeInfo> nameComparator = new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo a1, CodeInfo a2) {
                return a1.strCodeName.compareTo(a2.strCodeName);
            }
        };

        ArrayList<CodeInfo> arrStockList = m_arrStockList;

        for(CodeInfo code : arrIndexList)
        {
            // strGubn "1" goes to the index list. Among the rest, strSubGubn "8" goes to the
            // foreign group, and "0", "9" and other values go to the exchange group.
            if(code.strGubn.equals("1"))
                m_arrIndexList.add(code);
            else if(!code.strSubGubn.equals("8"))
            {
                // The "0" entries keep their source order at the front of the exchange list; only
                // the two groups appended after them are sorted.
                if(code.strSubGubn.equals("0")) m_arrExchangeList.add(code);
                else if(code.strSubGubn.equals("9")) arrExcSpecialList.add(code);
                else arrExcOtherList.add(code);
            }
            else
            {
                if(code.strCodeName.contains("/")) m_arrForeignList.add(code);
                else arrOverseaList.add(code);
            }
        }

        Collections.sort(arrExcSpecialList, nameComparator);
        Collections.sort(arrExcOtherList, nameComparator);

        // The exchange list ends up as "0" entries, then other entries sorted by name, then "9"
        // entries sorted by name.
        for(CodeInfo code : arrExcOtherList) m_arrExchangeList.add(code);
        for(CodeInfo code : arrExcSpecialList) m_arrExchangeList.add(code);

        // The names containing "/" are sorted on their own before the other "8" entries are
        // appended, so each block is sorted separately.
        Collections.sort(m_arrForeignList, nameComparator);
        Collections.sort(arrOverseaList, nameComparator);

        for(CodeInfo code : arrOverseaList) m_arrForeignList.add(code);

        // This seeds the grid directly, so m_strSearchedText stays null and the first searchCode
        // still repopulates the grid.
        for(int i = 0; i < arrStockList.size(); i++)
        {
            m_gxAddCodeSearch.setItemData(arrStockList.get(i).strCodeName, i, 2, false);
            m_gxAddCodeSearch.setItemData(arrStockList.get(i).strCode, i, 1, false);
        }

        m_gxAddCodeSearch.refresh();
    }

    /**
     * Clears the grid and rewrites it from row 0 with the entries that pass the filter, keeping
     * list order. With an empty key every entry is shown. Otherwise an entry stays if the key is a
     * case-insensitive prefix of its code, or appears in its uppercased name or initials. For
     * example, key "AB" keeps code "ABC1" but drops code "XAB" unless the name or initials contain
     * "AB".
     */
    private void searchCode(int nSearchType, String strSearchText)
    {
        // 같은 조건으로 이미 검색한 경우 다시 검색하지 않음
        if (m_strSearchedText != null && m_strSearchedText.equals(strSearchText) && m_nSearchedType == nSearchType)
            return;

        m_strSearchedText = strSearchText;
        m_nSearchedType = nSearchType;

        m_gxAddCodeSearch.clear();

        String strKey = strSearchText.trim().toUpperCase();
        int nRow = 0;

        ArrayList<CodeInfo> arrTarget;
        if (nSearchType == ADDCODE_CODETYPE_STOCK) arrTarget = m_arrStockList;
        else if (nSearchType == ADDCODE_CODETYPE_ETF) arrTarget = m_arrETFList;
        else if (nSearchType == ADDCODE_CODETYPE_INDEX) arrTarget = m_arrIndexList;
        else if (nSearchType == ADDCODE_CODETYPE_FO) arrTarget = m_arrForeignList;
        else if (nSearchType == ADDCODE_CODETYPE_EX) arrTarget = m_arrExchangeList;
        else arrTarget = m_arrHistoryList;

        for (CodeInfo code : arrTarget)
        {
            // 검색어가 있으면 코드 앞부분, 종목명, 초성 중 하나와 일치하는 항목만 표시
            if (strKey != null && strKey.trim().length() != 0
                    && (strKey.length() > code.strCode.length() || !strKey.equals(code.strCode.toUpperCase().substring(0, strKey.length())))
                    && !code.strCodeName.toUpperCase().contains(strKey)
                    && !code.strInitial.toUpperCase().contains(strKey))
                continue;

            m_gxAddCodeSearch.setItemData(code.strCodeName, nRow, 2, false);
            m_gxAddCodeSearch.setItemData(code.strCode, nRow, 1, false);
            nRow++;
        }

        m_gxAddCodeSearch.refresh();
    }

    /*****************************************************************************************
     * OnRecvStream...
     * 서버에서 받은 Data Return
     ******************************************************************************************/
    private void onRecvSTREAM(byte[] buf, int length, int id)
    {
        // Parsing is deferred to the Handler by posting the buffer under the same key; the add
        // reply carries no buffer because only its arrival matters.
        Message msg = new Message();
        switch (id)
        {
            case TRKEY_PIWO2001:
                msg.obj = buf;
                msg.what = TRKEY_PIWO2001;
                m_mHandler.sendMessage(msg);
                break;

            case TRKEY_PIDOHOME:                // 관심종목
                msg.obj = buf;
                msg.what = TRKEY_PIDOHOME;
                m_mHandler.sendMessage(msg);
                break;

            case TRKEY_ADD_CODE:
                msg.what = TRKEY_ADD_CODE;
                m_mHandler.sendMessage(msg);
                break;
            default :
                break;
        }
    }

    /*****************************************************************************************
     * OnRecvPush...
     * 서버에서 받은 PUSH Data Return
     ******************************************************************************************/
    private void onRecvPUSH(Message msg){

    }

    /****************************************************************************************
     * OnRecvFREE...
     *
     * HTS에서 View를 종료하는 message
     ******************************************************************************************/
    private void onRecvFREE(Message msg)
    {
        // Called when the host frees the view; the context, self reference and form interface are
        // dropped.
        m_pContext = null;
        m_pFormController = null;
        m_pFormInterface = null;
    }

    /******************************************************************************************
     * OnRecvRUNMETHOD
     *
     * HTS에서 수신 받은 RUNMETHOD
     ******************************************************************************************/

    private void onRecvRUNMETHOD(Message msg)
    {
        // Only the first argument is checked. For "requestInterest", the combo's data becomes the
        // group code and is saved under the key initialize reads back, and then that group's codes
        // are requested.
        AxisEvents.evArgs ev = (AxisEvents.evArgs)(msg.obj);
        Object value = ev.m_obj[0];

        if(value.equals(CODELIST_INTEREST))
        {
            m_strCurrentGroupCode = m_cbGroupCombo.lu_getdata();
            axRepository aXrp = axRepository.getInstance(MainConstants.getResourcePath(m_pContext));
            aXrp.setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", m_strCurrentGroupCode);

            requestList();
        }
    }

    private void requestGroupCodeUpdateTR(String[] arrList)
    {
        int nLength = 0;
        int nOffset = 0;
        String strInput = null;
        // The header is 36+1+2+20+4 = 63 bytes, followed by 30 bytes per code (12 code, 18 spare);
        // for example, 5 codes need 213 bytes.
        byte[] buf = new byte[63 + arrList.length * 12 + arrList.length * 18];

        // 1.디바이스ID
        nLength = 36;
        strInput = ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), nLength, true);
        SetTRByte(buf, strInput, nOffset, nLength,false);
        nOffset += nLength;

        // 2. 구분 (U)
        nLength = 1;
        strInput = ObjectUtils.convertStringToNString("U", nLength, true);
        SetTRByte(buf, strInput, nOffset, nLength,false);
        nOffset += nLength;

        // 3. 그룹코드
        nLength = 2;
        strInput = ObjectUtils.convertStringToNString(m_strCurrentGroupCode, nLength, true);
        SetTRByte(buf, strInput, nOffset, nLength,false);
        nOffset += nLength;

        // 4. 그룹명
        nLength = 20;
        // The name is encoded as KSC5601 bytes and padded or cut to 20 bytes, because a Korean
        // character takes two bytes there.
        String strTemp = m_cbGroupCombo.lu_gettext().trim();
        strInput = ObjectUtils.convertStringToNString(strTemp, strTemp.length(), true);
        SetTRByte(buf, strInput, nOffset, nLength, true);
        nOffset += nLength;

        // 5. 종목수
        nLength = 4;
        // The code count is written as a decimal string in a 4-byte field, for example "5".
        strInput = ObjectUtils.convertStringToNString(arrList.length + "", nLength, true);
        SetTRByte(buf, strInput, nOffset, nLength, false);
        nOffset += nLength;

        // 반복(종목수) {
        for(int i = 0; i < arrList.length; i++)
        {
            // 6. 종목코드
            nLength = 12;
            strInput = ObjectUtils.convertStringToNString(arrList[i], nLength, true);
            SetTRByte(buf, strInput, nOffset, nLength, false);
            nOffset += nLength;

            // 7.보조키
            nLength = 18;
            //보조키 미사용
            strInput = ObjectUtils.convertStringToNString("", nLength, true);
            SetTRByte(buf,strInput, nOffset, nLength, false);
            nOffset += nLength;
        }
        // }

        requestTR(TRKEY_ADD_CODE, TR_PIWO2001, buf, 0);

        return;
    }

    /**
     * Builds the "L" group list request with the same 63-character header layout as the update,
     * but with no codes. Its reply, keyed TRKEY_PIWO2001, goes to dispatchGroupTR.
     */
    private void requestGroupTR()
    {
        StringBuffer sBuffer = new StringBuffer();
        int nLength = 0;
        String strInput = null;

        // 1.디바이스ID
        strInput = ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36, true);
        sBuffer.append(strInput);

        // 2. 구분 (L)
        nLength = 1;
        strInput = ObjectUtils.convertStringToNString("L", nLength, true);
        sBuffer.append(strInput);

        // 3. 그룹코드
        nLength = 2;
        strInput = ObjectUtils.convertStringToNString(m_strCurrentGroupCode, nLength, true);
        sBuffer.append(strInput);

        // 4. 그룹명
        nLength = 20;
        strInput = ObjectUtils.convertStringToNString("", nLength, true);
        sBuffer.append(strInput);

        // 5.종목수
        nLength = 4;
        strInput = ObjectUtils.convertStringToNString("0000", nLength, true);
        sBuffer.append(strInput);

        // getBytes() with no charset uses the platform default encoding.
        requestTR(TRKEY_PIWO2001, TR_PIWO2001, sBuffer.toString().getBytes(), 0);
    }

    /**
     * A 15-character request (1 kind, 12 user id, 2 group code); its reply, keyed TRKEY_PIDOHOME,
     * goes to dispatchList.
     */
    private void requestList()
    {
        StringBuffer sBuffer = new StringBuffer();
        String strInput = null;

        // 1. 조회구분
        strInput = ObjectUtils.convertStringToNString("1", 1, true);
        sBuffer.append(strInput);

        // 2. 사용자아이디
        strInput = ObjectUtils.convertStringToNString(m_strUserId, 12, true);
        sBuffer.append(strInput);

        // 3. 관심종목 그룹코드
        strInput = ObjectUtils.convertStringToNString(m_strCurrentGroupCode, 2, true);
        sBuffer.append(strInput);

        requestTR(TRKEY_PIDOHOME, TR_PIDOHOME, sBuffer.toString().getBytes(), 0);
    }

    /***********************************************************************************************
     * OnRecvFMEvent..
     * 폼에서 발생하는 이벤트..
     ***********************************************************************************************/
    private void onRecvFMEVENT(Message msg)
    {

    }


    //Requst Send
    public void requestTR(int nTR, String strTR, byte[] temp, int nSendKey)
    {
        Message msg = new Message();
        // Message 134 carries the request in evArgs slots 1 to 5; slot 0 is left null.
        msg.what = 134;

        AxisEvents.evArgs ev = new AxisEvents.evArgs();
        ev.m_countObj = 6; // m_obj배열의 ID 개수
        ev.m_obj = new Object[ev.m_countObj]; // id 개수만큼 배열 생성
        ev.m_obj[1] = nTR;
        ev.m_obj[2] = strTR;       //tr
        ev.m_obj[3] = temp;        //전송버퍼
        ev.m_obj[4] = temp.length; //전송버퍼길이
        ev.m_obj[5] = nSendKey;
        msg.obj = ev;
        m_pFormInterface.m_FormInterface.OnMessage(msg);
    }

    /***************************************************************************************
     * OnHTSRecv
     * HTS에서 들어오는 모든 메시지 처리
     **************************************************************************************/
    public void onRecv(int nMsgID, Message msg)
    {
        // Message ids 1 to 5 select the handler; for stream messages, arg1 is the length and arg2
        // is the key that onRecvSTREAM switches on.
        switch (nMsgID)
        {
            case 1:

                onRecvSTREAM(((byte[]) msg.obj), msg.arg1, msg.arg2);
                break;

            //폼에서 발생하는 이벤트..
            case 3:

                onRecvFMEVENT(msg);
                break;

            case 4:

                onRecvRUNMETHOD(msg);
                break;

            case 5:

                onRecvFREE(msg);
                break;
            case 2:

                onRecvPUSH(msg);
                break;
            default:
                break;
        }
    }
}
