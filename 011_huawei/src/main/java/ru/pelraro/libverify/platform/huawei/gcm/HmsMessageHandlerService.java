/*
 * Receives Huawei push callbacks and hands them to the internal factory held on HuaweiCoreService,
 * or to its null factory when none is installed. A data message forwards its sender and data map
 * together with this service. A token refresh forwards only this service to refreshGcmToken, not
 * the token string.
 */
package ru.pelraro.libverify.platform.huawei.gcm;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Locale;
import java.util.Map;

import ru.pelraro.libverify.platform.core.IInternalFactory;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HmsMessageHandlerService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final String from = remoteMessage.getFrom();
        final Map<String, String> data = remoteMessage.getDataOfMap();
        ILog log = HuaweiCoreService.getLog();
        log.v("HmsMessageHandlerService", String.format(Locale.US, "message received from %s with data %s", from, data));
        // Fall back to the default factory when none has been installed
        IInternalFactory factory = HuaweiCoreService.internalFactory;
        if (factory == null) {
            factory = HuaweiCoreService.nullInternalFactory;
        }
        factory.deliverGcmMessageIntent(this, from, data);
    }

    @Override
    public void onNewToken(String token) {
        ILog log = HuaweiCoreService.getLog();
        log.v("HmsMessageHandlerService", String.format(Locale.US, "token refresh. onNewToken: %s", token));

        // The static field is copied once into a local, so the null check and the call below use
        // the same value even if the field is reassigned in between.
        IInternalFactory factory = HuaweiCoreService.internalFactory;
        if (factory == null) {
            factory = HuaweiCoreService.nullInternalFactory;
        }
        factory.refreshGcmToken(this);
    }
}
