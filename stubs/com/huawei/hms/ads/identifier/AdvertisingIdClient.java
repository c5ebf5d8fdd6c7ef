// Stand-in for the HMS Ads identifier SDK (an ad service), which no registry here serves: the
// advertising id and the limit-tracking flag are read from the device's secure settings
// "pps_oaid" and "pps_track_limit".
package com.huawei.hms.ads.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("HMS Core is not installed", e);
        }
        ContentResolver resolver = context.getContentResolver();
        return new Info(Settings.Secure.getString(resolver, "pps_oaid"),
                Settings.Secure.getInt(resolver, "pps_track_limit", 0) != 0);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
