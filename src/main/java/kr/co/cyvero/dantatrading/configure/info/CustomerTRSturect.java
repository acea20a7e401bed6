/*
 * Gathers constant identifiers for server requests: the GLB server kind, transaction codes, the
 * integer keys paired with some of them, and version-check and status values. Every member is a
 * fixed string or int, and the class contains no logic.
 */
package kr.co.cyvero.dantatrading.configure.info;

public class CustomerTRSturect {
	/* GLB Server 서버구분 */  
	public static final  String GLB_SERVER_GUBN          = "D";
	/* 버전 비교 결과 */
	public static final  int VERSION_CHECK_LOW = -1; 	// 현재 버전이 낮음
	public static final  int VERSION_CHECK_HIGH = 1; 	// 현재 버전이 높음
	public static final  int VERSION_CHECK_NORMAL = 0; 	// 버전 일치

	/* GLB TR */
	public static final  String GLB_TR                   = "PIMOGLBX";
	
	/* TRKEY_CHECKKEY */
	public static final int TRKEY_CHECKKEY = 2;
	public static final String CHECKKEY_TR               = "PIDOUUID";
	
	/* TRKEY_CLOUD */
	public static final int TRKEY_CLOUD = 3;
	public static final String CLOUD_TR             	 = "PISBCLUD"; 
	
	/* TRKEY_NOTICE */
	public static final int TRKEY_NOTICE = 4;
	public static final String NOTICE_TR                 = "PIDOMPOP";
	
	/* TRKEY_ORDER */
	public static final int TRKEY_ORDER = 5;
	public static final String ORDER_TR                  = "PIDORDER";
	
	/* TRKEY_USERINFO */
	public static final int TRKEY_USERINFO = 6;
	public static final String USERINFO_TR				 = "PIDOINFO";
	
	public static final String RECOVERY_ACCOUNT		     ="PIWORSTR";
	
	/* PUSH COUNT */
	public static final String PUSH_COUNT_TR             ="PIXOPCNT";
	
	/* PUSHTR */
	public static final  String PUSH_TR                ="PIXORGID";

	/* 버전 */	
	public static final String VERSION_TR               ="PIWOMVER"; 

	public static final  String VERSION_CLASSIFY          ="dtk";
	/**
	 * Both classify constants hold the same value, so code that picks one or the other sends the
	 * same string either way.
	 */
	public static final  String VERSION_CLASSIFY_FSA      ="dtk";
	
	/* VERSION_STATUS */
	public static final  String VERSION_SUCC    		="1";
	/**
	 * Status values are strings, not ints, so they must be compared with equals.
	 */
	public static final  String VERSION_ERROR    		="0";
}
