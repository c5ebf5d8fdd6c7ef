package ru.pelraro.libverify.platform.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.IInternalFactory;
import ru.pelraro.libverify.platform.core.IPlatformUtils;
import ru.pelraro.libverify.platform.core.JwsServiceCallback;
import ru.pelraro.libverify.platform.core.ServiceType;
import ru.pelraro.libverify.platform.core.SmsRetrieverResult;
import ru.pelraro.libverify.platform.gcm.IdException;
import ru.pelraro.libverify.platform.gcm.IdProviderService;
import ru.pelraro.libverify.platform.huawei.gcm.HmsMessageHandlerService;
import ru.pelraro.libverify.platform.huawei.helpers.AdvertisingBlockFlag;
import ru.pelraro.libverify.platform.huawei.retriever.HmsSmsRetrieverManager;
import ru.pelraro.libverify.platform.huawei.sms.SmsRetrieverReceiver;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;
import ru.pelraro.libverify.platform.storage.KeyValueStorage;

@RunWith(RobolectricTestRunner.class)
public class HuaweiCoreServiceTest {
    /**
     * Action of the HMS SMS retriever broadcast. The app's SmsRetrieverReceiver picks it up, as
     * the last test shows.
     */
    private static final String SMS_RETRIEVED = "com.huawei.hms.auth.api.phone.SMS_RETRIEVED";

    private final Application context = RuntimeEnvironment.getApplication();
    private final HuaweiCoreService service = new HuaweiCoreService();
    /** What the core's parts were handed, in order. */
    private final List<Object> core = new ArrayList<>();
    private final Map<String, String> stored = new HashMap<>();
    /**
     * In-memory storage: values are visible as soon as they are put, so commit has nothing to do.
     */
    private final KeyValueStorage storage = new KeyValueStorage() {
        @Override
        public String getValue(String key) {
            return stored.get(key);
        }

        @Override
        public KeyValueStorage putValue(String key, String value) {
            stored.put(key, value);
            return this;
        }

        @Override
        public void commit() {
        }
    };

    @Before
    public void handInTheCoreParts() {
        service.setLog(new ILog() {
            @Override
            public void v(String tag, String message) {
            }

            @Override
            public void d(String tag, String message) {
            }

            @Override
            public void e(String tag, String message) {
            }

            @Override
            public void e(String tag, String message, Throwable e) {
            }
        });
        service.setInternalFactory(new IInternalFactory() {
            @Override
            public void refreshGcmToken(Context context) {
                core.add("refresh");
            }

            @Override
            public void deliverGcmMessageIntent(Context context, String source, Map<String, String> data) {
                core.add(source + " " + data);
            }
        });
        // Records the context and the action, so the receiver test can check that both pass
        // through unchanged.
        service.setSmsRetrieverService((context, intent) -> Collections.addAll(core, context, intent.getAction()));
    }

    /**
     * Clears what outlasts a test: the core parts, the static block flag, and a pending retriever
     * task, which would keep the next start from running.
     */
    @After
    public void resetSharedState() {
        service.setLog(null);
        service.setInternalFactory(null);
        service.setSmsRetrieverService(null);
        ((HmsSmsRetrieverManager) service.getSmsRetrieverPlatformManager()).pendingTask = null;
        AdvertisingBlockFlag.blocked.set(false);
    }

