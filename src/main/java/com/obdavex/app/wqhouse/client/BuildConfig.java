package com.obdavex.app.wqhouse.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obdavex.app.wqhouse.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Final";
  public static final int VERSION_CODE = 633;
  public static final String VERSION_NAME = "4.18.2.633";
}
