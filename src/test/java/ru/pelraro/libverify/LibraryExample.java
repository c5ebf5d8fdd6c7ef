package ru.pelraro.libverify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.support.api.client.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;

import java.util.Map;

import ru.pelraro.libverify.controls.phoneHint.PhoneHintLauncher;
import ru.pelraro.libverify.platform.core.IInternalFactory;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.JwsServiceCallback;
import ru.pelraro.libverify.platform.core.SmsRetrieverResult;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;
import ru.pelraro.libverify.platform.huawei.gcm.HmsMessageHandlerService;
import ru.pelraro.verify.core.api.InternalFactory;
import ru.pelraro.verify.core.utils.components.BusMessageType;

/**
 * Runs the library as an app would and prints what comes back: the core's part (it creates
 * HuaweiCoreService, hands it its parts and listens to its bus) and the host's part (HMS Core
 * installed, a push, an SMS and a time-zone change delivered). Run: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Without an installed com.huawei.hwid the service is unavailable, and the JWS and
        // retriever calls fail with ApiException.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        hmsCore.versionName = "6.11.0";
        shadowOf(app.getPackageManager()).installPackage(hmsCore);

        // Subscribes to every bus action, so each message the core posts is printed.
        IntentFilter bus = new IntentFilter();
        for (BusMessageType type : BusMessageType.values()) {
            bus.addAction(type.toString());
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("bus: " + intent.getAction() + " " + intent.getExtras());
            }
        }, bus, Context.RECEIVER_NOT_EXPORTED);

        HuaweiCoreService huawei = new HuaweiCoreService();
        huawei.setLog(new ILog() {
            @Override
            public void v(String tag, String message) {
                System.out.println("log: " + tag + ": " + message);
            }

            @Override
            public void d(String tag, String message) {
                v(tag, message);
            }

            @Override
            public void e(String tag, String message) {
                v(tag, message);
            }

            @Override
            public void e(String tag, String message, Throwable e) {
                v(tag, message + ": " + e);
            }
        });
        // The push handler hands messages and token refreshes to this factory. With no factory
        // set, a new token is dropped, so set it before the push below.
        huawei.setInternalFactory(new IInternalFactory() {
            @Override
            public void refreshGcmToken(Context context) {
                InternalFactory.refreshGcmToken(context);
            }

            @Override
            public void deliverGcmMessageIntent(Context context, String source, Map<String, String> data) {
                InternalFactory.deliverGcmMessageIntent(context, source, data);
            }
        });
        // SmsRetrieverReceiver passes the broadcast here. SmsRetrieverService returns null when
        // the extras lack a status, so the broadcast below carries EXTRA_STATUS.
        huawei.setSmsRetrieverService((context, intent) -> {
            SmsRetrieverResult result = huawei.SmsRetrieverService(intent.getExtras());
            huawei.getSmsRetrieverPlatformManager().onSmsRetrieverSmsReceived(result.getStatusCode(), result.getMessage(),
                    () -> System.out.println("SMS retrieved: " + result.getMessage()),
                    () -> System.out.println("SMS retriever timed out"));
        });

        System.out.println("HMS available: " + huawei.isServiceAvailable(app, System.out::println));
        // Read from assets/agconnect-services.json. getId throws IdException for an empty app id.
        String appId = AGConnectServicesConfig.fromContext(app).getString("client/app_id");
        System.out.println("HMS token: " + huawei.getIdProviderService().getId(app, appId));
        // getJws overwrites the array with random nonce bytes, so only its length counts.
        huawei.getJwsService().getJws(app, new byte[24], appId, new JwsServiceCallback() {
            @Override
            public void onSuccess(String jws) {
                System.out.println("JWS: " + jws);
            }

            @Override
            public void onFailure(Exception e) {
                System.out.println("JWS failed: " + e);
            }
        });
        // Starts the task that the SMS broadcast below completes. While one is pending, another
        // call starts nothing.
        huawei.getSmsRetrieverPlatformManager().checkSmsRetrieverTask(app,
                () -> System.out.println("SMS retriever started"), e -> System.out.println("SMS retriever failed: " + e));

        Bundle push = new Bundle();
        push.putString("from", "sender-1");
        // The data string is JSON. It reaches the factory as a map, {session=42}, with source
        // sender-1.
        push.putString("data", "{\"session\":\"42\"}");
        Robolectric.setupService(HmsMessageHandlerService.class).onMessageReceived(new RemoteMessage(push));
        // setPackage targets the app's SmsRetrieverReceiver. Status 0 with a message makes the
        // success callback run.
        app.sendBroadcast(new Intent("com.huawei.hms.auth.api.phone.SMS_RETRIEVED").setPackage(app.getPackageName())
                .putExtra("com.huawei.hms.auth.api.phone.EXTRA_STATUS", new Status(0))
                .putExtra("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code: 1234"));
        // The time-zone extra is passed on with the API_TIME_ZONE_CHANGED bus message.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).setPackage(app.getPackageName())
                .putExtra("time-zone", "Europe/Moscow"));
        // Broadcasts are delivered only when the main looper runs. Without this, neither the SMS
        // nor the bus lines print.
        shadowOf(Looper.getMainLooper()).idle();

        new PhoneHintLauncher(new ActivityResultLauncher<IntentSenderRequest>() {
            @Override
            public void launch(IntentSenderRequest input, ActivityOptionsCompat options) {
                // Under Robolectric the request's sender is a RoboIntentSender, which keeps the
                // picker's PendingIntent.
                RoboIntentSender sender = (RoboIntentSender) input.getIntentSender();
                System.out.println("phone hint picker: " + shadowOf(sender.getPendingIntent()).getSavedIntent());
            }

            @Override
            public void unregister() {
            }

            @Override
            public ActivityResultContract<IntentSenderRequest, ?> getContract() {
                return null;
            }
        }).launch(app);
    }
}
