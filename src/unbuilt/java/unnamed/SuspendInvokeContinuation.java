/*
 * Continuation that stores the value it is resumed with and re-enters the owning task's execute,
 * passing itself so the task can carry on from label.
 */
package unnamed;

public final class SuspendInvokeContinuation extends ContinuationBase {

    public int label;
    public final SuspendingTask owner;
    public PendingValue pending;
    public Object result;

    public SuspendInvokeContinuation(SuspendingTask task, Input input) {
        super(input);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
