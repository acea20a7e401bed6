package kr.co.cyvero.dantatrading;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.co.cyvero.dantatrading";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.01.09";
  public static final int VERSION_CODE = 24;
  public static final boolean DEV_MODE = false;
}
