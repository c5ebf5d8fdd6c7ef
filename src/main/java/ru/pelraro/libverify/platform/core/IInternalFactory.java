package ru.pelraro.libverify.platform.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The library core's entry for what a push platform delivers.
 */
public interface IInternalFactory {
    /**
     * Called when the push token changes; the new token itself is not passed.
     */
    void refreshGcmToken(@NonNull Context context);

    void deliverGcmMessageIntent(Context context, String source, Map<String, String> data);
}
