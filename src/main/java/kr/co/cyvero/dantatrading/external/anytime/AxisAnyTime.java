/*
 * Turns push payloads from the AnyTime service into Android notifications, and forwards socket
 * messages to whichever screen or receiver hosts this object. showNotification(String, Context)
 * unwraps the outer JSON. showNotificationData then picks a title and message by msgGubn, and the
 * private showNotification builds the tap intent and posts the notification, first downloading an
 * optional image on a worker thread. Per-push values live in instance fields that
 * showNotification(String, Context) resets, while the screen wake lock is a static shared by every
 * instance. Badge counts and alert preferences are read from and written to UserSetting.
 */
package kr.co.cyvero.dantatrading.external.anytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.form.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.main.PushActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works with one of two hosts: an Activity (m_pActivity) or a BroadcastReceiver
 * (m_pBroadcastReceiver), both held by the base class. Incoming messages, push init and dismissal
 * are routed to whichever host is present.
 */
public class AxisAnyTime extends piAxisAnyTime  {
    /**
     * Static, so a lock taken through one instance is seen and released through any other.
     */
    private static PowerManager.WakeLock sCpuWakeLock;                  // 디바스 슬립상테에서 깨우기

    /**
     * The fields below hold the notification currently being built and are handed between
     * showNotificationData and the private showNotification.
     */
    private Bitmap m_pBigPicture = null;
    /**
     * Taken from the outer JSON's searchKey and put on the tap intent as PUSH_SEARCH_KEY.
     */
    private String m_strSearchKey = "";
    private String m_strTitle = "";
    private String m_strMsg = "";
    private String m_strImageURL = "";
    /**
     * Overwritten with the fixed id 1111 before every post, so each new push replaces the previous
     * notification instead of stacking.
     */
    private int m_nNotiId = 0;
    private NotificationManager m_pNotificationManager = null;
    private NotificationCompat.Builder m_pNotification = null;
    /**
     * Context used for badge settings; the Activity or the Context passed to the receiver
     * constructor.
     */
    private Context m_pContext = null;

    /**
     * Activity-hosted form; onAnyTime, onPushInit and dismissal act on this Activity.
     */
    public AxisAnyTime(Activity pActivity, piAnyTimeService pService, String strHost, String strPort, String strKey) {
        super(pActivity, pService, strHost, strPort, strKey);
        m_pContext = pActivity;
    }

    /**
     * Receiver-hosted form; m_pActivity is not set here, so onAnyTime falls through to the
     * ReceiverEX branch.
     */
    public AxisAnyTime(Context pContext, BroadcastReceiver pBroadcastReceiver, piAnyTimeService pService, String strHost, String strPort, String strKey) {
        super(pBroadcastReceiver, pService, strHost, strPort, strKey);
        m_pContext = pContext;
    }

    //  데이타 워킹타임
    @Override
    public void onAnyTime(Message pMsg) {
        // Checks run in order: a live MainActivity, then a live PushActivity, then a ReceiverEX
        // receiver. A message with none of these hosts is dropped silently.
        if (m_pActivity != null && m_pActivity instanceof MainActivity && !m_pActivity.isFinishing()) {
            ((MainActivity) m_pActivity).onAnyTime(pMsg);
        } else if (m_pActivity != null && m_pActivity instanceof PushActivity && !m_pActivity.isFinishing()) {
            ((PushActivity) m_pActivity).onAnyTime(pMsg);
        } else if (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof ReceiverEX) {
            ((ReceiverEX) m_pBroadcastReceiver).onAnyTime(pMsg);
        }
    }

    //  데이타 보내기쓰레드
    public void onAnyTimeSend(int nSocketId, Object pObj) {
        //  데이타 넣기
        Message pMsg = Message.obtain();
        // The socket id travels in what and the payload in obj, which the base
        // onAnyTimeSend(Message) reads back.
        pMsg.what = nSocketId;
        pMsg.obj = pObj;
        onAnyTimeSend(pMsg);
    }

//  유저기능

