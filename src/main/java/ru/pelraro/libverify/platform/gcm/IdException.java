package ru.pelraro.libverify.platform.gcm;

/**
 * Unchecked, so callers of deleteId are not forced to catch it.
 */
public class IdException extends RuntimeException {
    public IdException(Throwable cause) {
        super(cause);
    }
}
