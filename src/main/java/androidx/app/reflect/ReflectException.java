/*
 * Unchecked exception for reflection failures, with an optional message.
 */
package androidx.app.reflect;

public final class ReflectException extends RuntimeException {
    public ReflectException() {
    }

    public ReflectException(String str) {
        super(str);
    }
}
