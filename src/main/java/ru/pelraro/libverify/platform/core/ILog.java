package ru.pelraro.libverify.platform.core;

/**
 * HuaweiCoreService.getLog returns a no-op implementation until a logger is set.
 */
public interface ILog {
    void v(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable e);
}
