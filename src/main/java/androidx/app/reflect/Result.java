/*
 * Holds an outcome as a plain Object: success is the value itself, and failure is a Failure
 * wrapping the throwable. exceptionOrNull tells the two apart by an instanceof check, so a
 * successful value that is itself a Failure reads as a failure. Companion is a stateless holder
 * created once.
 */
package androidx.app.reflect;

import java.io.Serializable;

public final class Result<T> implements Serializable {
    public static final Companion Companion = new Companion(null);

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object obj) {
            // Two failures are equal when Comparisons.areEqual accepts their exceptions.
            return (obj instanceof Failure) && Comparisons.areEqual(this.exception, ((Failure) obj).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public static final class Companion {
        private Companion() {
        }

        // The Unit argument only selects this constructor.
        public Companion(Unit unit) {
            this();
        }
    }

    public static <T> Object success(Object value) {
        return value;
    }

    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
