/*
 * Resumption frame for RepositoryImpl.execute. invokeSuspend stores the result, sets the sign bit
 * of resultState, calls execute again with this frame and returns whatever execute returns.
 */
package unnamed;

public final class CollectSuspendContinuation extends ContinuationFrame {
    public String name;
    public Object result;
    public int resultState;
    public final RepositoryImpl owner;

    public CollectSuspendContinuation(RepositoryImpl repositoryImpl, ContinuationFrame completion) {
        super(completion);
        this.owner = repositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
