/*
 * Requests an HMS SafetyDetect system integrity check and delivers the JWS string or the failure
 * to the caller's callback asynchronously. Before the request, the caller's nonce array is filled
 * in place with fresh random bytes. The array's length therefore sets the nonce size, and whatever
 * it held before is discarded.
 */
package ru.pelraro.libverify.platform.huawei.helpers;

import android.content.Context;
import android.os.Build;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;
import com.huawei.hms.support.api.safetydetect.SafetyDetectClient;
import com.huawei.hms.support.api.safetydetect.SafetyDetectStatusCodes;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.JwsService;
import ru.pelraro.libverify.platform.core.JwsServiceCallback;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class SafetyDetectJwsService implements JwsService {
    @Override
    public void getJws(Context context, byte[] nonce, String appId, JwsServiceCallback callback) {
        final ILog log = HuaweiCoreService.getLog();
        final SafetyDetectClient client = SafetyDetect.getClient(context);
        try {
            SecureRandom random;
            // API 26 and later use the platform's strong SecureRandom, while older versions ask
            // for the SHA1PRNG algorithm by name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                random = SecureRandom.getInstanceStrong();
            } else {
                random = SecureRandom.getInstance("SHA1PRNG");
            }
            random.nextBytes(nonce);
        } catch (NoSuchAlgorithmException e) {
            log.e("HuaweiJwsService", e.getMessage());
        }
        // getJws returns before either listener runs, and the callback hears the outcome only
        // through these task listeners.
        client.sysIntegrity(nonce, appId)
                .addOnSuccessListener(new OnSuccessListener<SysIntegrityResp>() {
                    @Override
                    public void onSuccess(SysIntegrityResp response) {
                        final String jws = response.getResult();
                        callback.onSuccess(jws);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The callback is told first; the log line that follows adds the
                        // SafetyDetect status text when the failure is an ApiException.
                        callback.onFailure(e);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            log.e("HuaweiJwsService", "Error: "
                                    + SafetyDetectStatusCodes.getStatusCodeString(apiException.getStatusCode())
                                    + ": " + apiException.getMessage());
                        } else {
                            log.e("HuaweiJwsService", "ERROR:" + e.getMessage());
                        }
                    }
                });
    }
}
