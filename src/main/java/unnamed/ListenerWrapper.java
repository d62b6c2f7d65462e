/*
 * Wraps one ApiService so it can be passed on as a single dependency.
 */
package unnamed;

/** Holds the app's ApiService for the repositories, like StreamingWrapper. */
public final class ListenerWrapper {
   public final ApiService api;

   public ListenerWrapper(ApiService api) {
      // Calling getClass on null throws NullPointerException, so a null api fails here, at
      // construction.
      api.getClass();
      this.api = api;
   }
}
