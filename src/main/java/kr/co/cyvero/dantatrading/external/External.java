/*
 * Handles requests sent by integer code through AxisExternalInterface: video playback, audio
 * playback, push badges, notifications and speech recognition. The constructor registers itself as
 * the listener and builds an AxisAnyTime from the main activity and sender id fetched through
 * getData. OnRecv switches on the code and casts the payload to the type that code expects, so
 * sender and receiver must agree on it. Audio goes through an AudioPlayer created on first use,
 * and voice search remembers the target edit between the request and the result. free releases
 * AnyTime and drops every reference.
 */
package kr.co.cyvero.dantatrading.external;

import static kr.co.cyvero.dantatrading.external.AxisExternalInterface.*;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import axis.form.objects.axEdit;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.external.anytime.AxisAnyTime;
import kr.co.cyvero.dantatrading.main.MainActivity;

public class External implements AxisExternalInterface.piAxisExternalListener
{
    private Context                     m_pContext              = null;
    private AxisExternalInterface       m_pExternalInterface    = null;
    private AxisAnyTime                 m_pAnyTime              = null;
    private AudioPlayer                 m_pAudioPlayer          = null;
    private axEdit                      m_pEditSearched         = null;

    /**
     * getData(et_MAIN_ACTIVITY) must yield an Activity and getData(et_SENDER_ID) a String, or the
     * casts below throw ClassCastException.
     */
    public External(Context context, AxisExternalInterface _Interface)
    {
        m_pContext              = context;
        m_pExternalInterface    = _Interface;
        m_pExternalInterface.setListener(this);

        m_pAnyTime = new AxisAnyTime(
                (Activity) m_pExternalInterface.getInterface().getData(et_MAIN_ACTIVITY),
                null,
                (String) m_pExternalInterface.getInterface().getData(et_SENDER_ID),
                "kr.co.cyvero.dantatrading",
                "kr.co.cyvero.dantatrading.main.MainActivity");
    }

    /**
     * Unlike stopAudio, this also drops the AudioPlayer so the next playAudio creates a new one.
     */
    private void freeAudio()
    {
        if (m_pAudioPlayer != null)
        {
            m_pAudioPlayer.stop();
            m_pAudioPlayer = null;
        }
    }

    /**
     * OnRecv returns an int, so playing maps to 1 and both "not playing" and "no player yet" map
     * to 0.
     */
    private int isAudioPlaying()
    {
        if (m_pAudioPlayer != null)
        {
            boolean bTF = m_pAudioPlayer.isPlaying();
            return (bTF ? 1 : 0);
        }
        else
        {
            return 0;
        }
    }

    private void onPushBadgeAdd()
    {
        if (m_pAnyTime != null)
        {
            m_pAnyTime.onPushBadgeAdd();
        }
    }

    private void onPushBadgeClear()
    {
        if (m_pAnyTime != null)
        {
            m_pAnyTime.onPushBadgeClear();
        }
    }

    private void playAudio(String strMedia)
    {
        if (m_pAudioPlayer == null)
        {
            m_pAudioPlayer = new AudioPlayer(m_pContext);
        }
        m_pAudioPlayer.start(strMedia);
    }

    /**
     * The payload must be an ArrayList whose first three elements are, in order, the video URL
     * String, the image URL String and the Boolean live flag.
     */
    private void playVideo(Object object)
    {
        ArrayList<Object>   obArray = (ArrayList<Object>) object;
        String              strUrl  = (String) obArray.get(0);
        String              strFile = (String) obArray.get(1);
        Boolean             bLive   = (Boolean) obArray.get(2);

        // The explicit class name targets LandVideoActivity in this package, and the flags keep it
        // out of history and recents.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.dantatrading", "kr.co.cyvero.dantatrading.external.LandVideoActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("VIDEO_URL", strUrl);
        intent.putExtra("IMAGE_URL", strFile);
        intent.putExtra("LIVE", bLive);
        ((Activity) m_pExternalInterface.getInterface().getData(et_MAIN_ACTIVITY)).startActivity(intent);
    }

