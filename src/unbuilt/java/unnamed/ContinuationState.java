/*
 * Suspension frame for SuspendingTask.run: invokeSuspend stores the resumed result and then calls
 * run again, passing null and this frame.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase {
    public final SuspendingTask parent;
    public Object result;
    public int labelBits;
    public JobSource job;
    public IndexedEntry dispatcher;

    public ContinuationState(SuspendingTask parent, ContinuationBase completion) {
        super(completion);
        this.parent = parent;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the top bit and leaves the lower label bits
        // unchanged.
        this.labelBits |= Integer.MIN_VALUE;
        return parent.run(null, this);
    }
}
