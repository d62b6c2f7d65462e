package unnamed;

public final class InnerHolder {
   public final StreamingApi inner;

   public InnerHolder(StreamingApi inner) {
      // A null argument is rejected here, so later uses of inner need no check.
      inner.getClass();
      this.inner = inner;
   }
}
