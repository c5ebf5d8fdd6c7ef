/*
 * Process-wide switch that makes advertising id lookup return null once set.
 */
package ru.pelraro.libverify.platform.huawei.helpers;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertisingBlockFlag {
    public static final AtomicBoolean blocked = new AtomicBoolean(false);
}
