package ru.pelraro.libverify.platform.core;

import android.content.Context;
import android.content.Intent;

/**
 * Takes the SMS retriever broadcasts that the platform's receiver gets.
 */
public interface ISmsRetrieverService {
    /**
     * HuaweiCoreService falls back to a no-op until a service is set.
     */
    void enqueueWork(Context context, Intent intent);
}
