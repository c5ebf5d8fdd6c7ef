/*
 * Listens for the Huawei SMS-retrieved broadcast and queues its intent on the SMS retriever
 * service held by HuaweiCoreService, or on the null fallback when none is set.
 */
package ru.pelraro.libverify.platform.huawei.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.libverify.platform.core.ISmsRetrieverService;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class SmsRetrieverReceiver extends BroadcastReceiver {
    public static int retrieverId;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        final String intentAction = intent.getAction();
        // Comparing from the literal also handles a null action, and any other action is ignored.
        if ("com.huawei.hms.auth.api.phone.SMS_RETRIEVED".equals(intentAction)) {
            HuaweiCoreService.getLog().v("HuaweiSmsRetrieverReceiver", "sms retrieved action received");
            // The service is read once into a local so the check and the call agree, and the
            // application context is passed because it outlives this onReceive call.
            final ISmsRetrieverService service = HuaweiCoreService.smsRetrieverService;
            (service != null ? service : HuaweiCoreService.nullSmsRetrieverService).enqueueWork(context.getApplicationContext(), intent);
        }
    }
}
