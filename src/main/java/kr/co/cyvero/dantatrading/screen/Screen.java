/*
 * Tracks which screen index is attached to the portrait and landscape views, and keeps a
 * back-navigation history, as the listener that AxisScreenInterface hands requests to. OnRecv
 * dispatches each request code. View changes and back steps go through changeMainView. Orientation
 * switches go through changeScreenMode, which creates or reuses the view and then re-attaches the
 * current main index. View, form and menu work is delegated to the host interface, so this class
 * holds only keys, indices and history.
 */
package kr.co.cyvero.dantatrading.screen;

import android.content.Context;
import android.graphics.Rect;

import java.util.Stack;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;

/**********************************************************
 * Screen class
 **********************************************************
 */
public class Screen implements AxisScreenInterface.piAxisScreenListener {

    // inner parameter
    //====================================================
    private Context                 m_pContext              = null;
    private AxisMainInterface       m_pMainInterface        = null;
    private AxisScreenInterface     m_pScreenInterface      = null;

    /**
     * View keys returned by createView for each orientation; -1 means no view of that orientation
     * exists yet.
     */
    private int                     m_nMainViewKey          = -1;
    private int                     m_nLandViewKey          = -1;
    /**
     * Screen index attached in each orientation, set back to the previous value when attachForm
     * fails.
     */
    private int                     m_nMainScrIndex         = -1;
    private int                     m_nLandScrIndex         = -1;
    /**
     * 0 is portrait and 1 is landscape, matching ScreenConstants.SM_SCREEN_MODE_*; it is -1 only
     * before initialize runs.
     */
    private int                     m_nScreenMode           = -1;
    /**
     * Screen indices whose menu info allows history, with the current main screen on top;
     * pushStackHistory keeps the top from being pushed twice in a row.
     */
    private Stack<Integer>          m_stackHistory          = new Stack<>();

    private Rect                    m_mMainRect;

    // constructor
    //====================================================
    public Screen(Context pContext, AxisScreenInterface piInterface) {

        this.m_pContext         = pContext;
        this.m_pMainInterface   = MainActivity.getMainInterface();
        this.m_pScreenInterface = piInterface;
        this.m_pScreenInterface.setListener(this);

        // Starts in portrait; with no main view yet, this creates one and attaches index -1.
        initialize();

    }

    // OnRecv
    //********************************************************************************
    @Override
    public Object OnRecv(int nTargetRequest, int nUserKey) {

        // nUserKey is read only for sc_CHANGEVIEW; results come back as strings, a boxed Integer,
        // or null for unhandled codes.
        switch (nTargetRequest) {

            case AxisScreenInterface.sc_CHANGEVIEW:
                changeMainView(getViewKey()
                        , nUserKey
                        , true);
                break;

            case AxisScreenInterface.sc_PREVIOUS:
                // "1" when a back step happened, "0" when the history size or the home screen
                // stopped it.
                return "" + changePrev();

            case AxisScreenInterface.sc_PORT_VIEW:
                changeScreenMode(0);
                break;

            case AxisScreenInterface.sc_LAND_VIEW:
                changeScreenMode(1);
                break;

            case AxisScreenInterface.sc_SCREEN_MODE:
                // Answers "1" only in mode 0; mode 1 or any other value yields null.
                if (m_nScreenMode == 0) {
                    return "1";
                }
                else {
                    return null;
                }

            case AxisScreenInterface.sc_VIEW_KEY:
                return "" + getViewKey();

            case AxisScreenInterface.sc_GET_MAIN_VIEW:
                // Boxed as Integer: the top of the history, or -1 when the history is empty.
                return getMainView();
        }

        return null;
    }

    //--------------------------------------------
    //
    //                 private
    //
    //--------------------------------------------

    // initialize
    //********************************************************************************
    private void initialize() {
        changeScreenMode(0);
    }

