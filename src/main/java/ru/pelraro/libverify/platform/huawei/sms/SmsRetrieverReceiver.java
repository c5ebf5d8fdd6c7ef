/*
 * Forwards the Huawei SMS-retrieved broadcast to the SMS retriever service from HuaweiCoreService
 * as queued work, ignoring every other action.
 */
package ru.pelraro.libverify.platform.huawei.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class SmsRetrieverReceiver extends BroadcastReceiver {
    public static int retrievalCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null arguments return quietly, without logging.
        if (context == null || intent == null) {
            return;
        }

        if ("com.huawei.hms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            HuaweiCoreService.getLog().v("HuaweiSmsRetrieverReceiver", "sms retrieved action received");
            // The original intent is queued together with the application context, not the
            // receiver's own context.
            HuaweiCoreService.getSmsRetrieverService().enqueueWork(context.getApplicationContext(), intent);
        }
    }
}
