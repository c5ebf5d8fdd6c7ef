package ru.pelraro.libverify.controls;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	/** Whether the build type is debug or not. */
	public static final boolean DEBUG = false;
	/** Optional flavor name. */
	public static final String FLAVOR = "";
	public static final String APPLICATION_ID = "ru.pelraro.libverify.controls";
	/** Build type name. */
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 184;
	public static final String VERSION_NAME = "0.1.183-direct-push";
}
