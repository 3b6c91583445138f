package com.belrinia.mehrajuddinbhat.kashmirrailway;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.kashmirrailway";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 31;
    public static final String VERSION_NAME = "2.4.0";
}
