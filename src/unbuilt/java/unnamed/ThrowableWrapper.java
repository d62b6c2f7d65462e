/*
 * Wraps a Throwable so it can be held as an ordinary value, printing as its cause.
 */
package unnamed;

public final class ThrowableWrapper {
    public final Throwable cause;

    public ThrowableWrapper(Throwable th) {
        this.cause = th;
    }

    @Override
    public final String toString() {
        return cause.toString();
    }
}
