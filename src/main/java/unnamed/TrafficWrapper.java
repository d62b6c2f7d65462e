/*
 * Keeps one TrafficApi; the constructor throws NullPointerException when it is given null.
 */
package unnamed;

/** Holds the app's TrafficApi for the repositories, like StreamingWrapper. */
public final class TrafficWrapper {
   public final TrafficApi api;

   public TrafficWrapper(TrafficApi api) {
      api.getClass();
      this.api = api;
   }
}
