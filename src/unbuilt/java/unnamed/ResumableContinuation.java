/*
 * Holds the saved state of one suspended collect call on a FlowSource. When resumed, invokeSuspend
 * stores the result and calls owner.collect again with this same object, so collect can continue
 * from the fields saved here.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationBase {
   public Object value;
   public PendingFlow flow;
   public Object result;
   public int signedLabel;
   public final FlowSource owner;

   public ResumableContinuation(FlowSource owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks a resumed call
      this.signedLabel |= 0x80000000;
      return this.owner.collect(null, this);
   }
}
