package ru.pelraro.verify.core.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.verify.core.utils.IntentProcessServiceProcessor;
import ru.pelraro.verify.core.utils.components.BusMessageType;

/**
 * Turns what the push services receive into internal bus intents.
 */
public class InternalFactory {
    public static final String FROM = "from";
    public static final String DATA = "data";

    public static void deliverGcmMessageIntent(Context context, String from, Map<String, String> data) {
        Intent intent = new Intent(BusMessageType.GCM_MESSAGE_RECEIVED.toString());
        intent.putExtra(FROM, from);
        // Copied into a HashMap because putExtra needs a Serializable. A null map throws
        // NullPointerException here.
        intent.putExtra(DATA, new HashMap<>(data));
        IntentProcessServiceProcessor.start(context, intent);
    }

    public static void refreshGcmToken(Context context) {
        // The intent carries no token extra.
        IntentProcessServiceProcessor.start(context, new Intent(BusMessageType.GCM_TOKEN_REFRESHED.toString()));
    }
}
