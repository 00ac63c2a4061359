package com.ralledor.sexy.girl.calling;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralledor.sexy.girl.calling";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "3.9";
}
