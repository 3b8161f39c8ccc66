package com.evvovo.tinyhours;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvovo.tinyhours";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3201;
  public static final String VERSION_NAME = "3.2";
}
