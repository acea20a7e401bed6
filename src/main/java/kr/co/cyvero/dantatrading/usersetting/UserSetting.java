/*
 * Stores string settings through StorageManager, addressed by a section name and a key, and writes
 * the app's default values. initSettingKey overwrites every listed key with its default.
 * loadSettingKey writes a default only where nothing usable is stored, so existing values survive.
 * getValue and setValue are static; the two default writers need an instance.
 */
package kr.co.cyvero.dantatrading.usersetting;

import android.content.Context;

import kr.co.cyvero.dantatrading.common.StorageManager;

/**********************************************************
 * UserSetting class
 **********************************************************
 */
public class UserSetting {
    /**
     * Returns whatever StorageManager holds for the section and key; setIntiValue treats a null
     * result and a blank result alike as missing.
     */
    public static String getValue(Context pContext, String userkey, String nKey){
        return StorageManager.getInstance().getSaveKeyValue(pContext, userkey, nKey);
    }

    private void setIntiValue(Context pContext, String userkey, String nKey, String value) {

        String strValue = getValue(pContext, userkey, nKey);
        // A whitespace-only value counts as unset: a stored "  " trims to length 0 and is
        // replaced, while a stored "N" is kept.
        if (strValue == null || strValue.trim().length() < 1) {
            setValue(pContext, userkey, nKey, value);
        }
    }

    public static void setValue(Context pContext, String userkey, String nKey, String value){
        StorageManager.getInstance().setSaveKeyValue(pContext, userkey, nKey, value);
    }

    /**
     * Writes each default unconditionally, so calling it clears the login fields and replaces any
     * saved preferences.
     */
    public void initSettingKey(Context pContext) {

        // 로그인
        UserSetting.setValue(pContext, "LOGIN", "LOGIN_NAME", "");
        UserSetting.setValue(pContext, "LOGIN", "LOGIN_ID", "");
        UserSetting.setValue(pContext, "LOGIN", "LOGIN_ID_NO", "");

        // 홈 관심종목
        UserSetting.setValue(pContext, "HOME", "HOME_VIEW", "Y,N,Y,Y,Y");
        UserSetting.setValue(pContext, "HOME", "HOME_INTEREST_GROUPCODE", "00");
        UserSetting.setValue(pContext, "HOME", "HOME_INTEREST_POS", "99");
        UserSetting.setValue(pContext, "HOME", "HOME_INTEREST_NAME", "관심종목1");

        // 홈 - 국내시세
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_JISU1", "1");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_JISU2", "201");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_JISU3", "101");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_JISU4", "1009");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_JISU5", "701");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_JISU6", "USDKRW");

        // 홈 - 해외시세
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU1", "NAS@IXIC");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXF");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU3", "CME@SP");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU4", "CME@ND");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU5", "USI@SOXX");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU6", "USI@SOXX");
        //***********************************************************************************

        // 홈 - 마켓지표
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU1", "NAS@IXIC");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU2", "NAS@IXF");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU3", "CME@SP");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU4", "CME@ND");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU5", "USI@SOXX");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU6", "USI@SOXX");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU7", "USI@SOXX");
        UserSetting.setValue(pContext, "HOME", "KEY_HOME_MARKET_JISU8", "USI@SOXX");


        // 알람설정
        UserSetting.setValue(pContext, "ALRAM", "ALRAM_RECV", "Y");
        UserSetting.setValue(pContext, "ALRAM", "ALRAM_SET", "1");
        UserSetting.setValue(pContext, "ALRAM", "ALRAM_MUSIC", "0");
        UserSetting.setValue(pContext, "ALRAM", "ALRAM_COUNT", "0");

        // 주문
        UserSetting.setValue(pContext, "ORDER", "ORDER_STOCK", "100");
        UserSetting.setValue(pContext, "ORDER", "ORDER_LOGIN_TIME", "360");

        // 설정
        UserSetting.setValue(pContext, "SETTING", "SETTING_ALWAYS_ON", "Y");

    }


    /**
     * 저장된 값이 없는 설정키에만 기본값을 넣는다.
     * @param pContext
     */
    public void loadSettingKey(Context pContext) {

        // 로그인
        setIntiValue(pContext, "LOGIN", "LOGIN_NAME", "");
        setIntiValue(pContext, "LOGIN", "LOGIN_ID", "");
        setIntiValue(pContext, "LOGIN", "LOGIN_ID_NO", "");

        // 홈 관심종목
        setIntiValue(pContext, "HOME", "HOME_VIEW", "Y,N,Y,Y,Y");
        setIntiValue(pContext, "HOME", "HOME_INTEREST_GROUPCODE", "00");
        setIntiValue(pContext, "HOME", "HOME_INTEREST_POS", "99");
        setIntiValue(pContext, "HOME", "HOME_INTEREST_NAME", "관심종목1");

        // 홈 - 국내시세
        setIntiValue(pContext, "HOME", "KEY_HOME_JISU1", "1");
        setIntiValue(pContext, "HOME", "KEY_HOME_JISU2", "201");
        setIntiValue(pContext, "HOME", "KEY_HOME_JISU3", "NII@NI225");
        setIntiValue(pContext, "HOME", "KEY_HOME_JISU4", "SHS@000001");
        setIntiValue(pContext, "HOME", "KEY_HOME_JISU5", "HSI@HSCI");


        // 홈 - 해외시세
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU1", "DJI@DJI");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXIC");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU3", "SPI@SPX");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU4", "USI@SOXX");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU5", "CME@ES");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU6", "CME@NQ");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU7", "NII@NI225");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU8", "SHS@000001");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU9", "XTR@DAX30");
        setIntiValue(pContext, "HOME", "KEY_HOME_GLOBAL_JISU10", "DJI@DJI");
        //***********************************************************************************

        // 알람설정
        setIntiValue(pContext, "ALRAM", "ALRAM_RECV", "Y");
        setIntiValue(pContext, "ALRAM", "ALRAM_SET", "1");
        setIntiValue(pContext, "ALRAM", "ALRAM_MUSIC", "0");
        setIntiValue(pContext, "ALRAM", "ALRAM_COUNT", "0");

        // 주문
        setIntiValue(pContext, "ORDER", "ORDER_STOCK", "100");
        setIntiValue(pContext, "ORDER", "ORDER_LOGIN_TIME", "360");

        // 설정
        setIntiValue(pContext, "SETTING", "SETTING_ALWAYS_ON", "Y");

        // 웹뷰
        setIntiValue(pContext, "WEB_VIEW", "WEB_VIEW_ZOOM", "3");

    }
}
