package ru.pelraro.libverify.extensions;

/**
 * A callback that takes one value.
 */
public interface Action<T> {
    /**
     * Used both for failure reasons as text and for exceptions passed back to callers.
     */
    void run(T value);
}
