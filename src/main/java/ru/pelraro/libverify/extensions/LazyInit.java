package ru.pelraro.libverify.extensions;

/**
 * Builds its value with the factory on the first getInstance() call, once, and returns that same
 * value afterwards, from any thread.
 */
public class LazyInit<T> {
    public interface Factory<T> {
        T create();
    }

    private final Factory<T> factory;
    /**
     * volatile makes a fully built value visible to threads that skip the lock.
     */
    private volatile T instance;

    public LazyInit(Factory<T> factory) {
        this.factory = factory;
    }

    public T getInstance() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                // Read again under the lock, because another thread may have built it while this
                // one waited.
                result = instance;
                if (result == null) {
                    // A null from the factory is not cached, so the factory runs again on the next
                    // call.
                    instance = result = factory.create();
                }
            }
        }
        return result;
    }
}
