/*
 * Maps the eight wrapper classes to their primitive types and converts class objects in either
 * direction, returning the input unchanged when no mapping applies.
 */
package androidx.app.reflect;

import java.util.HashMap;
import java.util.Map;

public final class PrimitiveBoxing {
    /**
     * Shared single instance; the private constructor fills the map once.
     */
    public static final PrimitiveBoxing INSTANCE = new PrimitiveBoxing();

    private final Map<Class<?>, Class<?>> wrappers = new HashMap<>();

    private PrimitiveBoxing() {
        wrappers.put(Boolean.class, Boolean.TYPE);
        wrappers.put(Byte.class, Byte.TYPE);
        wrappers.put(Character.class, Character.TYPE);
        wrappers.put(Short.class, Short.TYPE);
        wrappers.put(Integer.class, Integer.TYPE);
        wrappers.put(Long.class, Long.TYPE);
        wrappers.put(Float.class, Float.TYPE);
        wrappers.put(Double.class, Double.TYPE);
    }

    /** Wrapper classes keyed to their primitive types. */
    public Map<Class<?>, Class<?>> wrappers() {
        // Keys are wrappers and values are primitives; this is the internal map itself, so writes
        // through it change box and unbox.
        return wrappers;
    }

    public Class<?> box(Class<?> primitive) {
        // Scans the values because the map is keyed by wrapper, so int.class yields Integer.class.
        for (Map.Entry<Class<?>, Class<?>> entry : wrappers.entrySet()) {
            if (entry.getValue() == primitive) {
                return entry.getKey();
            }
        }
        // Anything that is not one of the eight primitives falls through, so String.class and
        // void.class come back unchanged.
        return primitive;
    }

    public Class<?> unbox(Class<?> wrapper) {
        Class<?> primitive = wrappers.get(wrapper);
        return primitive != null ? primitive : wrapper;
    }
}
