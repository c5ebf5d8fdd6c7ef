package ru.pelraro.libverify.platform.core;

/**
 * onFailure may receive an ApiException that carries a Safety Detect status code.
 */
public interface JwsServiceCallback {
    void onSuccess(String jws);

    void onFailure(Exception e);
}
