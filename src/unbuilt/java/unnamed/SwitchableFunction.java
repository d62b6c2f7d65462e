/*
 * Adapts one of two handler types to a common interface: kind 0 forwards the result type and every
 * invoke call to a PrimaryHandler, and any other kind forwards them to a SecondaryHandler. The
 * delegate must match the kind, since each call casts it.
 */
package unnamed;

public final class SwitchableFunction implements TypedFunction, Handler2 {
   public final int kind;
   public final Object delegate;

   public SwitchableFunction(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   @Override
   public final ResultType getResultType() {
      switch(this.kind) {
      case 0:
         return ((PrimaryHandler)this.delegate).resultType;
      default:
         return ((SecondaryHandler)this.delegate).resultType;
      }
   }

   @Override
   public final Object invoke(CallContext boundedEcc, Callback handlerEcc, String referrerAd) {
      switch(this.kind) {
      case 0:
         return ((PrimaryHandler)this.delegate).invoke(boundedEcc, handlerEcc, referrerAd);
      default:
         return ((SecondaryHandler)this.delegate).invoke(boundedEcc, handlerEcc, referrerAd);
      }
   }
}
