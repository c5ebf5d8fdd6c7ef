/*
 * Opens the Google Play services phone-number hint picker through an injected launcher, so the
 * selected number arrives in that launcher's registered result callback.
 */
package ru.pelraro.libverify.controls.phoneHint

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest

public class PhoneHintLauncher(
    private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
) {
    @SuppressLint("NewApi")
    public fun launch(context: Context) {
        // Asks the picker to offer phone numbers as the hint identifiers.
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()
        val intent: PendingIntent = Credentials.getClient(context).getHintPickerIntent(hintRequest)
        // The picker comes as a PendingIntent, so only its IntentSender is wrapped for the
        // AndroidX result API to start.
        activityResultLauncher.launch(
            IntentSenderRequest.Builder(intent.intentSender).build()
        )
    }
}
