package in.selnetra.techtips;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "in.selnetra.techtips";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.2";
  // Fields from default config.
  public static final int VERSION_CODE = 17;
}
