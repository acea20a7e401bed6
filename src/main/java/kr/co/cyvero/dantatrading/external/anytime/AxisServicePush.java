/*
 * Acts as a socket client for the push server, built on AxisAnyTimeServiceMgr. onAnyTimeSend
 * accepts message 5 carrying a JSON string, records the request kind "l", wraps the bytes in a
 * DataHeader and calls execute. The reply arrives in onReceiveTR, which cancels the task, decodes
 * the bytes as MS949 and passes them to onMessageSend. That method maps the reply to message 5 or
 * 9 and hands it to the listener. m_strPushGubn is the state shared between the send side and the
 * receive side.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.os.Message;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;
import axis.anytime.util.AxisAnyTimeLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisServicePush extends AxisAnyTimeServiceMgr
{
    /**
     * setPushServerIP connects to this port whenever no port is given.
     */
    private static final int PORT = 15801;

    protected piAnyTimeService    m_pService        = null;
    protected OnAnyTimeEventListener   m_pListener      = null;
    /**
     * Empty until a send occurs; onMessageSend reports message 5 only after onAnyTimeSend has set
     * it to "l".
     */
    private String                 m_strPushGubn      = "";

    public AxisServicePush(OnAnyTimeEventListener listener)
    {
        super(1, "PIXODTSH");
        m_pListener = listener;
    }

    private boolean AsynctaskCancel()
    {
        return cancel(true);
    }

    private void PushListTR(Object obj)
    {
        AxisAnyTimeLog.d("anytime", "PushListTR");
        String strData = (String)obj;

        /*데이터 형식은 DataHeader에 맞게 사용*/
        DataHeader dhSend   = new DataHeader();
        dhSend.byteCtrl     = 1;
        // The JSON request string becomes the payload bytes, with control byte 1.
        dhSend.byteData     = AxisAnyTimeFunction.ConvertStringToBytes(strData);

        execute(dhSend);
    }

    private boolean ReceiveTR(DataHeader param)
    {
        String      strMsgData = "";
        String strResultGubn   = "";
        try
        {
            // The bytes are decoded before the error flag is checked; either way an error path
            // sends an empty string, which onMessageSend turns into message 9.
            String strHeader = new String(param.byteData, "MS949");
            if(param.bError)
            {
                onMessageSend("");
                return false;
            }

            JSONObject jsonObject = new JSONObject(strHeader);
            // A reply without an "errorGubn" key throws JSONException and is reported as message
            // 9.
            strResultGubn         = jsonObject.getString("errorGubn");
            strMsgData            = new String(param.byteData, "MS949");

            onMessageSend(strMsgData);
            AxisAnyTimeLog.d("anytime", "strErrorGubn " + strResultGubn + " strMsgData " + strMsgData);
        }
        catch(UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
            onMessageSend("");
            return false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            onMessageSend("");
            return false;
        }
        return true;
    }

    private void onMessageSend(String strData)
    {
        Message msgSend = new Message();

        // Empty or null data becomes message 9 with an empty payload.
        if(strData == null || strData.length() < 1)
        {
            msgSend.what = 9;
            msgSend.obj  = "";
        }
        else
        {
            try
            {
                JSONObject jsObj = new JSONObject(strData);
                String strErrGubn = jsObj.getString("errorGubn");

                // For example, a sent kind "l" with a reply errorGubn of "l" gives message 5,
                // while a reply of "e" gives message 9 carrying the raw reply.
                if(m_strPushGubn.equals("l") && strErrGubn.equals("l"))
                {
                    AxisAnyTimeLog.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_DAY_LIST");
                    msgSend.what  = 5;
                    msgSend.obj   = strData;
                }
                else
                {
                    msgSend.what = 9;
                    msgSend.obj  = strData;
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                msgSend.what = 9;
                msgSend.obj  = strData;
            }
        }
        onAnyTime(msgSend);
    }

    /** UI 처리에 전달 Service 요구에 대한 응답처리후 UI 처리 전송의 대표적함수*/
    public void onAnyTime(Message aMessage)
    {
        if(m_pListener != null && m_pListener instanceof  OnAnyTimeEventListener)
        {
            m_pListener.onAnyTime(aMessage);
        }
    }

    public void onAnyTimeSend(Message message)
    {
        AxisAnyTimeLog.d("anytime", "onAnyTimeSend what on servicepush: "+message.what);
        switch(message.what)
        {
            case 5 :
                // Only message 5 is handled; other values fall through without any action.
                if(m_pListener != null && m_pListener instanceof  OnAnyTimeEventListener)
                {
                    String strData  = (String)message.obj;

                    // An empty payload returns before the kind is recorded, so m_strPushGubn keeps
                    // its previous value.
                    if(strData == null || strData.trim().length() < 1)
                    {
                        return;
                    }

                    m_strPushGubn  = "l";

                    PushListTR(strData);
                }
        }
    }

    /*************************************************************************************************************************************************************
     * < Receive TR >
     *************************************************************************************************************************************************************/
    @Override
    public void onReceiveTR(DataHeader param)
    {
        AxisAnyTimeLog.d("anytime", "onReceiveTR");
        // The task is cancelled before the reply is processed, and the socket is closed afterward
        // whether or not parsing succeeded.
        AsynctaskCancel();
        ReceiveTR(param);
        if(m_pSocket != null)
        {
            m_pSocket.close();
        }
    }

    /*************************************************************************************************************************************************************
     * < Custom Function >
     *************************************************************************************************************************************************************/
    public void setPushServerIP(String ip)
    {
        super.setServerIp(ip, PORT);
    }

    /**
     * The same setup as setPushServerIP, but the caller supplies the port instead of using the
     * fixed one.
     */
    public void setPushServerIPwithPort(String ip, int port)
    {
        // 추가 config 포트가 있을경우
        super.setServerIp(ip, port);
    }

    /**
     * The listener receives every result as message 5 (day list) or 9 (error).
     */
    public interface OnAnyTimeEventListener
    {
        void onAnyTime(Message msg);
    }
}
