package com.belrodex.visitmoney;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belrodex.visitmoney";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4.0";
}
