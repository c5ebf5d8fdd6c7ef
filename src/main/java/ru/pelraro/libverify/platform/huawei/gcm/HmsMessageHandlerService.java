/*
 * Receives push messages and token refreshes from Huawei Mobile Services push. Each event is
 * logged at verbose level and then handed to the library's internal factory, which it gets from
 * HuaweiCoreService.
 */
package ru.pelraro.libverify.platform.huawei.gcm;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Locale;
import java.util.Map;

import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HmsMessageHandlerService extends HmsMessageService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        final String from = remoteMessage.getFrom();
        final Map<String, String> dataMap = remoteMessage.getDataOfMap();
        HuaweiCoreService.getLog().v("HmsMessageHandlerService", String.format(Locale.US, "message received from %s with data %s", from, dataMap));
        // The sender and the data map pass on unchanged, and this service is given as the context.
        HuaweiCoreService.getInternalFactory().deliverGcmMessageIntent(this, from, dataMap);
    }

    @Override
    public void onNewToken(final String token) {
        HuaweiCoreService.getLog().v("HmsMessageHandlerService", String.format(Locale.US, "token refresh. onNewToken: %s", token));
        // The new token is only logged here; refreshGcmToken receives just this service, not the
        // token string.
        HuaweiCoreService.getInternalFactory().refreshGcmToken(this);
    }
}
