/*
 * Relays Huawei push callbacks to InternalFactory: each received message is forwarded with its
 * sender and data map, and token refreshes trigger a refresh there. Messages without a sender are
 * attributed to the configured app id.
 */
package ru.pelraro.notify.core.gcm;

import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import ru.pelraro.verify.core.api.InternalFactory;
import ru.pelraro.verify.core.utils.FileLog;

public class HcmMessageHandlerService extends HmsMessageService {

    /**
     * Shared by all instances; read from config on the first sender-less message, then reused.
     */
    private static String appId;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        if (TextUtils.isEmpty(from)) {
            if (appId == null) {
                appId = AGConnectServicesConfig.fromContext(this).getString("client/app_id");
            }
            from = appId;
        }
        Map<String, String> data = message.getDataOfMap();
        FileLog.v("GcmMessageHandlerService", "message received from %s with data %s", from, data);
        InternalFactory.deliverGcmMessageIntent(this, from, data);
    }

    @Override
    public void onNewToken(String token) {
        FileLog.v("GcmMessageHandlerService", "token refresh. onNewToken: %s", token);
        // Only the context is passed; the new token itself is just logged.
        InternalFactory.refreshGcmToken(this);
    }
}
