package ru.pelraro.libverify.platform.sms;

import android.content.Context;

import ru.pelraro.libverify.extensions.Action;

public interface SmsRetrieverPlatformManager {
    void checkSmsRetrieverTask(Context context, Runnable completionCallback, Action<Exception> onFailure);

    /**
     * In the Huawei version, 0 runs onOk and 15 runs onTimeOut.
     */
    void onSmsRetrieverSmsReceived(int statusCode, String message, Runnable onOk, Runnable onTimeOut);
}
