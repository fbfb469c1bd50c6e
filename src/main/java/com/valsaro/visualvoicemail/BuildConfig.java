package com.valsaro.visualvoicemail;

/**
 * Build constants, as the Android build would generate them (this Maven build has no such step).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvalin.service.vvm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mvno";
  public static final int VERSION_CODE = 484375;
  public static final String VERSION_NAME = "12.3.3.484375";
  public static final boolean ENABLE_KAFKA_LOGGING = true;
}
