package co.com.evberia.financiero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "co.com.evberia.financiero";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 128;
  public static final String VERSION_NAME = "1.28 15/08/2025 11:09pm";
}
