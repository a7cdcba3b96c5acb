/*
 * Generic one-method callback from a T to an R, not tied to boolean.
 */
package androidx.app.reflect;

public interface Predicate<T, R> {
    R test(T value);
}