    private void showNotification(String strReceived)
    {
        if (m_pAnyTime != null)
        {
            m_pAnyTime.showNotification(strReceived, null);
        }
    }

    /**
     * The edit is remembered so a later et_VOICE_RES call can write the recognized text into it;
     * the request code is resultVOICESEARCH.
     */
    private void showVoiceSearch(axEdit _edit)
    {
        m_pEditSearched = _edit;
        try
        {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "종목 음성검색");
            ((Activity) m_pExternalInterface.getInterface().getData(et_MAIN_ACTIVITY)).startActivityForResult(intent, resultVOICESEARCH);
        }
        catch (ActivityNotFoundException e)
        {
            axLog.d("External", "@@ showVoiceSearch exception : " + e.getMessage());
            // A toast is shown only when no activity can handle speech recognition at all; any
            // other launch failure is just logged.
            if ( m_pContext.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0 )
            {
                String strMessage = "구글 음성검색이 [사용안함]으로 설정되어 있습니다. [사용]으로 변경 후 다시 이용해주세요.";
                MainActivity.getMainInterface().getListener().makeToast(strMessage);
            }
        }
    }

    /**
     * Keeps the AudioPlayer instance, so a later playAudio reuses it.
     */
    private void stopAudio()
    {
        if (m_pAudioPlayer != null)
        {
            m_pAudioPlayer.stop();
        }
    }

    @Override
    public int OnRecv(int nDataType, Object object)
    {
        switch ( nDataType )
        {
        case et_PLAY_VIDEO:
            playVideo(object);
            break;
        case et_PLAY_AUDIO:
            playAudio((String) object);
            break;
        case et_STOP_AUDIO:
            stopAudio();
            break;
        case et_IS_AUDIO_PLAYING:
            return isAudioPlaying();
        case et_FREE_AUDIO:
            freeAudio();
            break;
        case et_PUSH_BADGE_CLEAR:
            onPushBadgeClear();
            break;
        case et_PUSH_BADGE_ADD:
            onPushBadgeAdd();
            break;
        case et_SHOW_NOTIFICATION:
            showNotification((String) object);
            break;
        case et_VOICE_RUN :
            // Without permission this only requests it; the caller has to send et_VOICE_RUN again
            // to open the recognizer.
            if ( m_pExternalInterface.getInterface().checkVoicePermission() )
            {
                showVoiceSearch((axEdit) object);
            }
            else
            {
                m_pExternalInterface.getInterface().reqVoicePermission();
            }
            break;
        case et_VOICE_REQUEST_CODE :
            return resultVOICESEARCH;
        case et_VOICE_RES :
            // Ignored when no voice search has been started since construction or since free.
            if ( m_pEditSearched != null )
            {
                m_pEditSearched.lu_setdata((String) object);
            }
            break;
        }
        // Every code without its own return, including unknown codes, yields 0.
        return 0;
    }

    /**
     * Delegates to AnyTime with this object's context, so it needs m_pAnyTime to still be set,
     * i.e. free has not been called.
     */
    public void RunWorkManager(Intent intent){
        m_pAnyTime.startWorkManager(m_pContext, intent);
    }

    public void StopWorkManager(Intent intent){
        m_pAnyTime.StopWorkManager(m_pContext, intent);
    }
    /**
     * AnyTime is freed before its reference is dropped; the other references are only cleared.
     */
    public void free()
    {
        m_pContext              = null;
        m_pExternalInterface    = null;

        if ( m_pAnyTime != null )
        {
            m_pAnyTime.free();
            m_pAnyTime = null;
        }
        m_pAudioPlayer  = null;
        m_pEditSearched = null;
    }

    @Override
    public void onAnyTimeSend(int nDataType, Object object)
    {
        // Becomes a no-op once free has cleared m_pAnyTime.
        if ( m_pAnyTime != null )
        {
            m_pAnyTime.onAnyTimeSend(nDataType, object);
        }
    }
}
