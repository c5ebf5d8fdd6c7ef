/*
 * Reports whether Huawei Mobile Services can be used on the device by asking
 * HuaweiApiAvailability. It logs the returned status code as text at debug level.
 */
package ru.pelraro.libverify.platform.huawei.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.api.CommonStatusCodes;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HuaweiServicesAvailability {

    public static boolean isHuaweiServicesAvailable(@NonNull final Context context) {
        final ILog log = HuaweiCoreService.getLog();
        try {
            final HuaweiApiAvailability huaweiApiAvailability = HuaweiApiAvailability.getInstance();
            final int availabilityState = huaweiApiAvailability.isHuaweiMobileServicesAvailable(context);
            log.d("HuaweiUtils", String.format("play services api availability: %s", CommonStatusCodes.getStatusCodeString(availabilityState)));
            // Only status code 0 counts as available, and any other code yields false.
            return availabilityState == 0;
        } catch (Throwable exc) {
            return false;
        }
    }
}