    /**
     * Installing again replaces the package, so the version loop below sees one version at a time.
     */
    private void installHmsCore(String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hwid";
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Each failed check reports its reason: SERVICE_MISSING before the install, SERVICE_DISABLED
     * once HMS Core is disabled.
     */
    @Test
    public void serviceIsAvailableOnlyWithHmsCoreInstalledAndEnabled() {
        List<String> reasons = new ArrayList<>();
        assertFalse(service.isServiceAvailable(context, reasons::add));
        installHmsCore("6.0");
        assertTrue(service.isServiceAvailable(context, reasons::add));
        context.getPackageManager().setApplicationEnabledSetting("com.huawei.hwid", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertFalse(service.isServiceAvailable(context, reasons::add));
        assertEquals(List.of("SERVICE_MISSING", "SERVICE_DISABLED"), reasons);
        assertEquals(ServiceType.Huawei, service.getServiceType());
    }

    @Test
    public void utilsSwitchReceiversAndCheckTheHmsCoreVersion() {
        IPlatformUtils utils = service.getUtils();
        ComponentName receiver = new ComponentName(context, SmsRetrieverReceiver.class);
        utils.disableReceiver(context, SmsRetrieverReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(receiver));
        utils.enableReceiver(context, SmsRetrieverReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(receiver));

        assertFalse(utils.hasGooglePlayServices(context));
        assertFalse(utils.checkGooglePlayServicesNewer(context));
        // Despite its name, the check reads the HMS Core version. 4.9.1 and a bare 5 fail; 5.0.3
        // and 6.0 pass. Map.of order is unspecified, so each case stands alone.
        Map<String, Boolean> newEnough = Map.of("4.9.1", false, "5.0.3", true, "6.0", true, "5", false);
        for (Map.Entry<String, Boolean> version : newEnough.entrySet()) {
            installHmsCore(version.getKey());
            assertEquals(version.getKey(), version.getValue(), utils.checkGooglePlayServicesNewer(context));
        }
        // Holds after any of the installs, whatever order the loop ran in.
        assertTrue(utils.hasGooglePlayServices(context));
    }

    @Test
    public void idProviderKeepsTheTokenUntilDeleted() {
        IdProviderService ids = service.getIdProviderService();
        // The token is kept per app id, so asking again returns the same one until deleteId.
        String token = ids.getId(context, "app-1");
        assertEquals(token, ids.getId(context, "app-1"));
        ids.deleteId(context);
        assertNotEquals(token, ids.getId(context, "app-1"));
        // An empty app id fails with an IdException that wraps an ApiException.
        IdException error = assertThrows(IdException.class, () -> ids.getId(context, ""));
        assertTrue(error.getCause() instanceof ApiException);
    }

    @Test
    public void smsRetrieverRunsOneTaskAtATime() {
        SmsRetrieverPlatformManager manager = service.getSmsRetrieverPlatformManager();
        // Without HMS Core the failure callback gets an ApiException and nothing starts.
        manager.checkSmsRetrieverTask(context, () -> core.add("started"), core::add);
        assertTrue(core.remove(0) instanceof ApiException);
        installHmsCore("6.0");
        manager.checkSmsRetrieverTask(context, () -> core.add("started"), core::add);
        // A task is already pending, so this call starts nothing.
        manager.checkSmsRetrieverTask(context, () -> core.add("started"), core::add);
        assertEquals(List.of("started"), core);

        // Status 7 runs neither callback, 15 runs the timeout one and 0 the success one. After a
        // result, the next check starts a new task.
        manager.onSmsRetrieverSmsReceived(7, "", () -> core.add("ok"), () -> core.add("timeout"));
        manager.onSmsRetrieverSmsReceived(15, "", () -> core.add("ok"), () -> core.add("timeout"));
        manager.onSmsRetrieverSmsReceived(0, "code 1234", () -> core.add("ok"), () -> core.add("timeout"));
        manager.checkSmsRetrieverTask(context, () -> core.add("started"), core::add);
        assertEquals(List.of("started", "timeout", "ok", "started"), core);
    }

    @Test
    public void jwsCarriesAFreshRandomNonce() throws Exception {
        JwsServiceCallback callback = new JwsServiceCallback() {
            @Override
            public void onSuccess(String jws) {
                core.add(jws);
            }

            @Override
            public void onFailure(Exception e) {
                core.add(e);
            }
        };
        byte[] nonce = new byte[16];
        // Without HMS Core the callback gets an ApiException before getJws returns.
        service.getJwsService().getJws(context, nonce, "app-1", callback);
        assertTrue(core.get(0) instanceof ApiException);

        installHmsCore("6.0");
        service.getJwsService().getJws(context, nonce, "app-1", callback);
        // getJws wrote random bytes into the given array.
        assertNotEquals(0, new java.math.BigInteger(nonce).signum());
        // The payload is the second dot-separated part, base64url JSON holding the app id and the
        // nonce, itself base64url.
        String payload = ((String) core.get(1)).split("\\.")[1];
        JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE)));
        assertArrayEquals(nonce, Base64.decode(claims.getString("nonce"), Base64.URL_SAFE));
        assertEquals("app-1", claims.getString("appId"));
    }

    @Test
    public void smsRetrieverResultIsReadFromTheBroadcastExtras() {
        Bundle bundle = new Bundle();
        // Without a status extra there is no result. A status without a message becomes 13,
        // whatever the extra's code.
        assertNull(service.SmsRetrieverService(bundle));
        bundle.putSerializable("com.huawei.hms.auth.api.phone.EXTRA_STATUS", new Status(0));
        assertEquals(13, service.SmsRetrieverService(bundle).getStatusCode());
        bundle.putString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE", "code 1234");
        SmsRetrieverResult result = service.SmsRetrieverService(bundle);
        assertEquals(0, result.getStatusCode());
        assertEquals("code 1234", result.getMessage());
        // With status 15 the message comes back empty, even though the extra holds one.
        bundle.putSerializable("com.huawei.hms.auth.api.phone.EXTRA_STATUS", new Status(15));
        result = service.SmsRetrieverService(bundle);
        assertEquals(15, result.getStatusCode());
        assertEquals("", result.getMessage());
    }

    @Test
    public void advertisingIdIsStoredAndReusedUnlessBlocked() {
        // Read from the pps_oaid setting, but only once HMS Core is installed.
        Settings.Secure.putString(context.getContentResolver(), "pps_oaid", "oaid-1");
        assertNull(service.ObtainAdvertisingId(context, storage));
        installHmsCore("6.0");
        assertEquals("oaid-1", service.ObtainAdvertisingId(context, storage));
        // An empty setting falls back to the id kept in storage.
        Settings.Secure.putString(context.getContentResolver(), "pps_oaid", "");
        assertEquals("oaid-1", service.ObtainAdvertisingId(context, storage));
        // The block flag and a track limit of 1 each hide the id, even a stored one.
        AdvertisingBlockFlag.blocked.set(true);
        assertNull(service.ObtainAdvertisingId(context, storage));
        AdvertisingBlockFlag.blocked.set(false);
        Settings.Secure.putInt(context.getContentResolver(), "pps_track_limit", 1);
        assertNull(service.ObtainAdvertisingId(context, storage));
    }

    @Test
    public void pushMessagesAndTokensReachTheInstalledFactory() {
        // The app declares HmsMessageHandlerService for MESSAGING_EVENT, the action through which
        // HMS delivers pushes.
        Intent event = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(HmsMessageHandlerService.class.getName(),
                context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        HmsMessageHandlerService handler = Robolectric.setupService(HmsMessageHandlerService.class);
        Bundle message = new Bundle();
        message.putString("from", "sender-1");
        message.putString("data", "{\"code\":\"1234\"}");
        // The data JSON reaches the factory as a map, with from as the source.
        handler.onMessageReceived(new RemoteMessage(message));
        handler.onNewToken("token-1");
        assertEquals(List.of("sender-1 {code=1234}", "refresh"), core);

        service.setInternalFactory(null);
        // With no factory installed, a new token is dropped without error.
        handler.onNewToken("token-2");
        assertEquals(2, core.size());
    }

    @Test
    public void smsRetrievedBroadcastReachesTheInstalledService() {
        context.sendBroadcast(new Intent(SMS_RETRIEVED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver ignores actions other than SMS_RETRIEVED.
        new SmsRetrieverReceiver().onReceive(context, new Intent("another"));
        assertEquals(2, core.size());
        assertSame(context, core.get(0));
        assertEquals(SMS_RETRIEVED, core.get(1));
    }
}
