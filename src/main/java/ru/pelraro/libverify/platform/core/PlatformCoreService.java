package ru.pelraro.libverify.platform.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.libverify.extensions.Action;
import ru.pelraro.libverify.platform.gcm.IdProviderService;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;
import ru.pelraro.libverify.platform.storage.KeyValueStorage;

/**
 * What a mobile services platform gives the library's core.
 */
public interface PlatformCoreService {
    IPlatformUtils getUtils();

    /**
     * reason gets a readable error text only when the service is unavailable, and it may be null.
     */
    boolean isServiceAvailable(Context context, @Nullable Action<String> reason);

    IdProviderService getIdProviderService();

    SmsRetrieverPlatformManager getSmsRetrieverPlatformManager();

    JwsService getJwsService();

    ServiceType getServiceType();

    /**
     * May return null when the bundle carries no status.
     */
    SmsRetrieverResult SmsRetrieverService(Bundle bundle);

    String ObtainAdvertisingId(Context context, KeyValueStorage keyValueStorage);
}
