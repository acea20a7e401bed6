/*
 * Named integer codes for screen orientation, and for the screen indices that Screen and the host
 * interface pass as scrIndex or scrKey.
 */
package kr.co.cyvero.dantatrading.screen;

/**********************************************************
 * ScreenConstants class
 **********************************************************
 */
public class ScreenConstants {
    /**
     * Screen stores the same 0 and 1 in m_nScreenMode but writes them as literals.
     */
    public static final int SM_SCREEN_MODE_PORTRAIT     = 0; // 세로
    public static final int SM_SCREEN_MODE_LANDSCAPE    = 1; // 가로

    public static final int SI_SCREEN_INDEX_INTRO       = 0;    // intro
    public static final int SI_SCREEN_INDEX_TERMS       = 1;    // 약관
    public static final int SI_SCREEN_INDEX_TERMS_COMPLETE = 2; // 약관동의 팝업
    public static final int SI_SCREEN_INDEX_PERMISSION  = 4;    // 권한 팝업
    public static final int SI_SCREEN_INDEX_WITHDRAW    = 5;    // Withdraw(철회)
    
    public static final int SI_SCREEN_INDEX_MENU        = 100;  // 메뉴

    /**
     * changePrev takes no back step while the main index equals HOME.
     */
    public static final int SI_SCREEN_INDEX_HOME        = 200; // 홈
    public static final int SI_SCREEN_INDEX_CURRENT     = 300; // 현재가

    public static final int SI_SCREEN_INDEX_ALARM       = 800; // 알람
    public static final int SI_SCREEN_INDEX_SETTING     = 1600; // 설정

}
