/*
 * Wraps HMS instance id calls: getId fetches a token for the given app id with scope HCM, and
 * deleteId deletes the AAID. Both rethrow an HMS ApiException as IdException, so callers deal with
 * one exception type.
 */
package ru.pelraro.libverify.platform.huawei.id;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import ru.pelraro.libverify.platform.gcm.IdException;
import ru.pelraro.libverify.platform.gcm.IdProviderService;

public class HmsIdProvider implements IdProviderService {
    @Override
    public String getId(@NonNull Context context, @NonNull String appId) {
        try {
            return HmsInstanceId.getInstance(context).getToken(appId, "HCM");
        } catch (ApiException e) {
            throw new IdException(e);
        }
    }

    @Override
    public void deleteId(@NonNull Context context) {
        try {
            HmsInstanceId.getInstance(context).deleteAAID();
        } catch (ApiException e) {
            throw new IdException(e);
        }
    }
}
