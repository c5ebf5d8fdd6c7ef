package ru.pelraro.libverify.platform.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gets and deletes the push token of a platform; failures come as IdException.
 */
public interface IdProviderService {
    String getId(@NonNull Context context, @NonNull String appId);

    /**
     * The Firebase version throws only IdException, wrapping any failure.
     */
    void deleteId(@NonNull Context context);
}
