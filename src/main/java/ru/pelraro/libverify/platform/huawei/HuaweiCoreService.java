/*
 * Adapts Huawei Mobile Services to the PlatformCoreService contract. It checks whether HMS is
 * usable, hands out helpers for tokens, SMS reading, integrity JWS and utils, turns SMS-read
 * broadcast extras into a result, and fetches the advertising id. The logger, internal factory and
 * SMS retriever service live in static fields that all instances share, and the helpers read the
 * logger through getLog. Each getter falls back to a no-op object, so callers may use them before
 * any setter runs. The helper holders are static as well, so every instance hands out the same
 * holders.
 */
package ru.pelraro.libverify.platform.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.api.client.Status;

import java.io.IOException;
import java.util.Map;

import ru.pelraro.libverify.extensions.Action;
import ru.pelraro.libverify.extensions.LazyInit;
import ru.pelraro.libverify.platform.core.IInternalFactory;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.IPlatformUtils;
import ru.pelraro.libverify.platform.core.ISmsRetrieverService;
import ru.pelraro.libverify.platform.core.JwsService;
import ru.pelraro.libverify.platform.core.PlatformCoreService;
import ru.pelraro.libverify.platform.core.ServiceType;
import ru.pelraro.libverify.platform.core.SmsRetrieverResult;
import ru.pelraro.libverify.platform.gcm.IdProviderService;
import ru.pelraro.libverify.platform.huawei.helpers.AdvertisingBlockFlag;
import ru.pelraro.libverify.platform.huawei.helpers.SafetyDetectJwsService;
import ru.pelraro.libverify.platform.huawei.id.HmsIdProvider;
import ru.pelraro.libverify.platform.huawei.retriever.HmsSmsRetrieverManager;
import ru.pelraro.libverify.platform.huawei.util.HuaweiUtils;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;
import ru.pelraro.libverify.platform.storage.KeyValueStorage;

public class HuaweiCoreService implements PlatformCoreService {
    /**
     * No-op logger that getLog returns while no logger has been set, so code that logs never has
     * to check for null.
     */
    public static final ILog nullLog = new ILog() {
        @Override public void v(String tag, String message) {}
        @Override public void d(String tag, String message) {}
        @Override public void e(String tag, String message) {}
        @Override public void e(String tag, String message, Throwable e) {}
    };

    /**
     * Static, so calling setLog on any instance changes the logger seen by every instance and by
     * the helpers that call getLog.
     */
    public static ILog logger;
    public static ILog getLog() { return logger != null ? logger : nullLog; }
    public void setLog(ILog log) { logger = log; }

    /**
     * Fallback factory whose methods do nothing; getInternalFactory returns it until
     * setInternalFactory supplies a real factory.
     */
    public static final IInternalFactory nullInternalFactory = new IInternalFactory() {
        @Override public void refreshGcmToken(@NonNull Context context) {}
        @Override public void deliverGcmMessageIntent(Context context, String source, Map<String, String> data) {}
    };

    public static IInternalFactory internalFactory;
    public static IInternalFactory getInternalFactory() { return internalFactory != null ? internalFactory : nullInternalFactory; }
    public void setInternalFactory(IInternalFactory internalFactory) { HuaweiCoreService.internalFactory = internalFactory; }

    /**
     * Fallback handler that ignores its context and intent; getSmsRetrieverService returns it
     * until a real service is set.
     */
    public static final ISmsRetrieverService nullSmsRetrieverService = (context, intent) -> {};

    public static ISmsRetrieverService smsRetrieverService;
    public static ISmsRetrieverService getSmsRetrieverService() { return smsRetrieverService != null ? smsRetrieverService : nullSmsRetrieverService; }
    public void setSmsRetrieverService(ISmsRetrieverService smsRetrieverService) { HuaweiCoreService.smsRetrieverService = smsRetrieverService; }

    /**
     * Static final holders shared across instances; each platform getter below just asks its
     * holder for the instance.
     */
    public static final LazyInit<IPlatformUtils> utils = new LazyInit<>(HuaweiUtils::new);
    public static final LazyInit<HmsIdProvider> idProvider = new LazyInit<>(HmsIdProvider::new);
    public static final LazyInit<HmsSmsRetrieverManager> smsRetrieverPlatformManager = new LazyInit<>(HmsSmsRetrieverManager::new);
    public static final LazyInit<JwsService> jwsService = new LazyInit<>(SafetyDetectJwsService::new);

