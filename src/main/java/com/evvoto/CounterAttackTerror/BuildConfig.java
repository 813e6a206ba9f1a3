package com.evvoto.CounterAttackTerror;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evvoto.CounterAttackTerror";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "sdk";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "1.3.1";
}