    // getViewKey
    //********************************************************************************
    private int getViewKey() {
        if (m_nScreenMode == 1) {
            return m_nLandViewKey;
        }
        else {
            return m_nMainViewKey;
        }
    }

    // getMainView
    //********************************************************************************
    private int getMainView() {
        if (m_stackHistory.size() > 0) {
            return m_stackHistory.get(m_stackHistory.size() - 1);
        }
        else {
            return -1;
        }

    }

    // changeScreenMode
    //********************************************************************************
    private void changeScreenMode(int screenMode){

        axLog.d("screen", "changeScreenMode[" + m_nScreenMode + "][" + screenMode + "]");
		
        // The mode is stored first because getViewKey, createScreenView and changeMainView all
        // branch on it.
        m_nScreenMode = screenMode;

        if (m_nScreenMode == 1) {
            m_mMainRect = m_pScreenInterface.getInterface().getRectInfo(AxisScreenInterface.sc_LAND_VIEW);
        }
        else {

            m_mMainRect = m_pScreenInterface.getInterface().getRectInfo(AxisScreenInterface.sc_PORT_VIEW);
            // On a return to portrait with the portrait view already built, the landscape view is
            // closed and the existing view is reused, so no form is re-attached.
            if (m_nMainViewKey > -1) {
                if(m_nLandViewKey > -1) {
                    // TODO 가로보기에서 하위 동작을 어떻게 할 것인지 애매~
                    m_pScreenInterface.getInterface().closeView(m_nLandViewKey);
                    m_nLandViewKey = -1;
                }
                m_pScreenInterface.getInterface().updateMenuBar(m_nMainScrIndex, m_nScreenMode);
                m_pScreenInterface.getInterface().refreshView();

                return;
            }
        }

        // 화면 방향이 변경된 경우 최상위 화면 포지션값 변경 후 메인메뉴 화면은 재생성해야 하므로...
        createScreenView(m_mMainRect);

        // Landscape, or the first portrait call, reaches here after createScreenView builds a
        // fresh view. The main index is then attached to it, so landscape shows the same screen
        // index as portrait.
        changeMainView(getViewKey()
                , m_nMainScrIndex
                , true);
    }

    // createScreenView
    //********************************************************************************
    private void createScreenView(Rect mRect) {

        // An existing view of the current orientation is closed before its key is replaced, so
        // this class holds one view key per orientation.
        int viewKey = getViewKey();

        if (viewKey > -1) {
            m_pScreenInterface.getInterface().closeView(viewKey);
        }

        if (m_nScreenMode == 1) {

            m_nLandViewKey = m_pScreenInterface.getInterface().createView(mRect);
        }
        else {
            m_nMainViewKey = m_pScreenInterface.getInterface().createView(mRect);
        }
    }

