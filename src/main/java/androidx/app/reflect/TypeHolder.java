/*
 * Carries one Class fixed at construction; the tests show it reaching the target parameter as
 * null.
 */
package androidx.app.reflect;

/** An argument that stands for a null of the given declared type. */
public final class TypeHolder {
    private final Class<?> type;

    public TypeHolder(Class<?> type) {
        this.type = type;
    }

    public Class<?> type() {
        return type;
    }
}
