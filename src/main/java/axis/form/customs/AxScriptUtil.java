/*
 * Gives script code one object through which it reaches the running app, as a form with no view of
 * its own. Construction takes the main and push interfaces from static getters once, and most lu_
 * methods forward through m_pMainInterface.getListener(). The others read or write stored settings
 * under USER_INFO/KEY_USER_PHONE, rewrite URL query strings from configuration, or format dates
 * and text. The interfaces and the handler are shared state set at construction and cleared by
 * free, so free belongs after the last call that uses them.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.main.AxisMainInterface;
import kr.co.cyvero.dantatrading.main.AxisPushInterface;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;
import kr.co.cyvero.dantatrading.main.PushActivity;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

/**
 * The inherited AxisForm contract is met with empty overrides at the end, so all useful behaviour
 * sits in the lu_ methods and the handler.
 */
public class AxScriptUtil extends AxisForm {
    /**
     * Kept for UserSetting reads and writes and for deleting the UUID file. It is never cleared,
     * unlike the main interface.
     */
    private Context m_pContext = null;
    /**
     * Taken from MainActivity.getMainInterface() once. Nearly every lu_ method dereferences it and
     * its listener without a null check.
     */
    private AxisMainInterface m_pMainInterface = null;
    /**
     * This is null when PushActivity.getPushInterface() returned null at construction.
     * lu_isPushActivity reports exactly that, and the push-side methods check it before use.
     */
    private AxisPushInterface m_pPushInterface = null;
    private static final int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
    /**
     * Messages are delivered on the looper of the thread that built this object, because the
     * no-argument Handler constructor binds to that thread's looper.
     */
    private Handler m_pHandler = null;
    public AxScriptUtil(final Context pContext, final fmProperties.foLayoutProperties layoutProperties,
                        final Rect bound) {
        super(pContext, layoutProperties, bound);
        this.m_pContext = pContext;
        m_pPushInterface = PushActivity.getPushInterface();
        m_pMainInterface = MainActivity.getMainInterface();
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be a String of decimal digits, or parseInt throws. Unlike
                // lu_changeMainView, this path skips the change quietly when the interface or its
                // listener is null.
                switch (msg.what) {
                    case HANDLE_MSG_CHANGE_MAIN_VIEW: {
                        if (m_pMainInterface != null) {
                            if (m_pMainInterface.getListener() != null) {
                                m_pMainInterface.getListener().changeView(Integer.parseInt((String)msg.obj));
                            }
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * Only the main interface and the handler are cleared, while m_pPushInterface stays set.
     * Methods that read m_pMainInterface must not run after this call.
     */
    public void free() {
        m_pMainInterface = null;
        m_pHandler = null;
    }

    public String lu_getDeviceGubn() {
        return "dtk";
    }

    public String lu_getCurrentVersion() {
        return "02.01.09";
    }
    public String lu_GetUrlLoading(String sUrl) {
        if (sUrl.contains("http")) {
            int nPos = sUrl.indexOf("?");
            // URLs with no '?', with '?' at index 0, or with nothing after '?' skip the rewrite
            // and come back only trimmed.
            if (nPos > 0) {
                if ((nPos + 1) < sUrl.length()) {
                    String sNewUrl = sUrl.substring(0, (nPos + 1));
                    String sTmp = sUrl.substring((nPos + 1));
                    // split drops trailing empty strings, so a trailing '&' is not carried into
                    // the rebuilt URL.
                    String[] sList = sTmp.split("&");
                    if (sList.length > 0) {
                        // When getConfigure() returns null, each placeholder is still kept but
                        // gets an empty value.
                        Configure configure = MainActivity.getConfigure();
                        for (int nIndex = 0; nIndex < sList.length; nIndex++) {
                            // Only exact tokens match. "devk=abc" already has a value, so it falls
                            // to the else branch and is copied as is.
                            if (sList[nIndex].equals("devk=") == true) {
                                String sResult = "";
                                if (configure != null) {
                                    sResult = (String)configure.OnRecv(ConfigureConstants.cf_USER_UUID, ConfigureConstants.cf_DATA_GET, null);
                                }
                                // A separator is written before every token except the first,
                                // which rebuilds the original '&' layout.
                                if (nIndex != 0) {
                                    sNewUrl = sNewUrl + "&";
                                }
                                sNewUrl = sNewUrl + sList[nIndex] + sResult;
                            } else if (sList[nIndex].equals("nick=") == true) {
                                String sResult = "";
                                if (configure != null) {
                                    sResult = (String)configure.OnRecv(ConfigureConstants.cf_USER_TEMP_NAME, ConfigureConstants.cf_DATA_GET, null);
                                }
                                if (nIndex != 0) {
                                    sNewUrl = sNewUrl + "&";
                                }
                                sNewUrl = sNewUrl + sList[nIndex] + sResult;
                            } else if (sList[nIndex].equals("phno=") == true) {
                                String sResult = "";
                                if (configure != null) {
                                    sResult = (String)configure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
                                }
                                if (nIndex != 0) {
                                    sNewUrl = sNewUrl + "&";
                                }
                                sNewUrl = sNewUrl + sList[nIndex] + sResult;
                            } else if (sList[nIndex].equals("ver=") == true) {
                                String sResult = "";
                                sResult = axLogin.sharedService().lu_getidNo();
                                if (nIndex != 0) {
                                    sNewUrl = sNewUrl + "&";
                                }
                                sNewUrl = sNewUrl + sList[nIndex] + sResult;
                            } else {
                                if (nIndex != 0) {
                                    sNewUrl = sNewUrl + "&";
                                }
                                sNewUrl = sNewUrl + sList[nIndex];
                            }
                        }
                        sUrl = sNewUrl.trim();
                    }
                }
            }
        }
        return sUrl.trim();
    }

    /**
     * Compares the trimmed code with a fixed set and returns the matching fixed label. Several
     * codes share a label, such as "001" and "1". Any other code returns sJName unchanged.
     */
    public String lu_changeJisuName(String sJCode, String sJName) {
        if (sJCode.trim().equals("001") || sJCode.trim().equals("1") ) {
            sJName = "코스피";
        } else if (sJCode.trim().equals("201")) {
                sJName = "코스닥";
        } else if (sJCode.trim().equals("1009") || sJCode.trim().equals("1010")
                || sJCode.trim().equals("1011") || sJCode.trim().equals("1012")) {
                sJName = "선물";
        } else if(sJCode.trim().equals("USDKRW")) {
                sJName = "미국USD";
        } else if(sJCode.trim().equals("NII@NI225")) {
                sJName = "니케이225";
        } else if(sJCode.trim().equals("XTR@DAX30")) {
                sJName = "독일DAX";
        } else if(sJCode.trim().equals("SHS@000001")) {
                sJName = "상해종합";
        } else if(sJCode.trim().equals("PAS@CAC40")) {
                sJName = "프랑스CAC";
        } else if(sJCode.trim().equals("WTI")) {
                sJName = "유가WTI";
        } else if(sJCode.trim().equals("GC")) {
                sJName = "금";
        } else if(sJCode.trim().equals("EURKRW")) {
                sJName = "유럽EUR";
        } else if(sJCode.trim().equals("JPYKRW")) {
                sJName = "일본JPY";
        } else if(sJCode.trim().equals("CNYKRW")) {
                sJName = "중국CNY";
        }
        return sJName;
    }

    /**
     * Synchronous counterpart of the handler's message path, but with no null checks on the
     * interface or listener.
     */
    public void lu_changeMainView(String sView) {
        m_pMainInterface.getListener().changeView(Integer.parseInt(sView));
    }

    public void lu_checkPermission() {
        m_pMainInterface.getListener().checkPermission();
    }

    public void lu_deleteDeviceKeyFile() {
        MainConstants.deleteUUID(m_pContext);
    }

    public void lu_exitActivity() {
        m_pMainInterface.getListener().exitActivity();
    }

    public void lu_exitPushActivity() {
        if (m_pPushInterface != null) {
            if (m_pPushInterface.getListener() != null) {
                m_pPushInterface.getListener().exitActivity();
            }
        }
    }

    public String lu_getAudioList() {
        return m_pMainInterface.getListener().getAudioList();
    }

    /**
     * Calendar.add carries across month and year ends. MONTH is zero-based, hence the +1, so month
     * index 0 is written "01" and the result is always year followed by two-digit month and day.
     */
    public String lu_getDATEaddDayDate(int nDays) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, nDays);
        int year = cal.get(cal.YEAR);
        int month = cal.get(cal.MONTH);
        int day = cal.get(cal.DAY_OF_MONTH);
        String sReturn = "";
        sReturn = "" + year + String.format("%02d", (month + 1)) + String.format("%02d", day);
        return sReturn;
    }

    /**
     * Calendar.add clamps the day when the target month is shorter, so adding one month from a
     * 31st lands on that month's last day.
     */
    public String lu_getDATEaddMonthDate(int nMonth) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, nMonth);
        int year = cal.get(cal.YEAR);
        int month = cal.get(cal.MONTH);
        int day = cal.get(cal.DAY_OF_MONTH);
        String sReturn = "";
        sReturn = "" + year + String.format("%02d", (month + 1)) + String.format("%02d", day);
        return sReturn;
    }

