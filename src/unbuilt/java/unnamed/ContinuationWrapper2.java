/*
 * Suspension frame for ResumableOperation.resume: invokeSuspend stores the resumed value and calls
 * resume again, passing null and this frame.
 */
package unnamed;

public final class ContinuationWrapper2 extends ContinuationBase {
    public Object result;
    public final ResumableOperation owner;
    public int labelBits;
    public Object value;
    public int flags;
    public ContinuationWrapper2(ResumableOperation owner, Input completion) {
        super(completion);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // Sets only the sign bit of labelBits and leaves the lower bits as they were.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }

}
