package ru.pelraro.libverify.controls;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "ru.pelraro.libverify.controls";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 144;
    public final static String VERSION_NAME = "0.1.143-alpha";
}
