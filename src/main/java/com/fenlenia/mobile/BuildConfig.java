package com.fenlenia.mobile;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.fenlenia.mobile";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "myself";
    public final static int VERSION_CODE = 1032;
    public final static String VERSION_NAME = "v2.5";
}
