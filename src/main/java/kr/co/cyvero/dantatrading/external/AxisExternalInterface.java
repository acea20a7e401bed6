/*
 * Defines the integer codes that select a request type and the two callback interfaces linking the
 * host with the handler. The host supplies a piAxisExternalInterface at construction for data
 * lookups and voice permission, and a handler attaches itself later through setListener to receive
 * requests in OnRecv.
 */
package kr.co.cyvero.dantatrading.external;

public class AxisExternalInterface
{
    /**
     * Passed as the request code to startActivityForResult for voice search and returned for
     * et_VOICE_REQUEST_CODE.
     */
    public static final int resultVOICESEARCH   = 1;

    public static final int et_VOICE_RUN            = 19;
    public static final int et_VOICE_REQUEST_CODE   = 20;
    public static final int et_VOICE_RES            = 21;

    public static final int et_PLAY_VIDEO               = 22;
    public static final int et_PLAY_AUDIO               = 23;
    public static final int et_STOP_AUDIO               = 24;
    public static final int et_IS_AUDIO_PLAYING         = 25;
    public static final int et_FREE_AUDIO               = 32;

    public static final int et_PUSH_BADGE_CLEAR         = 33;
    public static final int et_PUSH_BADGE_ADD           = 34;
    public static final int et_SHOW_NOTIFICATION        = 35;

    public static final int et_GET_PACKAGE_NAME         = 36;

    /**
     * Keys for getData; External casts their results to an Activity and a String respectively.
     */
    public static final int et_MAIN_ACTIVITY            = 17;
    public static final int et_SENDER_ID                = 18;

    public interface piAxisExternalInterface
    {
        Object  getData(int nDataType);
        boolean checkVoicePermission();
        void    reqVoicePermission();
    }

    public interface piAxisExternalListener
    {
        /**
         * The int result is 0 for most codes; External returns 1 or 0 for et_IS_AUDIO_PLAYING and
         * resultVOICESEARCH for et_VOICE_REQUEST_CODE.
         */
        int     OnRecv(int nDataType, Object object);
        void    onAnyTimeSend(int nDataType, Object object);
    }

    public AxisExternalInterface(piAxisExternalInterface _Interface)
    {
        m_Interface = _Interface;
    }

    public piAxisExternalInterface      m_Interface     = null;
    public piAxisExternalListener       m_Listener      = null;

    public piAxisExternalInterface getInterface()
    {
        return m_Interface;
    }
    public piAxisExternalListener getListener()
    {
        return m_Listener;
    }

    public void setListener(piAxisExternalListener _Listener)
    {
        m_Listener = _Listener;
    }
}
