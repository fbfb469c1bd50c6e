package com.valsaro.vvm.application;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvalin.service.vvm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mvno";
  public static final int VERSION_CODE = 82976;
  public static final String VERSION_NAME = "7.33.3.82976";
  public static final String LOCAL_MESSAGE_SENDER = "Visual Voicemail";
}