    /**
     * Gives fourteen digits, year through seconds, in the device's default time zone.
     */
    public String lu_getDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateformat.format(calendar.getTime());
    }

    public int lu_getMainView() {
        return m_pMainInterface.getListener().getMainView();
    }

    /**
     * The stored KEY_USER_PHONE value is used only when the listener returns null or an empty
     * string.
     */
    public String lu_getPhoneNumber() {
        String sReturn = m_pMainInterface.getListener().getPhoneNumber();
        if (sReturn == null || sReturn.length() == 0) {
            sReturn = UserSetting.getValue(m_pContext, "USER_INFO", "KEY_USER_PHONE");
        }
        return sReturn;
    }

    public boolean lu_getRadioState() {
        return m_pMainInterface.getListener().getRadioState();
    }

    public String lu_getRecvVersion() { return m_pMainInterface.getListener().getRecvVersion(); }

    public String lu_getUUID() {
        return m_pMainInterface.getListener().getDeviceUUID();
    }

    /**
     * Returns the trimmed stored number only when it has at least 9 characters, otherwise "". This
     * matches the minimum that lu_setHintNumber enforces.
     */
    public String lu_getUserInputNumber() {
        String sReturn = UserSetting.getValue(m_pContext, "USER_INFO", "KEY_USER_PHONE");
        if (sReturn != null && sReturn.trim().length() >= 9) {
            return sReturn.trim();
        }
        return "";
    }

    public String lu_getUserTempName() { return m_pMainInterface.getListener().getUserTempName(); }

    public String lu_getVersion() {
        return m_pMainInterface.getListener().getVersion();
    }

    /**
     * Fetches the main interface fresh instead of using the cached field, so it does not depend on
     * free having not run.
     */
    public boolean lu_isBatteryOptimization() {
        return MainActivity.getMainInterface().getListener().isBatteryOptimization();
    }

    /**
     * The arguments pass through untrimmed, while lu_setCodeNewKey trims before storing.
     */
    public boolean lu_isCodeNewKey(String sCode, String sType) {
        return m_pMainInterface.getListener().getNewKeyList().isNewKey(sCode, sType);
    }

    public boolean lu_isPushActivity() {
        return (m_pPushInterface != null);
    }

    /**
     * Non-empty URLs are first rewritten by AxBannerView.onUrlLoading, then trimmed and handed to
     * the listener.
     */
    public void lu_loadUrl(String sUrl) {
        if (sUrl != null) {
            if (sUrl.length() > 0) {

                sUrl = AxBannerView.onUrlLoading(sUrl);
            }
        }
        m_pMainInterface.getListener().loadUrl(sUrl.trim());
    }

    public void lu_moveMainView(int nDirection) {
        m_pMainInterface.getListener().moveMainView(nDirection);
    }

    public void lu_onAudioPlay(int nIndex) {
        m_pMainInterface.getListener().onAudioPlay(nIndex);
    }

    public void lu_onCreateKeyComplete() {
        m_pMainInterface.getListener().onCreateKeyComplete();
    }

    public void lu_onDropOut() { m_pMainInterface.getListener().onDropOut(); }

    public boolean lu_onPackageCheck(String sName) {
        return m_pMainInterface.getListener().onPackageCheck(sName);
    }

    public void lu_onPackageRun(String sTitle, String sText, boolean isActivity) {
        m_pMainInterface.getListener().onPackageRun(sTitle, sText, isActivity);
    }

    public void lu_onRadioPlay(String sUrl) {
        m_pMainInterface.getListener().onRadioPlay(true, sUrl);
    }

    /**
     * Stop shares the listener's onRadioPlay entry point, with false and an empty URL.
     */
    public void lu_onRadioStop() {
        m_pMainInterface.getListener().onRadioPlay(false, "");
    }

    public void lu_onSettingAlramRecv() {
        m_pMainInterface.getListener().onSettingAlramRecv();
    }

    public void lu_onSettingAlwaysOn() {
        m_pMainInterface.getListener().onSettingAlwaysOn();
    }

    public void lu_onWithDraw(String sGbn) { m_pMainInterface.getListener().onWithDraw(sGbn); }

    /**
     * Searches for the two-character sequence backslash followed by n, not a newline. Only the
     * first occurrence becomes a single space, so "a\\nb" becomes "a b".
     */
    public String lu_removeEnterString(String sText) {
        StringBuffer sResult = new StringBuffer();
        sResult.append("");
        int nPos = sText.indexOf("\\n");
        if (nPos != -1) {
            sResult.append(sText.substring(0, nPos));
            sResult.append(" ");
            sResult.append(sText.substring(nPos + 2, sText.length()));
        } else {
            sResult.append(sText);
        }
        return sResult.toString();
    }

    /**
     * Keeps the first character and replaces each later one with "○", so "abc" becomes "a○○".
     */
    public String lu_secondTextHidden(String sText) {
        StringBuffer sResult = new StringBuffer();
        sResult.append(sText.substring(0, 1));
        for (int i = 1; i < sText.length(); i++) {
            sResult.append("○");
        }
        return sResult.toString();
    }

    /**
     * Null arguments are passed on as null, and only non-null values are trimmed.
     */
    public void lu_setCodeNewKey(String sCode, String sType) {
        if (sCode != null) {
            sCode = sCode.trim();
        }
        if (sType != null) {
            sType = sType.trim();
        }

        m_pMainInterface.getListener().getNewKeyList().setNewKey(sCode, sType);
    }

    /**
     * Values under 9 characters after trimming are ignored. Otherwise it writes the same key that
     * lu_setPhoneNumber writes.
     */
    public void lu_setHintNumber(String sNumber) {
        if (sNumber.trim().length() >= 9) {
            UserSetting.setValue(m_pContext, "USER_INFO", "KEY_USER_PHONE", sNumber.trim());
        }
    }

    public void lu_setIgnorePowerOptimization() {
        MainActivity.getMainInterface().getListener().setIgnorePowerOptimization();
    }

    /**
     * The orientation value travels to the listener in the arg1 field of a fresh Message.
     */
    public void lu_setOrientation(int nValue) {
        Message msg = new Message();
        msg.arg1 = nValue;
        m_pMainInterface.getListener().setOrientation(msg);
    }

    public void lu_setOrientationUse(boolean isUse) {
        m_pMainInterface.getListener().setOrientationUse(isUse);
    }

    /**
     * Stores any non-empty value untrimmed, with no length minimum, unlike lu_setHintNumber.
     */
    public void lu_setPhoneNumber(String sNumber) {
        if (sNumber != null) {
            if (sNumber.length() > 0) {
                UserSetting.setValue(m_pContext, "USER_INFO", "KEY_USER_PHONE", sNumber);
            }
        }
    }

    public void lu_showAlarmRecvView() {
        m_pMainInterface.getListener().showAlarmRecvView();
    }

    public void lu_showDial(String sText) {
        m_pMainInterface.getListener().showDial(sText);
    }

    public String lu_showHintNumber() {
        return m_pMainInterface.getListener().showHintNumber();
    }

    public void lu_showLandVideoView(String sUrl, String sTitle, boolean isAutoPlay) {
        m_pMainInterface.getListener().showLandViedoView(sUrl, sTitle, isAutoPlay, true);
    }

    public void lu_showPdfView(String sUrl) {
        m_pMainInterface.getListener().showPdfFile(sUrl);
    }

    /**
     * Does nothing outside a push activity.
     */
    public void lu_startMainActivity(String sTitle, String sBody, String sSub, String sIntent) {
        if (m_pPushInterface != null) {
            m_pPushInterface.getListener().startMainActivityWithIntent(sTitle, sBody, sSub, sIntent);
        }
    }

    /**
     * nSize / 24 sets the characters per line, and at most one line break is inserted. With nSize
     * 240 the limit is 10, so a 25-character text becomes its first 10 characters, a newline, and
     * the other 15. A 9-character text is returned unchanged, and exactly 10 characters yields the
     * text followed by a newline and an empty second line.
     */
    public String lu_subTitle(int nSize, String sText) {
        int nLen = nSize / 24;
        int nStep = (sText.length() / nLen) + 1;
        StringBuffer sb = new StringBuffer();
        if (nStep > 1) {
            sb.append(sText.substring(0, nLen));
            sb.append("\n");
            sb.append(sText.substring(nLen, sText.length()));
        }
        if (nStep == 1) {
            sb.append(sText.substring(0, sText.length()));
        }
        return sb.toString();
    }

    /**
     * Every AxisForm override from here on is empty or returns null, 0 or false, since this form
     * has no view, grid or data of its own.
     */
    @Override
    public View getView() { return null; }

    @Override
    public void setRect(Rect newrect) { }

    @Override
    public Rect getRect(boolean need_getabsrect) { return null; }

    @Override
    public void setVisible(boolean bVisible) {}

    @Override
    public boolean isVisible() { return false; }

    @Override
    public void setEnable(boolean bEnable) {}

    @Override
    public boolean isEnable() { return false; }

    @Override
    public void setFocus() { }

    @Override
    public void setData(byte[] byteData, int iOffset, int iLen) {}

    @Override
    public void setData(String sdata, boolean breform) { }

    @Override
    public String getData() { return null; }

    @Override
    public void clear() { }

    @Override
    public void setAllData(String strdatas) { }

    @Override
    public void pushData(String data) { }

    @Override
    public void pushObject(String strdatas, ArrayList<AxisPush> data, AxisPush pPush) { }

    @Override
    public void pushItemData(String strdatas, int col, int row) { }

    @Override
    public void refresh() { }

    @Override
    public String getGridHeader() { return null; }

    @Override
    public void setGridHeader(String headertext) { }

    @Override
    public int getGridHeaderLength() { return 0; }

    @Override
    public int getRowCount() { return 0; }

    @Override
    public int getValidRowCount() { return 0; }

    @Override
    public int getColCount() { return 0; }

    @Override
    public long getBackColor() { return 0; }

    @Override
    public void setBackColor(long nValue) { }

    @Override
    public long getTextColor() { return 0; }

    @Override
    public void setTextColor(long nValue) { }

    @Override
    public void setDomino() { }

    @Override
    public String getItemData(int col, int row) { return null; }

    @Override
    public void setItemData(String strdatas, int col, int row, boolean breform) { }

    @Override
    public void insert(int row, String sdata) { }

    @Override
    public void remove(int row) { }

    @Override
    public void setLayout(Rect l, boolean b) { }

    @Override
    public void reload() { }

    @Override
    public void timeout(int id) { }
}
