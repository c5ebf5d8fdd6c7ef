package ru.pelraro.libverify.platform.core;

public enum ServiceType {
    /**
     * The only value; HuaweiCoreService.getServiceType returns it.
     */
    Huawei
}
