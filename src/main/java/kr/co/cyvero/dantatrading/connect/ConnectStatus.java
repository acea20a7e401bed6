/*
 * Holds one integer step of the connection sequence. Callers move it with setNextStep,
 * setBeforeStep or setCurrentStep and test for completion with isFinished.
 */
package kr.co.cyvero.dantatrading.connect;

public class ConnectStatus {
    // 각 Connect Step
    public static final int ConnectStatusStepStart   		= 0; // 접속 시작 상태
    public static final int ConnectStatusStepVERSION   		= 1;
    public static final int ConnectStatusStepASSET   		= 2;
    public static final int ConnectStatusStepASSETDownload  	= 3;
    public static final int ConnectStatusStepCHECKKEY   	= 4;
    public static final int ConnectStatusStepLOGIN   		= 5;
    public static final int ConnectStatusStepPUSH   		= 7;
    public static final int ConnectStatusStepStartGoogleInApp   		= 8;
    public static final int ConnectStatusStepSendPurchaseList   		= 9;
    public static final int ConnectStatusStepPurchaseList   		    = 10;
    public static final int ConnectStatusStepUserInfo   				= 11;
    public static final int ConnectStatusStepEnd   				= 12;

    /**
     * CLOUD is 6, between LOGIN and PUSH, so calling setNextStep from LOGIN passes through it.
     */
    public static final int ConnectStatusStepCLOUD   		= 6;

    // 커넥션 완료단계
    public static final int COUNT_FINAL_STEP				= ConnectStatusStepSendPurchaseList;

	private int m_currentStepIndex = 0;

	public boolean isFirstConnect = true;	// 최초접속인지 Version Re 후 접속인지 판단

	public void setNextStep() { m_currentStepIndex++; }
	public void setBeforeStep() { m_currentStepIndex--; }

	public void setCurrentStep(int nStep) { m_currentStepIndex = nStep; }
	public int getCurrentStep() { return m_currentStepIndex; }

	public void initStep() { m_currentStepIndex = ConnectStatusStepStart; }

	/**
	 * Returns true from SendPurchaseList (9) onward, so PurchaseList, UserInfo and End all count
	 * as finished. setNextStep and setBeforeStep enforce no bounds.
	 */
	public boolean isFinished() { return (m_currentStepIndex >= COUNT_FINAL_STEP); }
}
