package unnamed;

public final class StreamingWrapper {
   public final StreamingApi api;

   public StreamingWrapper(StreamingApi inner) {
      // A null argument is rejected here, so later uses of inner need no check.
      inner.getClass();
      this.api = inner;
   }
}
