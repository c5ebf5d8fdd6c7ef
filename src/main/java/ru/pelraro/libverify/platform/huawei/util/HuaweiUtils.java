/*
 * Huawei implementation of IPlatformUtils. It enables or disables manifest broadcast receivers
 * through PackageManager and answers the platform-service checks with Huawei Mobile Services in
 * place of Google Play services. Both service checks first ask HuaweiServicesAvailability. The
 * newer-version check then reads the version name of the com.huawei.hwid package and compares it
 * with requiredVersion. Failures are logged or turned into false rather than thrown.
 */
package ru.pelraro.libverify.platform.huawei.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.IPlatformUtils;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HuaweiUtils implements IPlatformUtils {

    // minimal accepted "com.huawei.hwid" version, compared part by part
    public static final int[] requiredVersion = new int[]{5, 0};

    @Override
    public <T extends BroadcastReceiver> void enableReceiver(@NonNull final Context context, @NonNull final Class<T> receiverClass) {
        final ILog log = HuaweiCoreService.getLog();
        try {
            final ComponentName receiver = new ComponentName(context, receiverClass);
            // DONT_KILL_APP keeps the running app process alive when the component state changes,
            // and any error is logged rather than thrown.
            context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            log.v("HuaweiUtils", String.format("enabled receiver: %s", receiverClass.getName()));
        } catch (final Throwable throwable) {
            log.e("HuaweiUtils", String.format("failed to enable receiver: %s", receiverClass.getName()), throwable);
        }
    }

    @Override
    public <T extends BroadcastReceiver> void disableReceiver(@NonNull final Context context, @NonNull final Class<T> receiverClass) {
        final ILog log = HuaweiCoreService.getLog();
        try {
            final ComponentName receiver = new ComponentName(context, receiverClass);
            context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            log.v("HuaweiUtils", String.format("disabled receiver: %s", receiverClass.getName()));
        } catch (final Throwable throwable) {
            log.e("HuaweiUtils", String.format("failed to disable receiver: %s", receiverClass.getName()), throwable);
        }
    }

    @Override
    public boolean checkGooglePlayServicesNewer(@NonNull final Context context) {
        // A device without usable HMS returns false before any package lookup happens.
        if (!HuaweiServicesAvailability.isHuaweiServicesAvailable(context)) {
            return false;
        }

        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }

            // If the package is not installed, getPackageInfo throws NameNotFoundException, which
            // the catch below turns into false.
            final PackageInfo hmsCorePackage = packageManager.getPackageInfo("com.huawei.hwid", 0);
            final String version = hmsCorePackage.versionName;
            if (TextUtils.isEmpty(version)) {
                return false;
            }

            final String[] parts = version.split("\\.");
            // A single-part name such as "5" fails here because two parts are required.
            if (parts.length < requiredVersion.length) {
                return false;
            }

            // Parts are compared most significant first. With 6.11 the first part 6 is greater
            // than 5 and returns true, while 4.9 returns false at once. A version like 5.0.3 ties
            // on both parts and falls through to true.
            for (int i = 0; i < requiredVersion.length; i++) {
                // A non-numeric part such as "0-beta" throws NumberFormatException, which is
                // caught below as false.
                final int part = Integer.parseInt(parts[i]);
                if (part > requiredVersion[i]) {
                    return true;
                }
                if (part < requiredVersion[i]) {
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean hasGooglePlayServices(@NonNull final Context context) {
        // This is the plain availability check, with no version test.
        return HuaweiServicesAvailability.isHuaweiServicesAvailable(context);
    }
}