    // 푸시 배지
    @Override
    public void onPushBadgeAdd() {
        // Base bookkeeping runs first, then the stored counter is bumped and applied.
        super.onPushBadgeAdd();

        // 푸시 읽음 카운터+1
        int nOldCount = 0;
        // The count is stored as text; a missing or blank value counts as 0, and a non-numeric
        // value makes parseInt throw NumberFormatException.
        String strOldCount = UserSetting.getValue(m_pContext, "ALRAM", "ALRAM_COUNT");
        if (strOldCount != null && strOldCount.trim().length() > 0) {
            nOldCount = Integer.parseInt(strOldCount);
        }
        // Example: stored "4" becomes 5, is saved back as "5" and shown as the badge.
        nOldCount ++;

        // 푸시 읽음 세팅
        UserSetting.setValue(m_pContext, "ALRAM", "ALRAM_COUNT", String.format("%d",nOldCount));
        // 푸시 배지 적용
        setPushBadge(nOldCount);
    }
    /**
     * Resets both the stored counter and the visible badge, so the next onPushBadgeAdd starts
     * again from 1.
     */
    @Override
    public void onPushBadgeClear() {
        super.onPushBadgeClear();

        // 푸시 읽음 0 으로 세팅
        UserSetting.setValue(m_pContext, "ALRAM", "ALRAM_COUNT", "0");

        // 푸시 배지 제거
        setPushBadge(0);
    }

