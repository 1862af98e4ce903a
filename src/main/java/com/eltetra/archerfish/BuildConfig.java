package com.eltetra.archerfish;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltetra.archerfish";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 345;
  public static final String VERSION_NAME = "1.2.5";
}
