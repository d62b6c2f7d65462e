/*
 * Resumption frame for SuspendingSource.await. invokeSuspend saves the result, sets the sign bit
 * of label and calls await again with this frame.
 */
package unnamed;

public final class ProducerSuspendContinuation extends ContinuationFrame {

    public int label;
    public Object result;
    public final SuspendingSource owner;

    public ProducerSuspendContinuation(SuspendingSource source, ContinuationFrame completion) {
        super(completion);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.await(null, this);
    }
}
