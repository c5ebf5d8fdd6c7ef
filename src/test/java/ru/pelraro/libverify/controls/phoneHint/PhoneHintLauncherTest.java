package ru.pelraro.libverify.controls.phoneHint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneHintLauncherTest {
    @Test
    public void launchHandsTheHintPickerToTheCallersLauncher() {
        List<IntentSenderRequest> launched = new ArrayList<>();
        ActivityResultLauncher<IntentSenderRequest> launcher = new ActivityResultLauncher<IntentSenderRequest>() {
            @Override
            public void launch(IntentSenderRequest input, ActivityOptionsCompat options) {
                launched.add(input);
            }

            @Override
            public void unregister() {
            }

            @Override
            public ActivityResultContract<IntentSenderRequest, ?> getContract() {
                return null;
            }
        };

        new PhoneHintLauncher(launcher).launch(RuntimeEnvironment.getApplication());

        // One launch() call hands exactly one request to the caller's launcher.
        assertEquals(1, launched.size());
        // Robolectric gives a RoboIntentSender, from which the picker intent can be read.
        PendingIntent pendingIntent = ((RoboIntentSender) launched.get(0).getIntentSender()).getPendingIntent();
        Intent picker = shadowOf(pendingIntent).getSavedIntent();
        assertEquals("com.google.android.gms.auth.api.credentials.PICKER", picker.getAction());
        // Comparing the serialized bytes checks every field of the request, not just that a phone
        // hint is asked for.
        HintRequest phoneHint = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        assertArrayEquals(SafeParcelableSerializer.serializeToBytes(phoneHint),
                picker.getByteArrayExtra("com.google.android.gms.credentials.HintRequest"));
    }
}
