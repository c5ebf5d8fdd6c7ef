package ru.pelraro.verify.core.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Hands internal bus intents to the app's own listeners.
 */
public class IntentProcessServiceProcessor {
    /**
     * Sends a plain broadcast, so delivery is asynchronous and unordered.
     */
    public static void start(Context context, Intent intent) {
        // Held to the app's own package, so no other app receives the bus message.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
