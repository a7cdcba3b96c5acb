/*
 * Memoizes one value per key in a ConcurrentHashMap and runs the loader only when the key is
 * absent.
 */
package androidx.app.reflect;

import java.util.concurrent.ConcurrentHashMap;

public final class Cache<K, V> {
    private final ConcurrentHashMap<K, V> values = new ConcurrentHashMap<>();

    public V getOrLoad(K key, Supplier<V> loader) {
        return values.computeIfAbsent(key, k -> loader.get());
    }
}
