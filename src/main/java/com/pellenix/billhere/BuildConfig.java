package com.pellenix.billhere;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pellenix.billhere";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.2.0";
  // The app's server: the replacement in stubs/server listens here on this machine.
  public static final String API_URL = "http://127.0.0.1:8085/";
}
