// Stand-in for the HMS SMS SDK, which no registry here serves: the read starts when HMS Core is
// available; the SMS itself comes later as an SMS_RETRIEVED broadcast.
package com.huawei.hms.support.sms;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class ReadSmsManager {
    public static Task<Void> start(Context context) {
        Task<Void> task = new Task<>();
        int availability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (availability == 0) {
            task.setResult(null);
        } else {
            task.setException(new ApiException(new Status(availability)));
        }
        return task;
    }
}
