/*
 * Shows a paged notice list across two grids. Notices flagged "Y" go to an important grid at the
 * top; the rest go to a common grid below a one-pixel line. The constructor registers this object
 * as the form's listener and sends the first request. Replies arrive in onRecv as event type 1 and
 * are passed to a Handler, which parses each reply, appends its rows and lays out both grids and
 * the line from the important row count. A requestNextTR call asks for the next page using the
 * page and save values from the last reply header. The release event cancels queued messages and
 * drops the references.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axString;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.objects.axBox;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

public class NoticeListView implements piAxisFormListener
{
    private static final String BOX_LINE                = "boxLine";
    private static final String GRID_IMPORTANT          = "gxImportant";
    private static final String GRID_LIST               = "gxList";

    /**
     * Request key and request name that requestTR places in the event arguments.
     */
    private static final int    TRKEY_NOTICE            = 1;
    private static final String TR_NOTICE               = "PIDOGLST";

    private static final int    HANDLER_KEY_DISPATCH_NOTICE_TR = 1;
    private AxisFormInterface   m_pInterface    = null;

    private axBox               m_boxLine       = null;
    private axGridEx              m_gxImportant   = null;
    private axGridEx              m_gxList        = null;

    private String              m_strPage       = null;

    private gridHIn             m_pGridHIn      = null;
    private gridHOut            m_pGridHOut     = null;

    /**
     * Created in a field initializer with no Looper given, so it is bound to the looper of the
     * thread that constructs this view. Every reply is parsed and laid out on that thread.
     */
    private Handler             m_pHandler      = new Handler(new Handler.Callback()
                                                  {
                                                      @Override
                                                      public boolean handleMessage(Message msg)
                                                      {
                                                          switch (msg.what)
                                                          {
                                                              case HANDLER_KEY_DISPATCH_NOTICE_TR:
                                                              {
                                                                  dispatchNoticeTR((byte[])msg.obj, msg.arg1, msg.arg2);
                                                                  // Layout from the important row count n, in layout
                                                                  // units converted to pixels. The important grid is
                                                                  // 60n tall, the line is a one-pixel strip at 60n-3,
                                                                  // and the common grid starts one pixel below the
                                                                  // line and ends at 668. For n = 3, the important
                                                                  // grid ends at 180, the line sits at 177 and the
                                                                  // common grid begins just under it.
                                                                  m_gxImportant.setRect(new Rect(0, 0, (int)AxisLayout.sharedLayout().convertToWidth(540f), (int)AxisLayout.sharedLayout().convertToHeight(60*m_gxImportant.getValidRowCount())));
                                                                  m_gxList.setRect(new Rect(0, 1+(int)AxisLayout.sharedLayout().convertToHeight(60*m_gxImportant.getValidRowCount()-3), (int)AxisLayout.sharedLayout().convertToWidth(540f), (int)AxisLayout.sharedLayout().convertToHeight(668f)));
                                                                  m_boxLine.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(60*m_gxImportant.getValidRowCount()-3), (int)AxisLayout.sharedLayout().convertToWidth(540f), 1+(int)AxisLayout.sharedLayout().convertToHeight(60*m_gxImportant.getValidRowCount()-3)));
                                                                  // Brought to front because the line lies within the
                                                                  // important grid's height, and it must be drawn
                                                                  // above both grids.
                                                                  m_boxLine.getView().bringToFront();
                                                                  m_gxImportant.refresh();
                                                                  m_gxList.refresh();
                                                                  break;
                                                              }
                                                          }
                                                          // Returning false lets the Handler fall through to
                                                          // its own handleMessage, which does nothing by
                                                          // default.
                                                          return false;
                                                      }
                                                  });

    public NoticeListView(Context pContext, AxisFormInterface pInterface)
    {
        m_pInterface = pInterface;
        m_pInterface.m_Listener = this;
        m_pInterface.setListener("FMEVENT_LISTENER");
        m_pInterface.setListener("STREAM_LISTENER");
        m_pInterface.setListener("RUNMETHOD_LISTENER");
        initialize();
    }

    private void initialize()
    {
        m_boxLine       = (axBox)m_pInterface.m_FormInterface.getObject(BOX_LINE);
        m_gxImportant   = (axGridEx)m_pInterface.m_FormInterface.getObject(GRID_IMPORTANT);
        m_gxList        = (axGridEx)m_pInterface.m_FormInterface.getObject(GRID_LIST);
        // The first request starts with key, page and save all set to "0". onRecv later replaces
        // page and save with values from the reply header, and key with "2".
        if(m_pGridHIn == null)
            m_pGridHIn  = new gridHIn();
        if(m_pGridHIn != null)
        {
            m_pGridHIn.key          = "0";
            m_pGridHIn.page         = "0";
            m_pGridHIn.save         = "0";
        }
        requestTR();
    }

    private void requestTR()
    {
        // The body is a "0" prefix followed by the grid header string. dir is set to "2" on every
        // request, for the first page and for later pages alike.
        String strSend = "0";
        m_pGridHIn.dir = "2";
        strSend += m_pGridHIn.getGridHi();
        byte[] sendBody = strSend.getBytes();

        // Arguments go in fixed slots. Slot 0 stays null, then come the request key, the request
        // name, the body bytes, the body length and a trailing 0. They are handed to the form with
        // message code 134.
        AxisEvents.evArgs evMessage = new AxisEvents.evArgs();
        evMessage.m_countObj        = 6;
        evMessage.m_obj             = new Object[evMessage.m_countObj];
        evMessage.m_obj[1]          = NoticeListView.TRKEY_NOTICE;
        evMessage.m_obj[2]          = NoticeListView.TR_NOTICE;
        evMessage.m_obj[3]          = sendBody;
        evMessage.m_obj[4]          = sendBody.length;
        evMessage.m_obj[5]          = 0;
        Message message             = new Message();
        message.what                = 134;
        message.obj                 = evMessage;
        m_pInterface.m_FormInterface.OnMessage(message);
    }

    /**
     * Copies from index up to, but not including, length, so length is an end position and not a
     * count. For example, (data, 0, gridHOut.LENGTH) takes the header and (data, gridHOut.LENGTH,
     * data.length) takes the rest. An end below index gives a negative array size and throws.
     */
    private byte[] AllocMemCopy(byte[] pSourceMemory, int index, int length)
    {
        byte[] pReturnMemory = new byte[length-index];
        for(int i = 0; (index+i) < length; i++)
            pReturnMemory[i] = pSourceMemory[index+i];
        return pReturnMemory;
    }

    private void dispatchNoticeTR(byte[] pDrds, int arg1, int arg2)
    {
        try{
            // A page value saved by an earlier next-page request marks this reply as a follow-up.
            // It only shifts the loop bounds; rows are placed by the two per-grid counters below.
            boolean bSubTR = !ObjectUtils.isEmpty(m_strPage);
            byte[] pHeader = AllocMemCopy(pDrds, 0, gridHOut.LENGTH);
            m_pGridHOut = new gridHOut(pHeader);
            byte[] pBody = AllocMemCopy(pDrds, gridHOut.LENGTH, pDrds.length);
            // A reply with nothing after the header carries no rows and leaves both grids
            // unchanged.
            if(pBody == null || pBody.length < 1)
                return;
            int nOffset = 0;
            int nLength = 4;
            // The body opens with a 4-byte row count, trimmed before parsing, followed by that
            // many 95-byte records. For a count of 2, the body must be 4 + 2*95 = 194 bytes. If
            // the body is shorter, getSubByteToString returns null, the next call on that value
            // throws, and the catch stops parsing while keeping the rows already written.
            int nRowCount = Integer.parseInt(getSubByteToString(pBody,nOffset,nLength).trim());
            nOffset += nLength;
            int nStartRow = 0;
            if(bSubTR)
                nStartRow = m_gxList.getValidRowCount();
            // Both counters start at the number of rows each grid already holds, so each reply is
            // appended after earlier pages instead of overwriting them.
            int nStartRow_Common = m_gxList.getValidRowCount();
            int nStartRow_Important = m_gxImportant.getValidRowCount();
            for(int nRow = nStartRow; nRow < nStartRow+nRowCount; nRow++)
            {
                nLength = 1;
                // The 1-byte flag is read but nOffset is not moved yet, so the same byte is also
                // stored in column 0 of the chosen grid below.
                String strTemp = getSubByteToString(pBody, nOffset, nLength);
                boolean bImpt = strTemp.equals("Y");
                axGridEx pGrid;
                int nStart;
                if(bImpt)
                {
                    nStart = nStartRow_Important++;
                    pGrid = m_gxImportant;
                }
                else
                {
                    nStart = nStartRow_Common++;
                    pGrid = m_gxList;
                }
                pGrid.setItemData(getSubByteToString(pBody, nOffset, nLength),nStart,0,false);
                nOffset+=nLength;
                // The remaining fields in record order are 8 bytes to column 2, 6 bytes to column
                // 3, then 80 bytes, trimmed, to column 1. The byte order therefore differs from
                // the column order.
                nLength = 8;
                pGrid.setItemData(getSubByteToString(pBody, nOffset, nLength),nStart,2,false);
                nOffset+=nLength;
                nLength = 6;
                pGrid.setItemData(getSubByteToString(pBody, nOffset, nLength),nStart,3,false);
                nOffset+=nLength;
                nLength = 80;
                pGrid.setItemData(getSubByteToString(pBody, nOffset, nLength).trim(),nStart,1,false);
                nOffset+=nLength;
            }
        } catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Returns null when the range runs past the data or the length is below 1. Otherwise the bytes
     * are decoded with the MS949 charset, and null is also returned if that charset is
     * unsupported.
     */
    private String getSubByteToString(byte[] pData, int nOffset, int nLength)
    {
        if(pData.length < (nOffset+nLength) || nLength < 1)
            return null;
        else
        {
            byte[] pBuffer = new byte[nLength];
            for(int i = nOffset; i < (nOffset+nLength); i++)
                pBuffer[i-nOffset]=pData[i];
            try
            {
                return new String(pBuffer,"MS949");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onRecv(int nEventType, Message msg)
    {
        switch(nEventType)
        {
            case 1:
            {
                // The incoming message is reused: its what becomes the Handler's dispatch key, its
                // obj must be the reply bytes, and arg1 and arg2 pass through unchanged.
                msg.what = HANDLER_KEY_DISPATCH_NOTICE_TR;
                m_pHandler.sendMessage(msg);
                break;
            }
            case 4:
            {
                // The next page continues from the last reply's header, and only while it says more follow.
                if(((AxisEvents.evArgs)msg.obj).m_obj[0].equals("requestNextTR") && m_pGridHOut != null && m_pGridHOut.stat == 'B')
                {
                    m_strPage = axString.getSubByteToString(m_pGridHOut.page, 0, m_pGridHOut.page.length);
                    m_pGridHIn.page = m_strPage;
                    m_pGridHIn.save = axString.getSubByteToString(m_pGridHOut.save, 0, m_pGridHOut.save.length);
                    // Every page after the first uses key "2", in place of the first request's
                    // "0".
                    m_pGridHIn.key = "2";
                    requestTR();
                }
                break;
            }
            case 5:
            {
                // Queued dispatch messages are removed before the grids are nulled, so a pending
                // reply cannot run against released objects.
                m_pHandler.removeCallbacksAndMessages(null);
                m_boxLine       = null;
                m_gxImportant   = null;
                m_gxList        = null;
                m_pGridHIn      = null;
                m_pGridHOut     = null;
                m_pHandler      = null;
                m_pInterface    = null;
                m_strPage       = null;
                break;
            }
        }
    }
}
