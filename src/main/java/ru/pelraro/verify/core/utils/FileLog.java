package ru.pelraro.verify.core.utils;

import android.util.Log;

import java.util.Locale;

public class FileLog {
    public static void v(String tag, String format, Object... args) {
        // Locale.US keeps number formatting the same regardless of device locale.
        Log.v(tag, String.format(Locale.US, format, args));
    }
}
