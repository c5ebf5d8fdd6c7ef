// Stand-in for the HMS SDK, which no registry here serves: reads the installed state of HMS Core
// (package com.huawei.hwid).
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.common.api.CommonStatusCodes;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * 0 when HMS Core is installed and enabled, 1 when it is missing, 3 when it is disabled.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.huawei.hwid", 0);
            return info.enabled ? 0 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public String getErrorString(int resultCode) {
        return CommonStatusCodes.getStatusCodeString(resultCode);
    }
}
