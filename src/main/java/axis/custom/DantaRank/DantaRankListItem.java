/*
 * A list row that hosts a form. When it is built, it sizes itself by type (type 0 is short, any
 * other type is tall), asks the form interface for a view key, and attaches one of two form IDs to
 * that key. setData first rebuilds the form if the record's type differs from the row's, because
 * the adapter reuses rows whatever their type. It then finds each named output through a lookup
 * message and writes the record's fields into it. free closes the view that belongs to the key.
 */
package axis.custom.DantaRank;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class DantaRankListItem extends FrameLayout
{
	private final String MAP_NEW_GRID 	= "DT051210";
	private final String MAP_RANK_GRID	= "DT051220";
	
    /**
     * Sizes are given as 540 wide and 45 or 90 high in layout units, and the shared layout
     * converts them to pixels.
     */
    private final int   MAP_WIDTH       = (int)(AxisLayout.sharedLayout().convertToWidth(  540.0f));
    private final int   MAP_NEW_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight( 45.0f));
    private final int   MAP_RANK_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight( 90.0f));
    
	private Context	  		 m_pContext 		= null;
	private AxisFormInterface 	 m_pFormInterface	= null;		
	
	private int 					m_nType		= 0;
	
	/**
	 * The key returned by createView stays 0 until a view has been created, and free only closes
	 * keys above 0.
	 */
	private int 				 m_nFormKey			= 0;		
	
	public DantaRankListItem(Context context, AxisFormInterface pFormInterface, int nType)
	{
		super(context);
		m_pContext          = context;
		m_pFormInterface    = pFormInterface;
		m_nType				= nType;
		
		initialize();
	}
	
	private void initialize()
	{
		int nHeight = (m_nType == 0) ? MAP_NEW_HEIGHT : MAP_RANK_HEIGHT;
		setLayoutParams(new AbsListView.LayoutParams(MAP_WIDTH, nHeight));
        
        createListItem();
	}

    public void createListItem()
    {
    	int nHeight = 0;
    	String strFormID = "";
    	
    	if(m_nType == 0) {
    		nHeight = MAP_NEW_HEIGHT;
    		strFormID = MAP_NEW_GRID;
    	} else {
    		nHeight= MAP_RANK_HEIGHT;
    		strFormID = MAP_RANK_GRID;
    	}
    	
        // createView must run first, because attachForm needs the key it returns to know which
        // view should load the form.
        m_nFormKey = m_pFormInterface.m_FormInterface.createView(new Rect(0,0,MAP_WIDTH,nHeight), this);
        m_pFormInterface.m_FormInterface.attachForm(m_nFormKey, strFormID);
    }
    
	public void free()
	{
		if (m_nFormKey > 0) 
			m_pFormInterface.m_FormInterface.closeView(m_nFormKey, this);
	}
 	   
    // Looks up a form object by name; the form interface replaces msg.obj with the found object
    public Object getObject(String strName, int nFormKey)
    {
        Message   msg = new Message();
        msg.what = 133;
        msg.obj = strName;
        msg.arg1 = nFormKey;
        m_pFormInterface.m_FormInterface.OnMessage(msg);
        // msg.obj starts as the name String, so if the lookup leaves it unchanged, the instanceof
        // check fails and the method returns null.
        if (msg.obj == null)    return null;
        if (!(msg.obj instanceof AxisForm)) return null;
        return msg.obj;
    }
    
    public void setData(DantaRankListInfo dantaRankListInfo)
    {
    	axOutput op_code 	= null;
    	axOutput op_hnam 	= null;
    	axOutput op_char 	= null;
    	axOutput op_rate 	= null;
    	axOutput op_srat 	= null;
    	axOutput op_grat 	= null;
    	axOutput op_frat 	= null;
    	axOutput op_astr 	= null;
    	axOutput op_rank 	= null;
    	axOutput op_gubn 	= null;
    	axOutput op_rtsCode = null;
    	
    	if(m_nType != dantaRankListInfo.nType) { // 단타랭킹 전환일 경우 Form 리셋
    		m_nType = dantaRankListInfo.nType;
    		// The old view is closed before initialize resizes the row and creates a view and form
    		// for the new type.
    		free();
			initialize();
    	}
    	
    	// A lookup returns null when the current form has no object of that name, and each write
    	// below is skipped when its output is null.
    	op_astr 	= (axOutput)getObject("op_astr", m_nFormKey);
    	op_rtsCode 	= (axOutput)getObject("op_rtsCode", m_nFormKey);
    	op_rank 	= (axOutput)getObject("op_rank", m_nFormKey);
    	op_gubn 	= (axOutput)getObject("op_gubn", m_nFormKey);
    	op_hnam 	= (axOutput)getObject("op_hnam", m_nFormKey);
    	// op_char is bound to the form object "op_curr" and receives strCurr.
    	op_char 	= (axOutput)getObject("op_curr", m_nFormKey);
    	op_rate 	= (axOutput)getObject("op_rate", m_nFormKey);
    	op_srat 	= (axOutput)getObject("op_srat", m_nFormKey);
    	op_grat 	= (axOutput)getObject("op_grat", m_nFormKey);
    	op_frat 	= (axOutput)getObject("op_frat", m_nFormKey);
		op_code 	= (axOutput)getObject("op_code", m_nFormKey);

    	if (op_astr != null) {
    		op_astr.lu_setdata(dantaRankListInfo.strAstr);
    	}
    	
    	if (op_rtsCode != null) {
    		op_rtsCode.lu_setdata(dantaRankListInfo.strRtsCode);
    	}
    	
		if (op_rank != null) {
			op_rank.lu_setdata(dantaRankListInfo.strRank);
		}
		
		if (op_gubn != null) {
			if (dantaRankListInfo.strGubn.length() > 1) {
				// For rank rows, the first character goes on its own line, followed by characters
				// 1 to 3; "ABCD" becomes "A\nBCD", and anything from the fifth character on is
				// dropped.
				if(dantaRankListInfo.nType == 1){
					String strData = dantaRankListInfo.strGubn.substring(0, 1) + "\n" +
									 dantaRankListInfo.strGubn.substring(1, 4);
					op_gubn.lu_setdata(strData);
				}
				else{
					op_gubn.lu_setdata(dantaRankListInfo.strGubn);
				}
			} else {
				op_gubn.lu_setdata(dantaRankListInfo.strGubn);
			}
		}

    	if (op_hnam != null) {
    		// Long names are cut to five characters plus "..." inside the record itself, so
    		// "ABCDEFG" becomes "ABCDE...". Running this again on the same record gives the same
    		// text.
    		if (dantaRankListInfo.strName.length() > 5) {
    			dantaRankListInfo.strName = dantaRankListInfo.strName.substring(0, 5) + "...";
    		}
			op_hnam.lu_setdata(dantaRankListInfo.strName);
    	}
    	
    	if (op_char != null) {
			op_char.lu_setdata(dantaRankListInfo.strCurr);
		}
    	
    	if (op_rate != null) {
    		op_rate.lu_setdata(dantaRankListInfo.strRate);
    	}
    	
    	if (op_srat != null) {
    		op_srat.lu_setdata(dantaRankListInfo.strSrat);
    	}
    	
    	if (op_grat != null) {
    		op_grat.lu_setdata(dantaRankListInfo.strGrat);
    	}
    	
    	if (op_frat != null) {
    		op_frat.lu_setdata(dantaRankListInfo.strFrat);
    	}
    	
		if (op_code != null) {
			op_code.lu_setdata(dantaRankListInfo.strCode);
		}
		
		// Masking runs after the real values are written, so for type 0 rows whose strAstr is "1",
		// the asterisks overwrite them.
		if(m_nType == 0) {
			// 관심인 경우는 데이터를 숨긴다
			if (dantaRankListInfo.strAstr.equals("1")) {
				// **로 설정
				op_gubn.lu_setdata("**");
				op_rank.lu_setdata("**");
				op_char.lu_setdata("***");
				op_rate.lu_setdata("***");
				op_srat.lu_setdata("***");
				op_grat.lu_setdata("***");
				op_frat.lu_setdata("***");
				op_hnam.lu_setdata("***");
			}   
		}
		
		axLabel bx_newLine = (axLabel)getObject("bx_newLine", m_nFormKey);
    }
}
