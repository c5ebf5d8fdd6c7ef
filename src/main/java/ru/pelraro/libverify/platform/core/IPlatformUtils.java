package ru.pelraro.libverify.platform.core;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.annotation.NonNull;

public interface IPlatformUtils {
    <T extends BroadcastReceiver> void enableReceiver(@NonNull Context context, @NonNull Class<T> receiverClass);

    <T extends BroadcastReceiver> void disableReceiver(@NonNull Context context, @NonNull Class<T> receiverClass);

    /**
     * The Huawei implementation answers these two checks for HMS Core rather than Google Play
     * services.
     */
    boolean checkGooglePlayServicesNewer(@NonNull Context context);

    boolean hasGooglePlayServices(@NonNull Context context);
}