    // changeMainView
    //********************************************************************************
    private void changeMainView(int viewKey, int scrKey, boolean bChange) {

        axLog.d("screen", "screen changeMainView start["+viewKey+"]["+scrKey+"]["+bChange+"]");

        String  formName;
        int     prevKey;

        // With bChange false an unchanged index is skipped; every caller in this class passes
        // true, so each call re-attaches.
        if (m_nScreenMode == 1) {
            if (!bChange && m_nLandScrIndex == scrKey) {
                return;
            }
            else {
                prevKey = m_nLandScrIndex;
                m_nLandScrIndex = scrKey;
                formName    = m_pScreenInterface.getInterface().getFormName (scrKey, AxisScreenInterface.sc_LAND_VIEW);
            }
        }
        else {
            if (!bChange && m_nMainScrIndex == scrKey) {
                return;
            }
            else {

                // Top Menu 일때...
                switch (scrKey) {
                    // Only portrait changes to these indices report an analytics event, with the
                    // label passed as both arguments.
                    case ScreenConstants.SI_SCREEN_INDEX_HOME:
                        sendAnalytics("홈화면");
                        break;
                    case ScreenConstants.SI_SCREEN_INDEX_CURRENT:
                        sendAnalytics("현재가");
                        break;
                    case 310:
                        sendAnalytics("블럭차트");
                        break;
                    case 400:
                        sendAnalytics("관심종목");
                        break;
                    case 500:
                        sendAnalytics("수급박스");
                        break;
                    case 600:
                        sendAnalytics("실적박스");
                        break;
                    case 700:
                        sendAnalytics("연속매집");
                        break;
                }

                prevKey = m_nMainScrIndex;
                m_nMainScrIndex = scrKey;
                formName    = m_pScreenInterface.getInterface().getFormName (scrKey, AxisScreenInterface.sc_PORT_VIEW);
            }
        }

        // Queried before the form name is checked; the host must return a Boolean, since the cast
        // unboxes it.
        boolean pushStack = (boolean) m_pScreenInterface.getInterface().getMenuInfo(AxisScreenInterface.sc_MENU_HISTROY, scrKey);

        // With no form name nothing is attached and the new index is kept.
        if (formName != null) {

            boolean bResult = m_pScreenInterface.getInterface().attachForm(viewKey
                                                                    , scrKey
                                                                    , formName
                                                                    , m_nScreenMode);

            if (bResult) {

                if (pushStack) {
                    pushStackHistory(scrKey);
                }
            }
            else {

                // On failure the index reverts to prevKey, and in portrait the menu bar is redrawn
                // for the restored index.
                if (m_nScreenMode == 1) {
                    m_nLandScrIndex = prevKey;
                }
                else {
                    m_nMainScrIndex = prevKey;
                    m_pScreenInterface.getInterface().updateMenuBar(m_nMainScrIndex, m_nScreenMode);
                }
            }
        }
    }

    private void sendAnalytics(String name) {
        m_pMainInterface.getListener().sendAnalytics(name,name);
    }

    // changePrev
    //********************************************************************************
    private int changePrev(){

        // At least two entries are needed, because the entry below the top becomes the target; no
        // back step is taken from the home screen.
        if (m_stackHistory.size() <= 1) {
            return 0;
        }

        if (m_nMainScrIndex == ScreenConstants.SI_SCREEN_INDEX_HOME) {
            return 0;
        }

        // Example: history [200, 300, 400] pops to [200, 300]. Index 300 is re-attached, and if it
        // is history-enabled, pushStackHistory swaps the equal top, which leaves [200, 300].
        m_stackHistory.pop();

        int scrKey = m_stackHistory.peek();

        changeMainView(getViewKey()
                , scrKey
                , true);

        return 1;
    }

    // pushStackHistory
    //********************************************************************************
    private void pushStackHistory(int nScrIndex) {

        // Re-pushing the current top replaces it instead of stacking a copy, so [200, 300] plus
        // 300 stays [200, 300]. An equal index lower in the stack is still pushed again.
        if (m_stackHistory.size() > 0) {
            int nIndex = m_stackHistory.peek();
            if (nIndex == nScrIndex) {
                // 같은 화면이 맨 위에 있으면 중복되지 않도록 교체
                m_stackHistory.pop();
            }
        }

        m_stackHistory.push(nScrIndex);
    }

    // createPopup
    //********************************************************************************
    private void createPopup(int scrIndex, Rect rect, int popupType) {

        // Resolves the form name for the current orientation, as changeMainView does, and asks the
        // host to open it as a popup in the given rect.
        String  formName    = null;
        if (m_nScreenMode == 1) {
            formName    = m_pScreenInterface.getInterface().getFormName (scrIndex, AxisScreenInterface.sc_LAND_VIEW);
        }
        else {
            formName    = m_pScreenInterface.getInterface().getFormName (scrIndex, AxisScreenInterface.sc_PORT_VIEW);
        }

        m_pScreenInterface.getInterface().createPopup(formName, rect, popupType);
    }
}
