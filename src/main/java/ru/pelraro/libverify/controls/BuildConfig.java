package ru.pelraro.libverify.controls;

public final class BuildConfig {
    public static final String APPLICATION_ID = "ru.pelraro.libverify.controls";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "0.1.195-alpha";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 196;
}
