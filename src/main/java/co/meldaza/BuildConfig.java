package co.meldaza;

public final class BuildConfig {
  public static final String APPLICATION_ID = "co.meldaza";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "10.36";
}
