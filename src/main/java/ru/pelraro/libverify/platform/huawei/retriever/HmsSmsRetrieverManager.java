/*
 * Starts an HMS SMS read and routes its outcome to the caller's callbacks, with pendingTask
 * marking a read already in progress. checkSmsRetrieverTask starts a read only when pendingTask is
 * null. The field is cleared when the task reports a start failure or when
 * onSmsRetrieverSmsReceived gets the broadcast result, so after either event the next check starts
 * a new read.
 */
package ru.pelraro.libverify.platform.huawei.retriever;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.api.CommonStatusCodes;
import com.huawei.hms.support.sms.ReadSmsManager;

import ru.pelraro.libverify.extensions.Action;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;

public class HmsSmsRetrieverManager implements SmsRetrieverPlatformManager {
    /**
     * Non-null while a read is started or running, and repeated checks are ignored until it is
     * cleared.
     */
    public Task<Void> pendingTask;

    @Override
    public void checkSmsRetrieverTask(final Context context, final Runnable completionCallback, final Action<Exception> onFailure) {
        final ILog log = HuaweiCoreService.getLog();
        if (pendingTask == null) {
            try {
                pendingTask = ReadSmsManager.start(context);
                log.d("HuaweiSmsRetrieverPlatformManager", "SmsRetrieverClient started");
                pendingTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // Runs only once the read has started; a failure goes to onFailure alone.
                        completionCallback.run();
                    }
                });
                pendingTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        pendingTask = null;
                        onFailure.run(e);
                    }
                });
            } catch (Throwable t) {
                log.e("HuaweiSmsRetrieverPlatformManager", "SmsRetrieverClient init error", t);
            }
        } else {
            log.d("HuaweiSmsRetrieverPlatformManager", "SmsRetrieverClient has been already subscribed");
        }
    }

    @Override
    public void onSmsRetrieverSmsReceived(int statusCode, String message, Runnable onOk, Runnable onTimeOut) {
        HuaweiCoreService.getLog().v("HuaweiSmsRetrieverPlatformManager", String.format("received status: %s with sms text: %s", CommonStatusCodes.getStatusCodeString(statusCode), message));
        // Cleared before the switch, so any status, even one that runs neither callback, lets the
        // next check start a new read.
        pendingTask = null;
        // Status 0 runs onOk and status 15 runs onTimeOut; any other code runs neither callback.
        switch (statusCode) {
            case 0:
                onOk.run();
                break;
            case 15:
                onTimeOut.run();
        }
    }
}
