package ru.pelraro.libverify.platform.core;

import android.content.Context;

public interface JwsService {
    /**
     * The Huawei implementation fills nonce with random bytes before sending it.
     */
    void getJws(Context context, byte[] nonce, String appId, JwsServiceCallback callback);
}
