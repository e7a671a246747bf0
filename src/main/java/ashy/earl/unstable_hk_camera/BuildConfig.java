package ashy.earl.unstable_hk_camera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.instwall.unstable_hk_camera";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1001700;
  public static final String VERSION_NAME = "1.17.0";
}
