package ru.pelraro.verify.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.libverify.m.a;
import ru.pelraro.verify.core.utils.components.BusMessageType;

/**
 * BroadcastReceiver which tracks for all kind of time-related changes:<br>
 * - <b>ACTION_TIME_CHANGED</b> to track for user changing device time in device settings;<br>
 * - <b>ACTION_DATE_CHANGED</b> to track for user changing date in device settings;<br>
 * - <b>ACTION_TIMEZONE_CHANGED</b> to track for user changing current time zone in device settings;<br>
 * <p>
 * This implementation transforms all these broadcast Intents into internal bus message Intents
 * and passes them to {@link IntentProcessServiceProcessor}.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    /**
     * Extra key read from the system timezone broadcast and reused unchanged as the key on the
     * internal bus intent, so receivers of API_TIME_ZONE_CHANGED read it by this same name.
     */
    public static final String TIME_ZONE = "time-zone";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        // Stops here when a.f(context) is false, so no bus message is produced for any action.
        if (!a.f(context)) {
            return;
        }

        Intent internal = null;

        final String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_TIMEZONE_CHANGED:
                internal = new Intent(BusMessageType.API_TIME_ZONE_CHANGED.toString());
                internal.putExtra(TIME_ZONE, intent.getStringExtra(TIME_ZONE));
                break;

            case Intent.ACTION_TIME_CHANGED:
            // Time and date changes share one bus message and carry no extras; listeners must
            // re-read the clock themselves.
            case Intent.ACTION_DATE_CHANGED:
                internal = new Intent(BusMessageType.API_DATE_TIME_CHANGED.toString());
                break;
        }

        // Stays null for any other action, which is then ignored.
        if (internal != null) {
            IntentProcessServiceProcessor.start(context, internal);
        }
    }
}
