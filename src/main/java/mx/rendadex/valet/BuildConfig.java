package mx.rendadex.valet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from default config.
  public static final String APPLICATION_ID = "mx.rendadex.valet";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "7.20.32";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
