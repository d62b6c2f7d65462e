/*
 * Wraps a Throwable as a failure value; the constructor rejects null by calling getClass before
 * storing it.
 */
package unnamed;

public final class FailedFuture {
    public final Throwable cause;

    static {
        new FailedFuture(new FailureThrowable("Failure occurred while trying to finish a future.", 0));
    }

    public FailedFuture(Throwable th) {
        th.getClass();
        this.cause = th;
    }
}
