/*
 * Receives push messages and token changes from the HMS push service and hands them to
 * InternalFactory. A message's data map goes on with its sender id. When the sender is empty, the
 * app id from the AGConnect config stands in, read once and then kept in a static field. On a new
 * token only a refresh is requested, and the token itself is just logged.
 */
package ru.pelraro.verify.core.gcm;

import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import ru.pelraro.verify.core.api.InternalFactory;
import ru.pelraro.verify.core.utils.FileLog;

public class HcmMessageHandlerService extends HmsMessageService {
    /**
     * Shared by every instance of the service; stays null until a message first arrives without a
     * sender.
     */
    private static String cachedAppId;

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        String from = message.getFrom();
        if (TextUtils.isEmpty(from)) {
            // Without a sender, use the app id from the AGConnect config
            if (cachedAppId == null) {
                cachedAppId = AGConnectServicesConfig.fromContext(this).getString("client/app_id");
            }
            from = cachedAppId;
        }
        final Map<String, String> data = message.getDataOfMap();
        FileLog.v("GcmMessageHandlerService", "message received from %s with data %s", from, data);
        InternalFactory.deliverGcmMessageIntent(this, from, data);
    }

    @Override
    public void onNewToken(final String token) {
        FileLog.v("GcmMessageHandlerService", "token refresh. onNewToken: %s", token);
        InternalFactory.refreshGcmToken(this);
    }
}
