/*
 * Job whose await returns its value directly when the job is already complete; otherwise it
 * suspends the caller until the job completes.
 */
package unnamed;

public final class DeferredAwaiter extends JobBase {
    public DeferredAwaiter(boolean active) {
        super(active);
    }

    public final Object await(ContinuationBase completion) {
        try {
            Object state;
            do {
                // A state that is no longer incomplete ends the loop: a failure throws its cause
                // and any other state is unwrapped into the returned value. tryStart is retried
                // while it returns a negative number.
                state = this.currentState();
                if (!(state instanceof IncompleteState)) {
                    if (state instanceof FailedState) {
                        throw ((FailedState) state).cause;
                    }

                    return AppUtils.unwrapHolder(state);
                }
            } while (this.tryStart(state) < 0);

            // Registers a completion handler that resumes the continuation, then attaches a cancel
            // handler that wraps the returned handle. This happens after prepare() and before
            // getResult() reads the outcome.
            AwaitingContinuation continuation = new AwaitingContinuation(Continuations.intercepted(completion), this);
            continuation.prepare();
            Disposable handle = CoreUtils.invokeOnCompletion(this, true, new AwaitCompletionHandler(continuation));
            continuation.onCancellation(new CancelHandler(2, handle));
            return continuation.getResult();
        } catch (Throwable thrown) {
            // Passes any throwable to the caller unchanged, including checked ones that await does
            // not declare.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it cannot throw ClassCastException, and the
        // throwable propagates as it is.
        throw (T) thrown;
    }
}
