// Stand-in for the HMS Safety Detect SDK, which no registry here serves: the system integrity
// check answers with a JWS signed by a key that this stand-in makes, whose payload carries the
// nonce, the app id and the package name.
package com.huawei.hms.support.api.safetydetect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

public class SafetyDetectClient {
    private static PrivateKey signingKey;
    private final Context context;

    SafetyDetectClient(Context context) {
        this.context = context;
    }

    public Task<SysIntegrityResp> sysIntegrity(byte[] nonce, String appId) {
        Task<SysIntegrityResp> task = new Task<>();
        int availability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (availability != 0 || TextUtils.isEmpty(appId)) {
            task.setException(new ApiException(new Status(availability != 0 ? availability : 13)));
            return task;
        }
        try {
            JSONObject payload = new JSONObject()
                    .put("nonce", encode(nonce))
                    .put("appId", appId)
                    .put("apkPackageName", context.getPackageName())
                    .put("timestampMs", System.currentTimeMillis());
            String signed = encode("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key());
            signature.update(signed.getBytes(StandardCharsets.US_ASCII));
            task.setResult(new SysIntegrityResp(signed + "." + encode(signature.sign())));
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }

    private static synchronized PrivateKey key() throws Exception {
        if (signingKey == null) {
            signingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        }
        return signingKey;
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