    // 푸시 초기화
    public void onPushInit() {
        // Only a PushActivity host is forwarded the init call; the MainActivity branch does
        // nothing.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {
        } else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
            ((PushActivity)m_pActivity).onPushInit();
        }
    }

    // 푸시 종료
    private void onShowNotificationEvent() {
        // Called when a push can't be shown; a PushActivity host exists only for the push and is
        // closed, while MainActivity stays open.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {
        } else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
            m_pActivity.finish();
        }
    }

    /**
     * The steps run in order: schedule the work, cancel it, then release the manager, all on a new
     * AnyTimeWork built from the same context and intent.
     */
    public void StopWorkManager(Context pContext, Intent pIntent) {
        AnyTimeWork pAnyTimeWork = new AnyTimeWork(pContext, pIntent);
        pAnyTimeWork.RunWorkManager();
        pAnyTimeWork.StopWorkManager();
        pAnyTimeWork.freeManager();
    }

    /**
     * Schedules background work through a fresh AnyTimeWork; the instance is not kept, so stopping
     * later goes through StopWorkManager.
     */
    public void startWorkManager(Context pContext, Intent pIntent) {
        AnyTimeWork pWorkManager = new AnyTimeWork(pContext, pIntent);
        pWorkManager.RunWorkManager();
    }

    // 화면을 켜는 wake lock 획득, 이미 잡혀 있으면 해제만 한다
    void acquireCpuWakeLock(Context pContext) {
        // A second call while a lock is held acts as a toggle, releasing it without taking a new
        // one.
        if (sCpuWakeLock != null) {
            releaseWakeLock();
            return;
        }
        PowerManager pm =  (PowerManager)pContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and ON_AFTER_RELEASE
        // keeps it lit a while after release.
        sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "PushWakeLock:");
        // Acquired with no timeout, so it stays held until releaseWakeLock runs.
        sCpuWakeLock.acquire();
    }

    public void releaseWakeLock() {
        // Clearing the static to null after release lets the next acquireCpuWakeLock take a new
        // lock instead of toggling.
        if(sCpuWakeLock != null){
            if (sCpuWakeLock.isHeld()) {
                sCpuWakeLock.release();
            }
            sCpuWakeLock = null;
        }
    }

    /**
     * Expects a JSON object whose searchKey is kept and whose PushData string holds the actual
     * message JSON.
     */
    @Override
    public void showNotification(String strJsonData, Context pContext) {
        super.showNotification(strJsonData, pContext);

        // Every per-push field is cleared first, so an image URL, title or search key from an
        // earlier push can't carry into this one.
        m_pBigPicture = null;
        m_strSearchKey = "";
        m_strTitle = "";
        m_strMsg = "";
        m_strImageURL = "";
        m_nNotiId = 0;
        m_pNotificationManager = null;
        m_pNotification = null;

        try {
            String strData = "";
            // Empty input and unparsable JSON both end in onShowNotificationEvent, which closes a
            // PushActivity host.
            if (strJsonData == null || strJsonData.trim().length() < 1) {
                onShowNotificationEvent();
                return;
            }

            JSONObject pObj = new JSONObject(strJsonData);
            m_strSearchKey = AxisAnyTimeFunction.getJsonString(pObj, "searchKey");
            strData = AxisAnyTimeFunction.getJsonString(pObj, "PushData");
            showNotificationData(strData, pContext);
        } catch (JSONException e) {
            e.printStackTrace();
            onShowNotificationEvent();
        }

    }

    /**
     * Can be called directly with the inner PushData JSON; in that case the fields reset by
     * showNotification(String, Context) keep their earlier values.
     */
    public void showNotificationData(String strData, Context pContext){
        // A null context falls back to the host Activity, which is itself null in receiver-hosted
        // instances; the private showNotification then returns without posting.
        if (pContext == null) { pContext = m_pActivity; }

        // On Android Q and above the screen is woken for the duration of this method; the finally
        // block below releases the lock on every exit path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            acquireCpuWakeLock(pContext);
        }

        try {
            if ( strData == null || strData.trim().length() < 1) {
                onShowNotificationEvent();
                return;
            }

            // The badge is counted before the payload is parsed, so malformed JSON or an unknown
            // msgGubn still raises the count without showing a notification.
            onPushBadgeAdd();

            JSONObject pObj = new JSONObject(strData);

            // msgGubn selects one of the branches below; a value matching none of them posts
            // nothing.
            String strGubn = AxisAnyTimeFunction.getJsonString(pObj, "msgGubn");
            // A non-empty imageURL later switches the private showNotification to the big-picture
            // path with a background download.
            m_strImageURL = AxisAnyTimeFunction.getJsonString(pObj, "imageURL");

            if (strGubn.equals("100")) { // 시세포착
                m_strTitle = "시세포착";
                m_strMsg = String.format("%s %s", AxisAnyTimeFunction.getJsonString(pObj, "hnam"), AxisAnyTimeFunction.getJsonString(pObj, "context"));
                // A literal "||" in server text is turned into a space in every branch before
                // display.
                m_strMsg = m_strMsg.replace("||", " ");
                // Stock alerts pass the item code as PUSH_CODE together with view "0300"; the
                // ticker text is the same in every branch.
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "", "");
            } else if (strGubn.equals("110")) { // 종목알림
                m_strTitle = "종목알림";
                m_strMsg = AxisAnyTimeFunction.getJsonString(pObj, "context");
                m_strMsg = m_strMsg.replace("||", " ");
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "", "");

            } else if (strGubn.equals("120")) { // 종목알림
                m_strTitle = "종목알림";
                // The message is assembled from name, price, change and rate; each part is added
                // only when the field is non-blank.
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("%s ", AxisAnyTimeFunction.getJsonString(pObj, "hnam")));

                String strCurr = AxisAnyTimeFunction.getJsonString(pObj, "curr");
                if (strCurr != null && strCurr.trim().length() > 0) {
                    // Both sign characters are removed, so the price is shown without a sign.
                    strCurr = strCurr.replace("+", "");
                    strCurr = strCurr.replace("-", "");
                    sb.append(ObjectUtils.makeCommaFormat(strCurr) + "원 ");
                }

                String strDiff = AxisAnyTimeFunction.getJsonString(pObj, "diff");
                if (strDiff != null && strDiff.trim().length() > 0) {
                    // The first character of diff is a sign code mapped by getContrast and then
                    // dropped. Example: "2150" gives "▲" plus the formatted "150".
                    String sign = getContrast(strDiff.charAt(0));
                    strDiff = strDiff.substring(1);
                    sb.append(sign + ObjectUtils.makeCommaFormat(strDiff) + " ");
                }

                String strRate = AxisAnyTimeFunction.getJsonString(pObj, "rate");
                if (strRate != null && strRate.trim().length() > 0) {
                    // The rate is passed through unchanged apart from formatting and gets a "%"
                    // suffix; its own sign is kept.
                    sb.append(ObjectUtils.makeCommaFormat(strRate) + "% ");
                }

                m_strMsg = sb.toString();
                m_strMsg = m_strMsg.replace("||", " ");
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "", "");
            } else if (strGubn.equals("300")) { // 알림
                m_strTitle = "홍길동 수급왕 알림";
                m_strMsg = AxisAnyTimeFunction.getJsonString(pObj, "msgBody");
                m_strMsg = m_strMsg.replace("||", " ");
                // The screen to open comes from the payload's button1Action instead of a fixed
                // view.
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, "", AxisAnyTimeFunction.getJsonString(pObj, "button1Action"), "", "");
            } else if (strGubn.equals("310")) { // 뉴스알림
                m_strTitle = "뉴스알림";
                m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pObj, "hnam"), AxisAnyTimeFunction.getJsonString(pObj, "title"));
                m_strMsg = m_strMsg.replace("||", " ");
                // News, strategy, note and disclosure alerts all open view "0300" and differ only
                // in the PUSH_VIEW_TAB value passed.
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "4", "");
            } else if (strGubn.equals("320")) { // 매매전략
                m_strTitle = "매매전략";
                m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pObj, "hnam"), AxisAnyTimeFunction.getJsonString(pObj, "title"));
                m_strMsg = m_strMsg.replace("||", " ");
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "5", "");
            } else if (strGubn.equals("330")) { // 정보노트
                m_strTitle = "정보노트";
                m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pObj, "hnam"), AxisAnyTimeFunction.getJsonString(pObj, "title"));
                m_strMsg = m_strMsg.replace("||", " ");
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "4", "");
            } else if (strGubn.equals("340")) { // 종목공시
                m_strTitle = "종목공시";
                m_strMsg = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pObj, "hnam"), AxisAnyTimeFunction.getJsonString(pObj, "title"));
                m_strMsg = m_strMsg.replace("||", " ");
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, AxisAnyTimeFunction.getJsonString(pObj, "code"), "0300", "6", "");
            } else if (strGubn.equals("400")) { // 알림서비스
                m_strTitle = "홍길동 수급왕 알림서비스";
                m_strMsg = AxisAnyTimeFunction.getJsonString(pObj, "context");
                m_strMsg = m_strMsg.replace("||", " ");
                // The linkUrl is passed through as-is; only the 410 branch fills in placeholders
                // via onUrlLoading.
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, "", "", "", AxisAnyTimeFunction.getJsonString(pObj, "linkUrl"));
            } else if (strGubn.equals("410")) { // 알림서비스
                m_strTitle = "홍길동 수급왕 알림서비스";
                m_strMsg = AxisAnyTimeFunction.getJsonString(pObj, "msgBody");
                m_strMsg = m_strMsg.replace("||", " ");
                // onUrlLoading fills the device key, nickname, phone and id placeholders before
                // the URL is stored on the intent.
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, "", "",  "",
                        onUrlLoading(pContext, AxisAnyTimeFunction.getJsonString(pObj, "linkUrl")));
            } else if (strGubn.equals("500")) { // 알림
                m_strTitle = "홍길동 수급왕 알림";
                m_strMsg = AxisAnyTimeFunction.getJsonString(pObj, "msgBody");
                m_strMsg = m_strMsg.replace("||", " ");
                // Opens view "2400", with linkChatIndex passed as the tab value.
                showNotification(pContext, "홍길동 수급왕", R.drawable.app_icon, "", "2400", AxisAnyTimeFunction.getJsonString(pObj, "linkChatIndex"), "");
            }
        }
        catch (JSONException e) {
            // The exception is only logged; a PushActivity host is then closed through
            // onShowNotificationEvent.
            e.printStackTrace();
            onShowNotificationEvent();
        }finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                releaseWakeLock();
            }
        }
    }

    /**
     * Builds the tap intent from the given code, view, tab and link and posts under id 1111. The
     * form of the post depends on the SDK level and on whether m_strImageURL is set.
     */
    private void showNotification(Context pContext, String strTickerMsg, int nSmallIconId, String strCode, String strView, String strViewTab, String strLinkUrl) {
        if (pContext == null)
            return;

        // ALRAM_SET picks the alert style ("1" vibrate, "2" sound, "3" both) and ALRAM_MUSIC a
        // 1-based position in the notification ringtone list. Both are applied only below Android
        // O.
        String strAlarmSet = UserSetting.getValue(pContext, "ALRAM", "ALRAM_SET");
        String strAlarmSound = UserSetting.getValue(pContext, "ALRAM", "ALRAM_MUSIC");
        int nAlarmSound = -1;
        if (strAlarmSound != null && strAlarmSound.length() > 0) {
            nAlarmSound = Integer.parseInt(strAlarmSound);
        }

        RingtoneManager mManager = new RingtoneManager(pContext);
        mManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor pRingtoneCursor = mManager.getCursor();
        // The stored value is 1-based, so "3" selects cursor position 2; the URI is looked up
        // before the cursor is closed.
        Uri pUriCustom = mManager.getRingtoneUri(nAlarmSound - 1);
        pRingtoneCursor.close();

        m_nNotiId = 1111;

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target class comes from the base class, so a tap always opens the configured main
        // screen.
        intent.setClassName(getMainPackageName(), getMainClassName());     //  액티비티 클래스 명시!!!
        // NEW_TASK is needed to start an Activity from a non-Activity context such as a receiver.
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance, which then receives the extras
        // through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                        //플래그 설정
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                        //플래그 설정
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);                       //플래그 설정

        // Each extra is set only when non-blank and is trimmed, so the receiving screen can treat
        // an absent key as "not provided".
        if (m_strSearchKey != null && m_strSearchKey.trim().length() > 0) {
            intent.putExtra("PUSH_SEARCH_KEY", m_strSearchKey.trim());
        }
        if (strCode != null && strCode.trim().length() > 0) {
            intent.putExtra("PUSH_CODE", strCode.trim());
        }
        if (strView != null && strView.trim().length() > 0) {
            intent.putExtra("PUSH_VIEW", strView.trim());
        }
        if (strViewTab != null && strViewTab.trim().length() > 0) {
            intent.putExtra("PUSH_VIEW_TAB", strViewTab.trim());
        }
        if (strLinkUrl != null && strLinkUrl.trim().length() > 0) {
            intent.putExtra("PUSH_LINK_URL", strLinkUrl.trim());
        }

        m_pNotificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 1111 with FLAG_UPDATE_CURRENT makes the existing PendingIntent carry this
        // push's extras. FLAG_IMMUTABLE keeps the intent from being altered by the receiving side.
        PendingIntent pendingIntent = PendingIntent.getActivity(pContext, m_nNotiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // On Android O and above every notification needs a channel. The fixed id "1111" means one
        // channel whose name and description are updated to the latest title and message on each
        // create call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "1111";
            CharSequence name = m_strTitle;// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setLightColor(Color.GRAY); //색상설정
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(m_strMsg);

            // With an image, the builder is prepared here but posted only after the download
            // finishes.
            if (m_strImageURL != null && m_strImageURL.trim().length() > 0) {
                m_pNotificationManager.createNotificationChannel(notificationChannel);
                m_pNotification = new NotificationCompat.Builder(pContext.getApplicationContext(), channelId)
                        .setSmallIcon(nSmallIconId)
                        .setContentTitle(m_strTitle)
                        .setContentText(m_strMsg)
                        .setAutoCancel(true)
                        .setTicker(strTickerMsg)
                        .setContentIntent(pendingIntent);
                // Copies are captured because a later push on the main thread can overwrite the
                // instance fields before the download returns.
                final String strImageURL = m_strImageURL;
                final String strTitle = m_strTitle;
                final String strMsg = m_strMsg;
                final int nNotiId = m_nNotiId;
                final NotificationManager pNotificationManager = m_pNotificationManager;
                final NotificationCompat.Builder pNotification = m_pNotification;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap pBigPicture = null;
                        try {
                            pBigPicture = getImageFromURL(strImageURL);
                        } catch(Exception e) {
                            e.printStackTrace();
                            onShowNotificationEvent();
                        } finally {
                            final Bitmap pPicture = pBigPicture;
                            // Posting back to the main looper means the notification is built and
                            // posted on the UI thread, whatever the download thread did.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                @SuppressLint("NewApi")
                                public void run() {
                                    // A failed download still posts the plain text notification,
                                    // so the push is not lost.
                                    if (pPicture == null) {
                                        pNotificationManager.notify(nNotiId, pNotification.build());
                                        return;
                                    }
                                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle(pNotification);
                                    bigStyle.bigPicture(pPicture);
                                    bigStyle.setBigContentTitle(strTitle);
                                    bigStyle.setSummaryText(strMsg);
                                    pNotificationManager.notify(nNotiId, bigStyle.build());
                                }
                            });
                        }
                    }
                }).start();
            } else {
                // The text-only path on Android O and above uses the platform builder directly.
                if (m_pNotificationManager != null) {
                    m_pNotificationManager.createNotificationChannel(notificationChannel);

                    Notification.Builder builder = new Notification.Builder(pContext.getApplicationContext(), channelId)
                            .setSmallIcon(nSmallIconId)
                            .setContentTitle(m_strTitle)
                            .setContentText(m_strMsg)
                            .setAutoCancel(true)
                            .setTicker(strTickerMsg)
                            .setContentIntent(pendingIntent);
                    m_pNotificationManager.notify(m_nNotiId, builder.build());
                } else {
                    onShowNotificationEvent();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            m_pNotification = new NotificationCompat.Builder(pContext.getApplicationContext())
                    .setContentTitle(m_strTitle)
                    .setContentText(m_strMsg)
                    .setSmallIcon(nSmallIconId)
                    .setContentIntent(pendingIntent)
                    .setTicker(strTickerMsg)
                    .setAutoCancel(true);

            if (strAlarmSet != null && strAlarmSet.equals("1"))
                m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE).setVibrate(new long[]{100});   // 진동
            else if (strAlarmSet != null && strAlarmSet.equals("2")) {
                // With no custom ringtone the system default sound is used; setSound(null) leaves
                // those defaults in effect.
                if (pUriCustom == null)
                    m_pNotification.setDefaults(Notification.DEFAULT_SOUND);
                m_pNotification.setSound(pUriCustom);  // 사운드
            }
            else if (strAlarmSet != null && strAlarmSet.equals("3"))
                m_pNotification.setDefaults(pUriCustom == null ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE) : Notification.DEFAULT_VIBRATE).setVibrate(new long[] {100}).setSound(pUriCustom);  // 사운드 + 진동

            // Same deferred download-and-post flow as the Android O branch, but with the sound and
            // vibration settings already applied.
            if (m_strImageURL != null && m_strImageURL.trim().length() > 0) {
                final String strImageURL = m_strImageURL;
                final String strTitle = m_strTitle;
                final String strMsg = m_strMsg;
                final int nNotiId = m_nNotiId;
                final NotificationManager pNotificationManager = m_pNotificationManager;
                final NotificationCompat.Builder pNotification = m_pNotification;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap pBigPicture = null;
                        try {
                            pBigPicture = getImageFromURL(strImageURL);
                        } catch(Exception e) {
                            e.printStackTrace();
                            onShowNotificationEvent();
                        } finally {
                            final Bitmap pPicture = pBigPicture;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                @SuppressLint("NewApi")
                                public void run() {
                                    if (pPicture == null) {
                                        pNotificationManager.notify(nNotiId, pNotification.build());
                                        return;
                                    }
                                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle(pNotification);
                                    bigStyle.bigPicture(pPicture);
                                    bigStyle.setBigContentTitle(strTitle);
                                    bigStyle.setSummaryText(strMsg);
                                    pNotificationManager.notify(nNotiId, bigStyle.build());
                                }
                            });
                        }
                    }
                }).start();
            } else {
                m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
            }
        } else {
            // Oldest path: a platform builder posted with getNotification().
            Notification.Builder builder = new Notification.Builder(pContext);

            builder.setAutoCancel(true);
            if (strAlarmSet != null && strAlarmSet.equals("1"))
                builder.setDefaults(Notification.DEFAULT_VIBRATE).setVibrate(new long[] {100});   // 진동
            else if (strAlarmSet != null && strAlarmSet.equals("2")) {
                if (pUriCustom == null)
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setSound(pUriCustom);  // 사운드
            }
            else if (strAlarmSet != null && strAlarmSet.equals("3"))
                builder.setDefaults(pUriCustom == null ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE) : Notification.DEFAULT_VIBRATE).setSound(pUriCustom).setVibrate(new long[] {100});  // 사운드 + 진동

            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(m_strTitle);
            builder.setContentText(m_strMsg);

            Notification noti = builder.getNotification();
            m_pNotificationManager.notify(m_nNotiId, noti);
        }
    }

    // 부호(+/-)를 화살표 기호로 바꾼다
    private String diffSetting(String strDiff) {
        char cSign = strDiff.charAt(0);
        if (cSign == '+') {
            return "▲" + strDiff.substring(1);
        } else if (cSign == '-') {
            return "▼" + strDiff.substring(1);
        }
        return strDiff;
    }

    /**
     * Turns one sign-code character into a display symbol. Codes 1 and 4 give thin arrows, 2/'+'
     * and 5/'-' give filled triangles, and 0 and 3 give a space. Any other character gives an
     * empty string, so the caller still drops that first character but adds no symbol.
     */
    String getContrast(char c) {
        String strContrast = "";

        switch (String.format("%c", c)) {
            case "+":
            case "2":
                strContrast = "▲";
                break;
            case "-":
            case "5":
                strContrast = "▼";
                break;
            case "1":
                strContrast = "↑";
                break;
            case "4":
                strContrast = "↓";
                break;
            case "0":
            case "3":
                strContrast = " ";
                break;
            default:
                break;
        }

        return strContrast;
    }

    /**
     * A stored KEY_USER_PHONE is returned as-is when non-null, even if empty, and the device line
     * number is read only when no value is stored.
     */
    private String getPhoneNumber(Context pContext) {
        String strPhoneNumber = "";

        strPhoneNumber = UserSetting.getValue(pContext, "USER_INFO", "KEY_USER_PHONE");
        if (strPhoneNumber != null)
            return strPhoneNumber;

        // 전화번호 획득
        if (m_pActivity == null)
            return strPhoneNumber;

        TelephonyManager mTelephonyManager = (TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            try {
                strPhoneNumber = mTelephonyManager.getLine1Number();
                // Numbers shorter than 9 characters and any exception both fall through to the
                // empty-string return.
                if (strPhoneNumber != null && strPhoneNumber.length() >= 9) {
                    String pfirst = strPhoneNumber.charAt(0) + "";
                    if (pfirst.equals("+") || pfirst.equals("-")) {
                        // +82, -82 형태일 경우 앞에 자리수 자름
                        strPhoneNumber = strPhoneNumber.substring(1);
                    }
                    // Example: "+821012345678" loses the '+' to give "821012345678", and the
                    // leading 82 is then replaced by 0, giving "01012345678".
                    pfirst = strPhoneNumber.substring(0, 2);
                    if (pfirst.equals("82")) {
                        // 국가코드가 82 인 경우 국가코드 제거하고 0 붙임.
                        strPhoneNumber = strPhoneNumber.substring(2);
                        strPhoneNumber = "0" + strPhoneNumber;
                    }
                    return strPhoneNumber;
                }
            }catch (Exception e){}
        }

        return "";
    }

    /**
     * Reads the device identifier kept in the app's UUID file through MainConstants.
     */
    private String getDeviceUUID(Context pContext) {
        String strDeviceUUID = MainConstants.readUUIDFile(pContext);
        return strDeviceUUID;
    }

    /**
     * Fills empty query placeholders with local values: devk= gets the device UUID, nick= the
     * login name, phno= the phone number and ver= the LOGIN_ID_NO setting. Only exact empty
     * matches count, so "devk=abc" passes through unchanged.
     */
    public String onUrlLoading(Context pContext, String strUrl) {
        // A string without "http" anywhere is returned trimmed with no substitution.
        if (!strUrl.contains("http")) {
            return strUrl.trim();
        }

        int nIdx = strUrl.indexOf("?");
        // No '?', a '?' at position 0, or nothing after the '?' all return the URL unchanged apart
        // from trimming.
        if (nIdx < 1 || nIdx+1 >= strUrl.length()) {
            return strUrl.trim();
        }


        // strRet keeps everything up to and including the '?', and segments are re-joined with '&'
        // after it.
        String strRet = strUrl.substring(0, nIdx+1);
        String strParam = strUrl.substring(nIdx+1);

        String strSeg[] = strParam.split("&");
        if (strSeg.length < 1)
            return strUrl.trim();

        String strTmp = "";
        for (int i=0 ; i < strSeg.length ; i++) {
            if (strSeg[i].equals("devk=")) {
                strTmp = getDeviceUUID(pContext);
                // The separator is skipped only for the first segment, so the rebuilt query keeps
                // the original order and count of parameters.
                if (i != 0)
                    strRet += "&";
                strRet += strSeg[i] + strTmp;

            } else if (strSeg[i].equals("nick=")) {
                strTmp = UserSetting.getValue(pContext, "LOGIN", "LOGIN_NAME");
                if (i != 0)
                    strRet += "&";
                strRet += strSeg[i] + strTmp;

            } else if (strSeg[i].equals("phno=")) {
                strTmp = getPhoneNumber(pContext);
                if (i != 0)
                    strRet += "&";
                strRet += strSeg[i] + strTmp;

            } else if (strSeg[i].equals("ver=")) {
                strTmp = UserSetting.getValue(pContext, "LOGIN", "LOGIN_ID_NO");
                if (i != 0)
                    strRet += "&";
                strRet += strSeg[i] + strTmp;

            } else {
                if (i != 0)
                    strRet += "&";
                strRet += strSeg[i];
            }
        }
        return strRet.trim();
    }

    /**
     * Blocking network download, so it runs only on the worker threads started by
     * showNotification. Any failure is logged and yields null, which the caller treats as "post
     * without picture".
     */
    private Bitmap getImageFromURL(String strImageUrl) {
        Bitmap pResultBitmap = null;
        HttpURLConnection pURLConn = null;
        BufferedInputStream pBis = null;

        try {
            URL pUrl = new URL(strImageUrl);
            pURLConn = (HttpURLConnection) pUrl.openConnection();
            pURLConn.connect();

            int nContentLen = pURLConn.getContentLength();
            // When the server reports a length, the buffer is sized to it; otherwise the default
            // buffer size is used.
            pBis = nContentLen > 0 ? new BufferedInputStream(pURLConn.getInputStream(), nContentLen) : new BufferedInputStream(pURLConn.getInputStream());
            pResultBitmap = BitmapFactory.decodeStream(pBis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed and the connection dropped in finally, whether decoding
            // succeeded or not.
            if (pBis != null) {
                try {
                    pBis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (pURLConn != null) {
                pURLConn.disconnect();
            }
        }

        return pResultBitmap;
    }

    /**
     * Returns null when ALRAM_MUSIC is missing or 0; otherwise it converts the 1-based stored
     * value to a cursor position, so "3" gives the ringtone at position 2.
     */
    private Uri getNotificationSoundUri(Context pContext) {
        Uri pUriReturn = null;
        String strAlarmSound = UserSetting.getValue(pContext, "ALRAM", "ALRAM_MUSIC");
        int nAlarmSound = -1;
        if (strAlarmSound != null && strAlarmSound.length() > 0) {
            nAlarmSound = Integer.parseInt(strAlarmSound);
        }

        RingtoneManager pManager = new RingtoneManager(pContext);
        pManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The cursor is loaded before getRingtoneUri is called, since the lookup reads positions
        // from it.
        pManager.getCursor();

        if (nAlarmSound > 0) {
            nAlarmSound --;
            pUriReturn = pManager.getRingtoneUri(nAlarmSound);
        }

        return pUriReturn;
    }
}
