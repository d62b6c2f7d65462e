/*
 * Holds one StreamingApi in a final field set once at construction.
 */
package unnamed;

public final class StreamingWrapper {
   public final StreamingApi api;

   public StreamingWrapper(StreamingApi api) {
      // A null argument is rejected here, so later uses of api need no check.
      api.getClass();
      this.api = api;
   }
}