    @Override
    public IPlatformUtils getUtils() {
        return utils.getInstance();
    }

    @Override
    public boolean isServiceAvailable(Context context, @Nullable Action<String> reason) {
        // Only result codes 1, 3 and 9 count as unavailable, and any other code makes the method
        // return true.
        boolean issueFound = false;
        final HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
        final int resultCode = availability.isHuaweiMobileServicesAvailable(context);
        final String errorString = availability.getErrorString(resultCode);
        // The error string is looked up for every result, so it can be logged here and reused as
        // the reason below.
        getLog().v("HuaweiHelper", String.format("play service check result: %s", errorString));
        if (resultCode == 1
                || resultCode == 3
                || resultCode == 9) {
            issueFound = true;
        }
        if (issueFound) {
            if (reason != null) {
                // The reason callback is optional and receives the HMS error string only when the
                // check fails.
                reason.run(errorString);
            }
        }
        return !issueFound;
    }

    @Override
    public IdProviderService getIdProviderService() {
        return idProvider.getInstance();
    }

    @Override
    public SmsRetrieverPlatformManager getSmsRetrieverPlatformManager() {
        return smsRetrieverPlatformManager.getInstance();
    }

    @Override
    public JwsService getJwsService() {
        return jwsService.getInstance();
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.Huawei;
    }

    @Override
    public SmsRetrieverResult SmsRetrieverService(Bundle bundle) {
        // Stays null when the bundle has no status extra, so callers must handle a null result.
        SmsRetrieverResult result = null;

        final Status status = (Status) bundle.get("com.huawei.hms.auth.api.phone.EXTRA_STATUS");
        if (status != null) {
            int statusCode;
            String message = "";
            // A nonzero status passes through with an empty message. A zero status with missing or
            // empty text becomes code 13 with an empty message. A zero status with text keeps code
            // 0 and that text, which the condition below has already stored in message.
            if (status.getStatusCode() != 0) {
                statusCode = status.getStatusCode();
            } else if (TextUtils.isEmpty(message = (String) bundle.get("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE"))) {
                statusCode = 13;
                message = "";
            } else {
                statusCode = status.getStatusCode();
            }
            result = new SmsRetrieverResult(statusCode, message);
        }
        return result;
    }

    @Override
    public String ObtainAdvertisingId(Context context, KeyValueStorage keyValueStorage) {
        // While the shared block flag is set, the method returns null without contacting HMS.
        if (!AdvertisingBlockFlag.blocked.get()) {
            final ILog log = getLog();
            log.v("HuaweiAdvertisingHelper", "getAdvertisingId - query android id");
            String result = null;

            try {
                final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // A null info, or one with limited ad tracking, leaves the result null and only
                // logs.
                if (advertisingIdInfo != null && !advertisingIdInfo.isLimitAdTrackingEnabled()) {
                    // An empty id from HMS falls back to the value last stored under
                    // instance_advertising_id.
                    if (TextUtils.isEmpty(advertisingIdInfo.getId())) {
                        result = keyValueStorage.getValue("instance_advertising_id");
                    } else {
                        // A nonempty id is committed before it is returned, which keeps the stored
                        // fallback above current.
                        keyValueStorage
                                .putValue("instance_advertising_id", advertisingIdInfo.getId())
                                .commit();
                        result = advertisingIdInfo.getId();
                    }
                } else {
                    log.d("HuaweiAdvertisingHelper", "getAdvertisingId - Huawei Mobile AdvertisingId usage blocked by a user");
                }
            } catch (IOException e) {
                log.e("HuaweiAdvertisingHelper", "getAdvertisingId - Unrecoverable error connecting to Huawei services (e.g.,\n" +
                        "the old version of the service doesn't support getting AdvertisingId)", e);
            } catch (Exception e) {
                log.e("HuaweiAdvertisingHelper", "getAdvertisingId - unknown error", e);
            }

            return result;
        }
        return null;
    }
}
