/*
 * Functional interface with one get method, so a lambda can supply a value when called.
 */
package androidx.app.reflect;

public interface Supplier<T> {
    T get();
}
