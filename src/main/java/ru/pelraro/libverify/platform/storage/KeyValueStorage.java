package ru.pelraro.libverify.platform.storage;

public interface KeyValueStorage {
    String getValue(String key);

    /**
     * Returns a KeyValueStorage, so a commit call can be chained after it.
     */
    KeyValueStorage putValue(String key, String value);

    void commit();
}
