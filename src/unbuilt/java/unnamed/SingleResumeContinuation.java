/*
 * A continuation adapter whose resume path runs through a compare-and-swap, done with Unsafe, on
 * an int decision field. From 0, a resume moves the decision to 2 and returns. At 1, the result is
 * dispatched to the intercepted delegate. Any other value only logs.
 */
package unnamed;

import sun.misc.Unsafe;

public final class SingleResumeContinuation extends SubscriberAdapter {

    private volatile int _decision$volatile;

    @Override
    public final void resumeWith(Object outcome) {
        tryResume(outcome);
    }

    // Decision 0 is moved to 2 on the first resume; decision 1 dispatches the result instead.
    @Override
    public final void tryResume(Object value) {
        Unsafe unsafe;
        long decision;

        do {
            unsafe = UnsafeAccess.UNSAFE;
            decision = DECISION_OFFSET;

            // A volatile read, so a decision set by another thread is seen; a failed swap below
            // loops and reads it again.
            int state = unsafe.getIntVolatile(this, decision);

            if (state != 0) {
                if (state == 1) {
                    CallableFactory.dispatchResume(
                            Deferreds.intercepted(continuation),
                            SerializationUtils.toResult(value)
                    );
                    return;
                }
                Logger.log("Already resumed");
                return;
            }
        } while (!unsafe.compareAndSwapInt(this, decision, 0, 2));
    }

    /**
     * Byte offset of _decision$volatile, resolved once in the static block for the Unsafe calls.
     */
    public static final long DECISION_OFFSET;

    static {
        try {
            DECISION_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(SingleResumeContinuation.class
                    .getDeclaredField("_decision$volatile"));

        } catch (Throwable e) {
            // Any reflection failure is rethrown unchanged, which makes class initialization fail.
            throw rethrow(e);
        }

    }

    public SingleResumeContinuation(Continuation delegate, CoroutineContext context) {
        super(delegate, context);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
