/*
 * Drives the interest list on the home form: it registers itself as the form's listener, requests
 * a group list (PIWO2001) and a per-tab row list (PIDOHOME), and fills a ListView from the
 * fixed-width byte replies. Replies arrive in onRecv as STREAM callbacks, are posted to a Handler
 * keyed by the TR key, and are parsed into ListItemInfo rows, each with its own HomeListItem view.
 * PUSH callbacks update matching rows in place by RTS code, and RUNMETHOD calls from the form
 * script switch tabs, refresh or sort. The tab index, group code and user id are shared state read
 * when each request is built, and the FREE callback saves the group code and drops the form
 * references.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.HomeListItem;
import axis.custom.list.ScrollViewNoFling;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemCellInfo;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axBox;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.screen.ScreenConstants;

// Main Activity Interest Form View Controller
public class InterestView implements piAxisFormListener{
    // Request TR KEY
    private final int TRKEY_PIDOHOME = 48;
    /**
     * Each key is passed to requestTR and comes back as the stream command in onRecvSTREAM, which
     * routes on it, so the two values must differ for replies to reach the right parser.
     */
    private final int TRKEY_PIWO2001 = 49;

    // Request TR Code
    private final String TR_PIDOHOME = "PIDOHOME";
    /**
     * The TR code is sent next to its key in requestTR; PIWO2001 replies carry the group list and
     * PIDOHOME replies carry the rows for one tab.
     */
    private final String TR_PIWO2001 = "PIWO2001";

    // Tab Index
    private final String TAB_INDEX_RECENT = "0"; // 최근 확인
    /**
     * Tab values are single characters because requestList writes the tab into a 1-byte field;
     * only the recent tab also appends the history codes to its request.
     */
    private final String TAB_INDEX_INTEREST = "1"; // 관심 종목
    /**
     * The two double tabs behave differently in dispatchList: a record count of 9999 shows an
     * image instead of rows, and rows flagged in the astro field hide name, price and rate instead
     * of the foreign and organ columns.
     */
    private final String TAB_INDEX_DOUBLE_DRAG = "2"; // 쌍끌이
    private final String TAB_INDEX_DOUBLE_SELL = "3"; // 쌍팔이

    // Control variables
    private final String DEFAULT_GROUP_CODE = "00";
    /**
     * Context and both form references are set in the constructor and nulled by onRecvFREE, so
     * they hold only between construction and the FREE callback; the default group code "00" is
     * used when no saved code of at least two characters exists.
     */
    private Context m_pContext = null;

    private InterestView m_pFormController = null;
    private AxisFormInterface m_pFormInterface = null;

    /**
     * Both dispatchList and setScroll touch the scroll view only when it is non-null.
     */
    private ScrollViewNoFling m_scView = null;
    /**
     * Root view of the form, taken in initialize; createListView adds the list to it.
     */
    private ViewGroup m_viewForm = null;
    private ListView m_lvListView = null;

    // Current info
    private String m_strCurrentGroupCode = null;
    /**
     * With the group code above, the user id and tab index fill the fixed fields of each PIDOHOME
     * request; the user id is read once from the login service in initialize.
     */
    private String m_strUserId = null;
    /**
     * One of the TAB_INDEX values; refresh chooses the request from it, and the parser, push
     * updates and click handler pass it on to decide masking and layout.
     */
    private String m_strTabIndex = null;

    /**
     * Refilled from the main listener on each requestList call; its codes go into the request only
     * on the recent tab.
     */
    private ArrayList<CodeInfo> m_arrHistoryList = null;

    // List view variables
    private final int INTEREST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.f);
    private final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(679.f);
    /**
     * The list is pushed down by this top margin and spans INTEREST_WIDTH; its height comes from
     * form object BOX0, not from these constants.
     */
    private final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50.f);
    /**
     * Holds the ListItemInfo rows; dispatchList replaces the whole list, while push updates,
     * sorting and clicks read it back.
     */
    private AxListAdapter m_InterestAdapter = null;

    // Flag variables
    private Boolean m_touch = false;
    private Boolean m_isRTS = true;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so stream
     * replies are parsed and views changed on that thread rather than on the caller's.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRKEY_PIDOHOME:
                    dispatchList(msg);
                    break;

                case TRKEY_PIWO2001:
                    dispatchGroupTR(msg);
                    break;

                default:
                    break;
            }
        }

    };

    // Sort state
    private int m_nSortedColumn = -1;
    /**
     * A sorted column of -1 means nothing is sorted yet, so the first sortCol never toggles
     * direction; an ascend flag of 0 sorts descending and 1 sorts ascending.
     */
    private int m_nSortedAscend = 0;

    // Constructor
    public InterestView(Context pContext, AxisFormInterface pFormInterface) {
        m_pContext = pContext;
        m_pFormController = this;

        // The listener and its channels must be registered before initialize sends the first
        // requests, or their replies and callbacks would not reach onRecv.
        m_pFormInterface = pFormInterface;
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        m_pFormInterface.setListener("PUSH_LISTENER");

        // Runs last because it needs the form interface and its form view set above.
        initialize();
    }

    // Create list view
    private void createListView() {
        // BOX0 must exist on the form and be an axBox, or the cast throws; its height becomes the
        // list height.
        axBaseObject box = (axBox)m_pFormInterface.m_FormInterface.getObject("BOX0");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(INTEREST_WIDTH, box.getRect(false).height(), Gravity.TOP | Gravity.LEFT);
        params.setMargins(0, INTEREST_LIST_TOP, 0, 0);
        m_lvListView = new ListView(m_pContext);
        m_lvListView.setAnimationCacheEnabled(false);
        m_lvListView.setScrollingCacheEnabled(false);
        m_lvListView.setLayoutParams(params);
        m_lvListView.setBackgroundColor(0);
        m_lvListView.setDivider(new ColorDrawable(AxisColor.getARGB(0)));
        m_lvListView.setSelector(R.drawable.item_selector);
        // The click listener field is initialised before the constructor body runs, so it is
        // already non-null here even though it is declared further down.
        m_lvListView.setOnItemClickListener(m_listItemClickListener);
        m_InterestAdapter = new AxListAdapter();
        m_lvListView.setAdapter(m_InterestAdapter);

        // Inserting at child index 0 makes the list draw beneath the form's other objects, such as
        // the empty label.
        m_viewForm.addView(m_lvListView, 0);
    }

    // Update interest group list.
    private void dispatchGroupTR(Message msg) {
        // Data process subroutine.
        byte[] pData = (byte[])msg.obj;

        // The reply holds a 1-byte type, a 4-byte count, then one 28-byte record per group (code
        // 2, class 2, name 20, rep code 4); with a count of 3, records start at offsets 5, 33 and
        // 61.
        String strTrType = getSubByteToString(pData, 0, 1).trim();
        int nFieldCount = Integer.parseInt(getSubByteToString(pData, 1, 4).trim());
        String strGroupData = "";
        int nSelectedIndex = 0;

        int index = 5;

        for (int i = 0; i < nFieldCount; i++) {
            String strCode = getSubByteToString(pData, index, 2).trim();
            index += 2;

            String strClass = getSubByteToString(pData, index, 2).trim();
            index += 2;

            String strName = getSubByteToString(pData, index, 20).trim();
            index += 20;

            String strRepCode = getSubByteToString(pData, index, 4).trim();
            index += 4;

            // Entries are code plus name joined by a backtick; groups "00" "Main" and "01" "Tech"
            // give "00Main`01Tech".
            if (i == 0) {
                strGroupData = strCode + strName.trim();
            } else {
                strGroupData = strGroupData + "`" + strCode + strName.trim();
            }

            // The selection stays 0 when no group matches the current code; if several match, the
            // last one wins.
            if (m_strCurrentGroupCode.equals(strCode)) {
                nSelectedIndex = i;
            }
        }

        // The index is sent after setGroupData so it points into the entries just loaded.
        m_pFormInterface.m_FormInterface.runScript("setGroupData", strGroupData);
        m_pFormInterface.m_FormInterface.runScript("setGroupIndex", "" + nSelectedIndex);
    }

    // Update Sise Interest Data.
    private void dispatchList(Message msg) {
        try {
            // The empty label is shown only for the 9999 case on the double tabs and is hidden for
            // every other reply.
            axLabel lb = (axLabel)m_pFormInterface.m_FormInterface.getObject("lbEmpty");

            // Data process subroutine.
            byte[] pData = (byte[]) msg.obj;

            ArrayList<ListItemInfo> SiseItems  = new ArrayList<>();
            ArrayList<String> codeInfo = new ArrayList<>();

            if(m_scView != null) {
                m_scView.setScrollX(0);
            }

            int index = 0;
            // The reply holds a 4-byte count, then 129-byte records: RTS code 12, code 12, name
            // 40, current 9, diff 9, rate 9, foreign 16, organ 16, short strength 4, astro 1, type
            // 1; the second record starts at 4 + 129 = 133.
            int recordCount = Integer.parseInt(getSubByteToString(pData, index, 4).trim());
            index += 4;

            // Initialize Pop data.
            pushData("FREE_USER", "0");

            // On the double tabs a count of 9999 shows the tab's image and parses no rows, so the
            // adapter receives an empty list.
            if (recordCount == 9999 && (m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG) || m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL))) {
                if (m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG)) {
                    lb.lu_setimage("img_004.png");
                } else if (m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL)) {
                    lb.lu_setimage("img_005.png");
                }
                lb.lu_setvisible(true);
                recordCount = 0;
            } else {
                lb.lu_setvisible(false);
            }

            for (int i = 0; i < recordCount; i++) {
                ListItemInfo pListItem = new ListItemInfo();
                ListItemCellInfo pListItemCell = new ListItemCellInfo();

                // If the buffer is shorter than a field, getSubByteToString returns null and
                // trim() throws; the catch below then skips updateList, so the previous rows
                // remain.
                String temp = getSubByteToString(pData, index, 12).trim();

                // An empty field leaves the cell's default value in place.
                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strRTSCode = temp;
                }
                index += 12;

                temp = getSubByteToString(pData, index, 12).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strCode = temp;
                    codeInfo.add(temp);
                }
                index += 12;

                temp = getSubByteToString(pData, index, 40).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strCodeName = temp;
                }
                index += 40;

                temp = getSubByteToString(pData, index, 9).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strCurrent = temp;
                }
                index += 9;

                temp = getSubByteToString(pData, index, 9).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strDiff = temp;
                }
                index += 9;

                temp = getSubByteToString(pData, index, 9).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strRate = temp;
                }
                index += 9;

                temp = getSubByteToString(pData, index, 16).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strForeignState = temp;
                }
                index += 16;

                temp = getSubByteToString(pData, index, 16).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strOrganState = temp;
                }
                index += 16;

                temp = getSubByteToString(pData, index, 4).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strShortStrength = temp;
                }
                index += 4;

                temp = getSubByteToString(pData, index, 1).trim();

                if (temp != null && temp.length() > 0) {
                    pListItemCell.m_strAstro = temp;

                    // Masking is applied to the cell before the HomeListItem is built, so the view
                    // shows the "****" text.
                    if (temp.equals("1")) {
                        pushData("FREE_USER", "1");

                        if (m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG) || m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL)) {
                            pListItemCell.m_strCodeName = "****";
                            pListItemCell.m_strCurrent = "****";
                            pListItemCell.m_strRate = "****";
                        } else {
                            pListItemCell.m_strForeignState = "****";
                            pListItemCell.m_strOrganState = "****";
                        }
                    }
                }
                index++;

                temp = getSubByteToString(pData, index, 1).trim();

                // Type "1" makes a click open SI_SCREEN_INDEX_CURRENT; anything else opens screen
                // 901.
                if (temp!= null && temp.equals("1")) {
                    pListItemCell.m_nType = 1;
                } else {
                    pListItemCell.m_nType = 0;
                }
                index++;

                // Create Custom List View Item
                HomeListItem item = new HomeListItem(m_pContext, pListItemCell, m_strTabIndex);

                // The row data is its position in the new list and its code.
                String strTemp[] = {SiseItems.size() + "", pListItemCell.m_strCode};
                pListItem.m_listItemCellInfo = pListItemCell;
                pListItem.setData(strTemp);

                pListItem.type = ListItemInfo.ItemType.Sise;
                pListItem.setView(item);

                SiseItems.add(pListItem);
            }
            m_InterestAdapter.updateList(SiseItems);

            // Rows are replaced wholesale, so the list jumps back to the first row.
            m_lvListView.setSelection(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Convert String from byte
    private String getSubByteToString(byte[] source, int start, int copyLen)
    {
        // Returns null when the range runs past the end or the length is below 1: a 10-byte source
        // with start 8 and length 4 needs 12 bytes, so null.
        int sourcelen = source.length;

        if (sourcelen < start + copyLen || copyLen < 1)
            return null;

        byte[] bOut = new byte[copyLen];
        for (int i = start; i < start + copyLen; i++) {
            bOut[i - start] = source[i];
        }
        try {
            // Bytes are decoded with the MS949 charset, and any trailing padding stays in the
            // result for callers to trim.
            return new String(bOut, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    // TR Request to API Server
    private void initSendTR() {
        // The saved group code is read before any request because both requests send it.
        m_strCurrentGroupCode = axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");

        if (m_strCurrentGroupCode == null || m_strCurrentGroupCode.trim().length() < 2) {
            m_strCurrentGroupCode = DEFAULT_GROUP_CODE;
        }

        // The two requests run asynchronously and their replies may arrive in either order; each
        // parser handles only its own data.
        requestGroupTR();
        refresh();
    }

    private void initialize() {
        String strData = null;

        m_strTabIndex = null;
        // strData is never assigned, so the tab always starts as the interest tab.
        if (strData == null || strData.isEmpty()) {
            m_strTabIndex = TAB_INDEX_INTEREST;
        }

        m_strUserId = axLogin.sharedService().m_user;
        m_viewForm = (ViewGroup) m_pFormInterface.m_FormInterface.getFormView();

        // The list and adapter must exist before initSendTR, because the reply handler writes into
        // them.
        createListView();
        initSendTR();
    }

    private void onRecvFREE(Message msg) {
        // Save Current Group Code
        axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", m_strCurrentGroupCode);

        // Pending reply messages are dropped so no parser runs after the references below are
        // nulled.
        m_mHandler.removeCallbacksAndMessages(null);
        m_pContext = null;
        m_pFormController = null;
        m_pFormInterface = null;
    }

    private void onRecvFMEVENT(Message msg) {}

    private void onRecvPUSH(Message msg) {
        pushSiseData((AxisEvents.evArgs) msg.obj);
    }

    private void onRecvRUNMETHOD(Message msg) {
        AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;

        // m_obj[0] names the script call; requestInterest also carries the new group code in
        // m_obj[1] and saves it, and refresh reloads the group list as well as the rows.
        if (args.m_obj[0].equals("requestRecent"))  {
            setCurrentTab(TAB_INDEX_RECENT);
            refresh();
        } else if (args.m_obj[0].equals("requestInterest"))  {
            m_strCurrentGroupCode = (String) args.m_obj[1];
            setCurrentTab(TAB_INDEX_INTEREST);
            axRepository.getInstance(MainConstants.getResourcePath(m_pContext)).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", m_strCurrentGroupCode);
            refresh();
        } else if (args.m_obj[0].equals("requestDoubleDrag"))  {
            setCurrentTab(TAB_INDEX_DOUBLE_DRAG);
            refresh();
        } else if (args.m_obj[0].equals("requestDoubleSell"))  {
            setCurrentTab(TAB_INDEX_DOUBLE_SELL);
            refresh();
        } else if (args.m_obj[0].equals("refresh")) {
            initSendTR();
        } else if (args.m_obj[0].equals("sortCol")) {
            // Sorting is refused while the last reply contained masked rows; the column arrives as
            // a string in m_obj[1].
            if (popData("FREE_USER").equals("1")) {
                return;
            }

            sortInterestData(Integer.parseInt((String)args.m_obj[1]));
        }
    }

    // Receive data from API server.
    private void onRecvSTREAM(byte[] pData, int nLen, int nCmd) {
        // Replies come in as raw bytes; the command is the TR key given to requestTR, and commands
        // not listed are ignored.
        Message msg = new Message();

        switch (nCmd) {
            case TRKEY_PIDOHOME:
                msg.obj = pData;
                msg.what = TRKEY_PIDOHOME;
                m_mHandler.sendMessage(msg);
                break;

            case TRKEY_PIWO2001:
                msg.obj = pData;
                msg.what = TRKEY_PIWO2001;
                m_mHandler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    // Get flag data in main container activity
    private String popData(String strKey) {
        Message msg = new Message();
        msg.what = 131;
        msg.obj = strKey;
        // The value is read back from msg.obj after OnMessage returns, so the handler has to
        // replace the key with the stored value in the same message.
        m_pFormInterface.m_FormInterface.OnMessage(msg);

        return (String)msg.obj;
    }

    // Save flag data to main container activity
    public void pushData(String strKey, String strData) {
        Message msg = new Message();
        msg.what = 130;
        // Key and value are joined by a tab, for example "FREE_USER\t1".
        msg.obj = strKey + "\t" + strData;

        m_pFormInterface.m_FormInterface.OnMessage(msg);
    }

    // Push live data from API server
    private void pushCellData(ListItemInfo info, AxisPush push) {
        // The model is updated first so the view is redrawn from the pushed values.
        info.m_listItemCellInfo.pushData(push);
        ((HomeListItem)info.getView()).updateInfo(info.m_listItemCellInfo, true, m_strTabIndex);
    }

    private void pushSiseData(AxisEvents.evArgs args) {
        List<ListItemInfo> items = null;

        try {
            items = m_InterestAdapter.getList();

            for (int i = 0; i < items.size(); i++) {

                String rts_code = items.get(i).m_listItemCellInfo.m_strRTSCode;

                // m_obj[0] is the RTS code, and every row with that code is updated; when m_obj[1]
                // holds a non-empty list only its last push is applied, otherwise the single push
                // in m_obj[2] is used.
                if (args.m_obj[0].equals(rts_code)) {
                    ArrayList<AxisPush> ps = null;
                    if (args.m_obj[1] != null) {
                        ps = (ArrayList<AxisPush>) args.m_obj[1];
                    }

                    if (ps != null && ps.size() > 0) {
                        pushCellData(items.get(i), ps.get(ps.size() - 1));
                    } else {
                        pushCellData(items.get(i), (AxisPush) args.m_obj[2]);
                    }
                }
            }
        }
        catch (Exception e) {}
    }

    // Request the list for the current tab.
    private void refresh() {
        // The request always uses the current tab; an unknown tab value sends nothing.
        if (m_strTabIndex.equals(TAB_INDEX_RECENT)) {
            requestList(TAB_INDEX_RECENT);
        } else if (m_strTabIndex.equals(TAB_INDEX_INTEREST)) {
            requestList(TAB_INDEX_INTEREST);
        } else if (m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG)) {
            requestList(TAB_INDEX_DOUBLE_DRAG);
        } else if (m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL)) {
            requestList(TAB_INDEX_DOUBLE_SELL);
        }
    }

    private void requestGroupTR() {
        StringBuffer buf = new StringBuffer();
        // The request is 63 bytes: device UUID 36, "L" 1, group code 2, 20 blanks and "0000" 4;
        // the bytes come from the platform default charset.
        buf.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        buf.append(ObjectUtils.convertStringToNString("L", 1, true));
        buf.append(ObjectUtils.convertStringToNString(m_strCurrentGroupCode, 2, true));
        buf.append(ObjectUtils.convertStringToNString("", 20, true));
        buf.append(ObjectUtils.convertStringToNString("0000", 4, true));

        requestTR(TRKEY_PIWO2001, TR_PIWO2001, buf.toString().getBytes(), 0);
    }

    // Request Sise List data.
    private void requestList(String strTabIndex) {
        StringBuffer buf = new StringBuffer();
        // The base request is 15 bytes (tab 1, user id 12, group code 2); on the recent tab with
        // three history codes it grows by a 2-byte count and 3 × 12 bytes to 53.
        buf.append(ObjectUtils.convertStringToNString(strTabIndex, 1, true));
        buf.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true));
        buf.append(ObjectUtils.convertStringToNString(m_strCurrentGroupCode, 2, true));

        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);

        if (m_arrHistoryList != null && m_arrHistoryList.size() > 0 && m_strTabIndex.equals(TAB_INDEX_RECENT)) {
            buf.append(ObjectUtils.convertStringToNString(Integer.toString(m_arrHistoryList.size()), 2, true));

            for (int i = 0; i < m_arrHistoryList.size(); i++) {
                buf.append(ObjectUtils.convertStringToNString(m_arrHistoryList.get(i).strCode, 12, true));
            }
        }

        requestTR(TRKEY_PIDOHOME, TR_PIDOHOME, buf.toString().getBytes(), 0);
    }

    // Update current tab.
    private void setCurrentTab(String index) {
        m_strTabIndex = index;
        // The tab is also stored under HOME_VIEW_TAB through the main listener.
        MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TAB", index);
    }

    private void sortInterestData(int col) {
        // Clicking the same column flips direction, while a new column keeps the current
        // direction: column 1 at flag 0 sorts descending, column 1 again sorts ascending, then
        // column 2 stays ascending.
        if (m_nSortedColumn == col) {

            m_nSortedAscend = m_nSortedAscend == 0 ? 1 : 0;

        }

        m_nSortedColumn = col;

        Comparator compare = new Comparator<ListItemCellInfo>(){
            @Override
            public int compare(ListItemCellInfo info1, ListItemCellInfo info2) {
                if (info1 == null || info2 == null) {
                    return 0;
                }

                int order = m_nSortedAscend;
                int c = col;

                String val1 = null;
                String val2 = null;

                // Column 0 compares names, column 1 compares current prices with any signs
                // removed, and column 2 compares rates with the minus sign kept.
                switch (c) {

                    case 0: // Name
                        val1 = info1.m_strCodeName.trim();
                        val2 = info2.m_strCodeName.trim();
                        break;

                    case 1: // Current

                        val1 = info1.m_strCurrent.trim();
                        val1 = val1.replace("-", "");
                        val1 = val1.replace("+", "");
                        val1 = val1.trim();

                        val2 = info2.m_strCurrent.trim();
                        val2 = val2.replace("-", "");
                        val2 = val2.replace("+", "");
                        val2 = val2.trim();

                        break;

                    case 2: // Rate

                        val1 = info1.m_strRate.trim();
                        val1 = val1.replace("-", "");
                        val1 = val1.replace("+","");
                        val1 = val1.trim();
                        // The sign is taken from the raw text, so "-1.50" becomes "-1.50" again
                        // while "+2.00" becomes "2.00".
                        if (info1.m_strRate.trim().length() > 0) {
                            if (info1.m_strRate.trim().charAt(0) == '-') {
                                val1 = "-" + val1;
                            }
                        }

                        val2 = info2.m_strRate.trim();
                        val2 = val2.replace("-", "");
                        val2 = val2.replace("+", "");
                        val2 = val2.trim();
                        if (info2.m_strRate.trim().length() > 0) {
                            if (info2.m_strRate.trim().charAt(0) == '-') {
                                val2 = "-" + val2;
                            }
                        }

                        break;
                }

                // Values compare as numbers only when both parse as floats; otherwise empty values
                // go last in either direction and the rest compare as strings.
                if (ObjectUtils.isFloat(val1) && ObjectUtils.isFloat(val2)) {
                    float v1 = Float.parseFloat(val1);
                    float v2 = Float.parseFloat(val2);

                    if (v1 == v2) {
                        return 0;
                    }

                    if (order > 0) {

                        if (v1 - v2 > 0) {
                            return 1;
                        }

                        else {
                            return -1;
                        }

                    } else {

                        if (v2 - v1 > 0) {
                            return 1;
                        } else {
                            return -1;
                        }

                    }

                } else {

                    if (ObjectUtils.isEmpty(val1)) {
                        return 1;
                    }

                    if (ObjectUtils.isEmpty(val2)) {
                        return -1;
                    }

                    if (order > 0) {
                        return val1.compareTo(val2);
                    } else {
                        return val2.compareTo(val1);
                    }
                }
            }
        };

        List<ListItemCellInfo> infoList = new ArrayList<>();
        // The cell infos are collected from each row's view, sorted as an array, and written back
        // in order, so rows keep their views and only rebind the data; Arrays.sort on objects is
        // stable, so equal values keep their current order.
        List<ListItemInfo> items = ((AxListAdapter)m_lvListView.getAdapter()).getList();

        for (ListItemInfo item : items) {
            infoList.add(((HomeListItem)item.getView()).getInfo());
        }

        ListItemCellInfo pListItemCells[] = infoList.toArray(new ListItemCellInfo[infoList.size()]);

        Arrays.sort(pListItemCells, compare);

        for (int i = 0; i < infoList.size(); i++) {
            ((AxListAdapter)m_lvListView.getAdapter()).getList().get(i).m_listItemCellInfo = pListItemCells[i];
            ((HomeListItem)((AxListAdapter)m_lvListView.getAdapter()).getList().get(i).getView()).updateInfo(pListItemCells[i], false, m_strTabIndex);
        }
    }

    /*
     * AxisFormInterfaces callback method
     */

    @Override
    public void onRecv(int nCmd, Message msg) {
        // STREAM carries the data in obj, its length in arg1 and the TR key in arg2.
        switch (nCmd) {
            case 3: // FMEVENT
                onRecvFMEVENT(msg);
                break;

            case 4: // RUNMETHOD
                onRecvRUNMETHOD(msg);
                break;

            case 1: // STREAM
                onRecvSTREAM((byte[])msg.obj, msg.arg1, msg.arg2);
                break;

            case 2: // PUSH
                onRecvPUSH(msg);
                break;

            case 5: // FREE
                onRecvFREE(msg);
                break;

            default:
                break;
        }
    }

    // AxisForm Interface request
    public void requestTR(int nKey, String strTR, byte[] pData, int nFlag) {
        Message msg = new Message();
        msg.what = 134;

        // set data
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        // Slots 1 to 5 carry key, TR code, data, length and flag, and slot 0 stays empty; the
        // request goes to the form with message code 134.
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = nKey;
        args.m_obj[2] = strTR;
        args.m_obj[3] = pData;
        args.m_obj[4] = pData.length;
        args.m_obj[5] = nFlag;

        msg.obj = args;
        m_pFormInterface.m_FormInterface.OnMessage(msg);
    }

    // Event Listener Item Click
    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
            // Header views are subtracted so the position maps onto the adapter list.
            ListItemInfo item = m_InterestAdapter.getList().get(pos - m_lvListView.getHeaderViewsCount());
            String strCode = item.m_listItemCellInfo.m_strCode;

            if(strCode != null && !strCode.equals("")) {
                // On the double tabs, clicks on masked rows are ignored.
                if ((m_strTabIndex.equals(TAB_INDEX_DOUBLE_DRAG) || m_strTabIndex.equals(TAB_INDEX_DOUBLE_SELL)) && item.m_listItemCellInfo.m_strAstro.equals("1")) {
                    return;
                }

                // Codes shorter than three characters are zero-padded before being added to
                // history, so "7" becomes "007"; a short code that is not numeric makes parseInt
                // throw.
                if (item.m_listItemCellInfo.m_strCode.length() < 3) {
                    strCode = String.format("%03d", Integer.parseInt(item.m_listItemCellInfo.m_strCode));
                    MainActivity.getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, strCode);
                } else {
                    strCode = item.m_listItemCellInfo.m_strCode;
                    MainActivity.getConfigure().OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, strCode);
                }

                if(item.m_listItemCellInfo.m_nType == 1) {
                    MainActivity.getMainInterface().getListener().changeView(ScreenConstants.SI_SCREEN_INDEX_CURRENT);
                } else {
                    MainActivity.getMainInterface().getListener().changeView(901);
                }
            }
        }
    };

    // ScrollView move event
    public void setScroll(int scrollX) {
        // Nothing scrolls before a list exists, and the scroll view moves only while no touch is
        // active and it has been set.
        if (((AxListAdapter)m_lvListView.getAdapter()).getList() == null) {
            return;
        }

        if(!m_touch && m_scView != null) {
            m_scView.scrollTo(scrollX, 0);
        }
    }
}
