/*
 * Null-safe equality plus a repeatable in-place sort for reflected methods.
 */
package androidx.app.reflect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public final class Comparisons {
    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal, and a null never equals a non-null.
        return first == null ? second == null : first.equals(second);
    }

    // Sorts by name, then parameter types, so lookups do not depend on the order the VM lists methods in.
    public static void sortMembers(Method[] methods) {
        // Mutates the caller's array; overloads sharing a name are ordered by strings like "[int,
        // int]".
        Arrays.sort(methods, Comparator.comparing(Method::getName)
                .thenComparing(method -> Arrays.toString(method.getParameterTypes())));
    }

    private Comparisons() {
    }
}
