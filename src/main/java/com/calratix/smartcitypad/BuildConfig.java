package com.calratix.smartcitypad;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calratix.smartcitypad";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_DEBUG = false;
  public static final String VERSION_NAME = "1.5.9.6";
  public static final int VERSION_CODE = 2023080803;
}
