/*
 * Loads one code list, splits it into three lists by its Gubn fields, and shows the list that
 * matches the tab's selected id in a two-column grid of code and code name. The constructor
 * registers this object as the form's listener, looks up the tab and the grid, splits the list and
 * fills the grid for the tab's first selection. A tab event that reaches onRecv refills the grid.
 * The release event clears the grid and nulls the references held here, after which no other
 * method may be called.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class JisuCodeSearchSet implements piAxisFormListener
{
    public static final String OBJNAME_TAB_GUBN        = "tabGubn";
    public static final String OBJNAME_GRID_SEARCHED   = "gxSearchedList";

    /**
     * Column positions used by initializeDataInGrid: the code goes in column 0 and the code name
     * in column 1.
     */
    public static final int    COLUMNINDEX_CODE        = 0;
    public static final int    COLUMNINDEX_CODENAME    = 1;

    /**
     * Compared with the tab's selected id in initializeDataInGrid: tab id 1 shows the domestic
     * list, 2 the foreign list and 3 the exchange list.
     */
    private static final int   TYPE_DOMESTIC           = 1;
    private static final int   TYPE_FOREIGN            = 2;
    private static final int   TYPE_EXCHANGE           = 3;

    private Context m_pContext                  = null;
    private AxisFormInterface m_pFormInterface  = null;
    private AxisMainInterface m_pMainInterface  = null;

    private axTab           m_pGubn             = null;
    private axGridEx          m_pSearchedList     = null;

    private ArrayList<CodeInfo> m_arrIndexList      = null;
    private ArrayList<CodeInfo> m_arrDomesticList   = null;
    private ArrayList<CodeInfo> m_arrForeignList    = null;
    private ArrayList<CodeInfo> m_arrExchangeList   = null;

    /**
     * Last id read from the tab; it stays 0 until onClickTab runs at the end of the constructor.
     */
    private int                 m_nCurrentType      = 0;

    public JisuCodeSearchSet(Context context, AxisFormInterface pInterface)
    {
        m_pContext = context;
        m_pFormInterface = pInterface;
        m_pMainInterface = MainActivity.getMainInterface();
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        m_pGubn             = (axTab)m_pFormInterface.m_FormInterface.getObject(OBJNAME_TAB_GUBN);
        m_pSearchedList     = (axGridEx)m_pFormInterface.m_FormInterface.getObject(OBJNAME_GRID_SEARCHED);
        // Registers the tab by name for form events; onRecv matches event type 3 against this same
        // name.
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_TAB_GUBN, 101);

        // The full list is fetched once here, and the three lists below hold references to the
        // same CodeInfo objects.
        m_arrIndexList = m_pMainInterface.getListener().getCodeList(7);
        m_arrDomesticList = new ArrayList<>();
        m_arrForeignList = new ArrayList<>();
        m_arrExchangeList = new ArrayList<>();
        // The order of the tests settles overlaps, so each code lands in exactly one list. A code
        // whose strGubn is "1" goes to the domestic list even when its strSubGubn is "8". Any code
        // that matches neither test goes to the foreign list.
        for(CodeInfo pCode:m_arrIndexList)
        {
            if(pCode.strGubn.equals("1"))
                m_arrDomesticList.add(pCode);
            else if(pCode.strSubGubn.equals("8"))
                m_arrExchangeList.add(pCode);
            else
                m_arrForeignList.add(pCode);
        }
        // Fills the grid once for the tab's initial selection, so the grid is populated before any
        // tab event arrives.
        onClickTab();
    }

    private void initializeDataInGrid()
    {
        // Cleared first so that rows from a longer, earlier list do not remain below the new rows.
        m_pSearchedList.clear();

        ArrayList<CodeInfo> arrList = null;
        if(m_nCurrentType == TYPE_DOMESTIC)
            arrList = m_arrDomesticList;
        else if(m_nCurrentType == TYPE_FOREIGN)
            arrList = m_arrForeignList;
        else if(m_nCurrentType == TYPE_EXCHANGE)
            arrList = m_arrExchangeList;

        // Each code fills one row, in list order, starting at row 0, and refresh runs once after
        // all cells are set. An empty list leaves the grid cleared.
        int nRowIndex = 0;
        for(CodeInfo pCode : arrList)
        {
            m_pSearchedList.setItemData(pCode.strCode, nRowIndex, COLUMNINDEX_CODE, false);
            m_pSearchedList.setItemData(pCode.strCodeName, nRowIndex, COLUMNINDEX_CODENAME, false);
            nRowIndex++;
        }
        m_pSearchedList.refresh();
    }

    private void onClickTab()
    {
        m_nCurrentType = (int)m_pGubn.lu_getid();
        initializeDataInGrid();
    }

    @Override
    public void onRecv(int nEventType, Message msg)
    {
        switch(nEventType)
        {
            case 3:
            {
                if(((AxisEvents.evArgs)msg.obj).m_obj[0].equals(OBJNAME_TAB_GUBN))
                    onClickTab();
                break;
            }
            case 5:
            {
                // Release step: the grid is cleared before its reference is dropped, and the other
                // fields are nulled so this object no longer holds the form, the context or the
                // lists.
                m_pContext                  = null;
                m_pFormInterface            = null;
                m_pMainInterface            = null;
                m_pGubn                     = null;
                if(m_pSearchedList!=null)
                {
                    m_pSearchedList.clear();
                    m_pSearchedList = null;
                }
                m_arrIndexList              = null;
                m_arrDomesticList           = null;
                m_arrForeignList            = null;
                m_arrExchangeList           = null;
                break;
            }
        }
    }
}
