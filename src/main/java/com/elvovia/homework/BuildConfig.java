package com.elvovia.homework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvovia.homework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appProd";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.0.10";
  public static final String ID_AD_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String ID_AD_INTER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String ID_AD_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String ID_AD_OPEN_ADS_RESUME = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
