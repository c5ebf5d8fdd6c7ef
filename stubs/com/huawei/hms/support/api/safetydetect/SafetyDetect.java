// Stand-in for the HMS Safety Detect SDK, which no registry here serves.
package com.huawei.hms.support.api.safetydetect;

import android.content.Context;

public class SafetyDetect {
    public static SafetyDetectClient getClient(Context context) {
        return new SafetyDetectClient(context);
    }
}
