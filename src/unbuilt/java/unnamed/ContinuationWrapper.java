/*
 * Continuation for a suspend call on SuspendOwner: the fields hold the call's values between
 * suspensions, and resume stores the result and re-enters owner.run with this object.
 */
package unnamed;

public final class ContinuationWrapper extends BaseContinuation {
    public final SuspendOwner owner;
    
    public int label;
    
    public int index;
    
    public int offset;
    
    public Object result;
    
    public Throwable error;
    
    public Applicable scope;
    
    public long count;

    public ContinuationWrapper(SuspendOwner owner, ContinuationHandle rx) {
        super(rx);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object obj) {
        this.result = obj;
        // marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
