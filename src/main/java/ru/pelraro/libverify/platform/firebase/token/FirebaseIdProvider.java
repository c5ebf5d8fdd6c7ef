/*
 * Fetches and deletes a Firebase Cloud Messaging token through a separately named Firebase app
 * instead of the default one. Both getId and deleteId obtain that app through getOrCreateApp,
 * which reuses an existing app named "libverify" or creates one from fixed options. getId reports
 * its result later through the callback, while deleteId signals failure by throwing IdException.
 */
package ru.pelraro.libverify.platform.firebase.token;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import ru.pelraro.libverify.platform.gcm.IdException;
import ru.pelraro.libverify.platform.gcm.IdProviderService;

public class FirebaseIdProvider implements IdProviderService {
    @Override
    public void getId(@NonNull Context context, @NonNull String appId, IdProviderCallback callback) {
        try {
            FirebaseApp app = getOrCreateApp(context);
            final FirebaseMessaging messaging = app.get(FirebaseMessaging.class);
            // The token arrives asynchronously: a successful task passes its token string to the
            // callback, and a failed one passes the task's exception.
            messaging.getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    callback.onIdProviderCallback(task.getResult());
                    return;
                }
                callback.onException(task.getException());
            });
        } catch (Throwable e) {
            // Failures thrown while getting the app or messaging instance also go to onException,
            // so callers handle both kinds of error in one place.
            callback.onException(e);
        }
    }

    @Override
    public void deleteId(@NonNull final Context context) {
        try {
            // The task returned by deleteToken is not awaited, so only errors thrown while
            // obtaining the app or messaging instance become IdException.
            getOrCreateApp(context).get(FirebaseMessaging.class).deleteToken();
        } catch (Throwable e) {
            throw new IdException(e);
        }
    }

    // Returns the dedicated "libverify" Firebase app, initializing it on first use.
    @NonNull
    public final FirebaseApp getOrCreateApp(@NonNull Context context) {
        final String VERIFY_APP_NAME = "libverify";

        // Initializing a second app under an existing name throws, so the name lookup must run
        // before initializeApp.
        List<FirebaseApp> apps = FirebaseApp.getApps(context);
        for (FirebaseApp app : apps) {
            if (VERIFY_APP_NAME.equals(app.getName())) {
                return app;
            }
        }
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setGcmSenderId("YOUR_GCM_SENDER_ID")
                .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                .setApiKey("YOUR_FIREBASE_API_KEY")
                .setProjectId("YOUR_FIREBASE_PROJECT_ID")
                .build();

        return FirebaseApp.initializeApp(context, options, VERIFY_APP_NAME);
    }
}
