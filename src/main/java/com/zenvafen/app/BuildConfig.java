package com.zenvafen.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvafen.app.sjzkjgcxy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sjzkjgcxyApp";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "6.1.0.6";

  /* 测试URL */
  public static final String JS_TEST_URL = "http://203.0.113.10:4203/app_test/webapp/index.html";
  /* QQ开放平台AppID */
  public static final String QQ_APP_ID = "xxx";
  /* QQ开放平台AppKey */
  public static final String QQ_APP_KEY = "xxx";
  /* 微博开放平台AppKey */
  public static final String WEI_BO_APP_KEY = "xxx";
  /* 微博开放平台AppSecret */
  public static final String WEI_BO_APP_SECRET = "xxx";
  /* 微信开放平台AppID */
  public static final String WE_CHAT_APP_ID = "xxx";
  /* 微信开放平台AppSecret */
  public static final String WE_CHAT_APP_SECRET = "xxx";
}
