/*
 * Shows a two-section ranking list in a ListView added to the form's view, and fills it from a
 * fixed-width byte reply. The constructor makes this object the form's listener, inserts the list
 * view and sends the PIDORANK request at once; the run-method requestList sends it again. A stream
 * reply tagged with the request key goes to a Handler. While the form interface is still set, the
 * Handler parses the reply into info records, hands them to the adapter and toggles the img_pop
 * label. The free event clears the context and form interface and frees the adapter.
 */
package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.DantaRank.DantaRankListAdapter;
import axis.custom.DantaRank.DantaRankListInfo;
import axis.custom.DantaRank.DantaRankListItem;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;

import common.net.oop.tr.packet.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DantaRankList implements piAxisFormListener {
	private Context m_pContext;
	private AxisFormInterface m_pFormInterface;
	/**
	 * This key is sent with the request and matched against incoming stream keys; only replies
	 * carrying it are parsed.
	 */
	private final int TRKEY_PIDORANK = 48;
	private final String TR_PIDORANK = "PIDORANK";
	private static final int PIDORANK_COUNT_SIZE = 4;
	/**
	 * Bytes per record: 12+12+40+9+9+8+2+7+7+7+1 = 114, the sum of the field widths read in
	 * dispatchList. readCount uses it to bound the record count.
	 */
	private static final int PIDORANK_RECORD_SIZE = 114;
	private final int LISTVIEW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540F);
	private final int LISTVIEW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(651F);
	private final int LISTVIEW_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(82F);
	private final int NEWDATA_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(45F);
	private ViewGroup m_viewForm;
	private ListView m_rankList;
	private DantaRankListAdapter m_dantaListAdapter;
	
	private ArrayList<DantaRankListItem> m_aryItemView = null;
	private ArrayList<DantaRankListInfo> m_aryInfo = null;
	
	public DantaRankList(Context pContext, AxisFormInterface pFormInterface) {
		m_pContext = pContext;
		m_pFormInterface = pFormInterface;
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		initialize();
	}

	private void createListView(){		
		m_dantaListAdapter = new DantaRankListAdapter(m_pContext, m_pFormInterface);
		
		m_rankList = new ListView(m_pContext);
		m_rankList.setBackgroundColor(AxisColor.getARGB(1));
		m_rankList.setDividerHeight((int)AxisLayout.sharedLayout().convertToHeight(0));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LISTVIEW_WIDTH, LISTVIEW_HEIGHT);
		layoutParams.topMargin = LISTVIEW_TOP_MARGIN;
		m_rankList.setLayoutParams(layoutParams);
		m_rankList.setAdapter(m_dantaListAdapter);
		
		// Index 0 puts the list first among the form's children, so views already on the form are
		// drawn over it.
		m_viewForm.addView(m_rankList, 0);
	}
	
	private void initialize(){
		m_viewForm=(ViewGroup)m_pFormInterface.m_FormInterface.getFormView();
		createListView();
		requestList();
	}

	@Override
	public void onRecv(int selectEvent, Message msg) {
		// 1: stream, 2: push, 3: form event, 4: run method, 5: free
		switch (selectEvent) {
		case 3:
			onRecvFMEVENT(msg);
			break;
		case 1:
			this.onRecvSTREAM((byte [])msg.obj, msg.arg1, msg.arg2);
			break;
		case 4:
			this.onRecvRUNMETHOD(msg);
			break;
		case 2:
			this.onRecvPUSH(msg);
			break;
		case 5:
			this.onRecvFREE(msg);
			break;
		}
	}

	private void onRecvFREE(Message msg) {
		m_pContext = null;
		m_pFormInterface = null;
		m_dantaListAdapter.free();
	}
	private void onRecvFMEVENT(Message msg) {}
	private void onRecvRUNMETHOD(Message msg) {
		AxisEvents.evArgs _eArgs		= (AxisEvents.evArgs)msg.obj;
		Object [] _obj		= _eArgs.m_obj;
		Object _strName 	= _obj[0];
		
		if(_strName.equals("requestList")) {
			requestList();
		}
	}
	private void onRecvPUSH(Message msg) {}
	/**
	 * Matching bytes are passed to the handler rather than parsed here, so parsing and adapter
	 * updates run on the looper of the thread that built this object. Other keys are dropped.
	 */
	private void onRecvSTREAM(byte [] buff, int size, int key) {
		Message msg = new Message();
		if (key == TRKEY_PIDORANK)
		{
			msg.obj = buff;
			msg.what = TRKEY_PIDORANK;
			m_pHandler.sendMessage(msg);
		}
	}
	
	private Handler m_pHandler = new Handler() {			
		@Override
		public void handleMessage(final Message msg)
		{
			// The null check drops replies that arrive after the free event has cleared the form
			// interface.
			if(msg.what == TRKEY_PIDORANK && m_pFormInterface != null) {
				dispatchList(msg);
			}
		}
	};
	
	private void dispatchList(Message message) {
		// A new list replaces the old one on every reply, so records never pile up across
		// requests.
		m_aryInfo = new ArrayList<DantaRankListInfo>();
		
		byte [] _buff = (byte []) message.obj;
		int _nIndex   = 0;
		int _nOffset  = 0;
		int _nEndOff  = 0;
		int _length	  = 0;
		// The buffer holds a 4-character count, that many records marked type 0, a second
		// 4-character count, then records marked type 1. Each field is read as text from _nOffset
		// to _nEndOff and trimmed. The assignment inside the call moves _nIndex to the field's
		// end.
		try {
			_length = readCount(_buff, _nIndex);
			_nIndex += PIDORANK_COUNT_SIZE;
			
			for( int i = 0; i < _length; i++ )
			{
				DantaRankListInfo info = new DantaRankListInfo();
				_nOffset	= _nIndex;
				_nEndOff	= _nOffset + 12;
				info.strRtsCode = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();

				_nOffset	= _nIndex;
				_nEndOff	= _nOffset + 12;
				info.strCode = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();

				_nOffset	 = _nIndex;
				_nEndOff	 = _nOffset + 40;
				info.strName = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();
				
				_nOffset	= _nIndex;
				_nEndOff	= _nOffset + 9;
				info.strCurr = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 9;
				info.strRate = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 8;
				info.strGubn = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset	= _nIndex;
				_nEndOff	= _nOffset + 2;
				info.strRank = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();

				_nOffset = _nIndex;
				_nEndOff = _nOffset + 7;
				info.strFrat = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 7;
				info.strGrat = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 7;
				info.strSrat = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 1;
				info.strAstr = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				info.nType = 0;
				m_aryInfo.add(info);
			}
			// The second count is read right after the last type-0 record, and _nIndex skips past
			// it. For example, in a 350-byte buffer with first count 0002, the two records end at
			// 232, the second count sits at 232..235 and the type-1 records start at 236.
			_nOffset = _nIndex;
			_nIndex += PIDORANK_COUNT_SIZE;
			_length = readCount(_buff, _nOffset);
			
			for( int i = 0; i < _length; i++ )
			{
				DantaRankListInfo info = new DantaRankListInfo();
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 12;
				info.strRtsCode = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();

				_nOffset = _nIndex;
				_nEndOff = _nOffset + 12;
				info.strCode = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();

				_nOffset	 = _nIndex;
				_nEndOff	 = _nOffset + 40;
				info.strName = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 9;
				info.strCurr = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 9;
				info.strRate = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff,true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 8;
				info.strGubn = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset	= _nIndex;
				_nEndOff	= _nOffset + 2;
				info.strRank = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();

				_nOffset = _nIndex;
				_nEndOff = _nOffset + 7;
				info.strFrat = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 7;
				info.strGrat = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 7;
				info.strSrat = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				
				_nOffset = _nIndex;
				_nEndOff = _nOffset + 1;
				info.strAstr = ByteUtil.bytesToString(_buff, _nOffset, _nIndex=_nEndOff, true).trim();
				info.nType = 1;
				m_aryInfo.add(info);
			}
			
			m_dantaListAdapter.setDataList(m_aryInfo);
			
			axLabel objLabel = (axLabel) m_pFormInterface.m_FormInterface.getObject("img_pop");
			// The label is shown only when both sections together give no records. That also
			// covers a null buffer or counts that are not numeric, since readCount then returns 0.
			if(m_aryInfo.size() == 0){
				objLabel.lu_setvisible(true);
			}else{
				objLabel.lu_setvisible(false);
			}
			
			if( m_aryInfo.size() != 0 ) {
				for( int i=0; i<m_aryInfo.size(); i++ )
				{
					DantaRankListInfo info = m_aryInfo.get(i);
					int nType = info.nType;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the count stored as text at offset, clamped to the number of whole records that fit
	 * after it. For example, at length 350 and offset 0, (350-0-4)/114 = 3, so a stored 0002
	 * yields 2; at offset 232, (350-232-4)/114 = 1. A null or short buffer, a negative offset or
	 * non-numeric text gives 0, and a negative count becomes 0.
	 */
	private int readCount(byte [] buff, int offset) throws UnsupportedEncodingException {
		if (buff == null || offset < 0 || offset + PIDORANK_COUNT_SIZE > buff.length) {
			return 0;
		}
		int count;
		try {
			count = Integer.parseInt(ByteUtil.bytesToString(buff, offset, offset + PIDORANK_COUNT_SIZE, true).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
		int available = (buff.length - offset - PIDORANK_COUNT_SIZE) / PIDORANK_RECORD_SIZE;
		return Math.max(0, Math.min(count, available));
	}
	
	private void requestList(){
		StringBuffer sbfTR = new StringBuffer();
		// The request body is the single field "2", passed through convertStringToNString with
		// length 1.
		sbfTR.append(ObjectUtils.convertStringToNString("2", 1, true));
		byte []barry = sbfTR.toString().getBytes();
		this.requestTR(TRKEY_PIDORANK, TR_PIDORANK, barry, 0);
	}
	public void requestTR(int nKey, String strFile, byte[] pBuff, int opt)
    {	
    	Message msg = new Message();
		// Slots 1 to 5 carry key, file name, body, body length and option; slot 0 stays null. The
		// message with code 134 is handed to the form's OnMessage.
		msg.what = 134;
		AxisEvents.evArgs eArgs = new AxisEvents.evArgs();
		
		eArgs.m_countObj = 6;
		eArgs.m_obj = new Object[eArgs.m_countObj];
		eArgs.m_obj[1] = nKey;
		eArgs.m_obj[2] = strFile;
		eArgs.m_obj[3] = pBuff;
		eArgs.m_obj[4] = pBuff.length;
		eArgs.m_obj[5] = opt;
		
		msg.obj = eArgs;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
    }
}
