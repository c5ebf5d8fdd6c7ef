// Stand-in for the HMS Push SDK, which no registry here serves: makes a token once per app id and
// keeps it in the app's preferences until deleteAAID().
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences tokens;

    private HmsInstanceId(Context context) {
        tokens = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Ignores scope and makes tokens locally; HMS Push fetches them remotely.
     */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(new Status(13));
        }
        String token = tokens.getString(appId, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.edit().putString(appId, token).apply();
        }
        return token;
    }

    public void deleteAAID() throws ApiException {
        tokens.edit().clear().apply();
    }
}
