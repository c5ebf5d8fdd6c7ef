package ru.pelraro.verify.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.verify.core.api.InternalFactory;
import ru.pelraro.verify.core.gcm.HcmMessageHandlerService;
import ru.pelraro.verify.core.utils.TimeChangeReceiver;
import ru.pelraro.verify.core.utils.components.BusMessageType;

@RunWith(RobolectricTestRunner.class)
public class CoreBusTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Intent> bus = new ArrayList<>();

    @Before
    public void listenToTheBus() {
        // Collects every bus message the core posts.
        IntentFilter filter = new IntentFilter();
        for (BusMessageType type : BusMessageType.values()) {
            filter.addAction(type.toString());
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                bus.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void broadcast(String action) {
        // Every broadcast carries a zone; only the time-zone message is expected to pass it on.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(TimeChangeReceiver.TIME_ZONE, "Europe/Moscow"));
        // Bus messages arrive only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RemoteMessage push(String from) {
        Bundle message = new Bundle();
        message.putString("from", from);
        message.putString("data", "{\"code\":\"1234\"}");
        return new RemoteMessage(message);
    }

    @Test
    public void timeChangesBecomeBusMessagesInTheMainProcess() {
        broadcast(Intent.ACTION_TIMEZONE_CHANGED);
        broadcast(Intent.ACTION_TIME_CHANGED);
        broadcast(Intent.ACTION_DATE_CHANGED);
        // Not a time change, so nothing is posted.
        new TimeChangeReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, bus.size());
        assertEquals(BusMessageType.API_TIME_ZONE_CHANGED.toString(), bus.get(0).getAction());
        assertEquals("Europe/Moscow", bus.get(0).getStringExtra(TimeChangeReceiver.TIME_ZONE));
        // Time and date changes both map to API_DATE_TIME_CHANGED.
        assertEquals(BusMessageType.API_DATE_TIME_CHANGED.toString(), bus.get(1).getAction());
        assertEquals(BusMessageType.API_DATE_TIME_CHANGED.toString(), bus.get(2).getAction());

        // Once this pid's process is named package plus ":service", time changes no longer reach
        // the bus.
        ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo();
        service.pid = Process.myPid();
        service.processName = context.getPackageName() + ":service";
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(service));
        broadcast(Intent.ACTION_TIMEZONE_CHANGED);
        assertEquals(3, bus.size());
    }

    @Test
    public void pushAndTokenRefreshGoToTheBus() {
        HcmMessageHandlerService handler = Robolectric.setupService(HcmMessageHandlerService.class);
        // Each push and token refresh becomes one bus message, in order.
        handler.onMessageReceived(push("sender-1"));
        // An empty sender is posted as 100000000.
        handler.onMessageReceived(push(""));
        handler.onNewToken("token-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, bus.size());
        assertEquals(BusMessageType.GCM_MESSAGE_RECEIVED.toString(), bus.get(0).getAction());
        assertEquals("sender-1", bus.get(0).getStringExtra(InternalFactory.FROM));
        // The data JSON arrives as a serializable Map extra.
        assertEquals(Map.of("code", "1234"), bus.get(0).getSerializableExtra(InternalFactory.DATA));
        assertEquals("100000000", bus.get(1).getStringExtra(InternalFactory.FROM));
        assertEquals(BusMessageType.GCM_TOKEN_REFRESHED.toString(), bus.get(2).getAction());
    }

    @Test
    public void notifyCorePushReachesTheSameBus() {
        // The notify core's handler posts to the same bus, with the same sender substitution.
        HmsMessageService handler = Robolectric.setupService(ru.pelraro.notify.core.gcm.HcmMessageHandlerService.class);
        handler.onMessageReceived(push(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bus.size());
        assertEquals("100000000", bus.get(0).getStringExtra(InternalFactory.FROM));
        assertTrue(bus.get(0).hasExtra(InternalFactory.DATA));
    }
}
