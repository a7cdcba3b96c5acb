/*
 * Immutable pair of two generic values fixed at construction; the tests read an argument-type
 * array and a Boolean from it.
 */
package androidx.app.reflect;

/** The argument types that {@link TypeMatcher#argTypes} collected, and whether any came from a {@link TypeHolder}. */
public final class MatchResult<T, F> {
    private final T types;
    private final F flag;

    public MatchResult(T types, F flag) {
        this.types = types;
        this.flag = flag;
    }

    public T types() {
        return types;
    }

    public F flag() {
        return flag;
    }
}
