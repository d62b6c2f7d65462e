/*
 * Wraps one HostsApi and rejects null at construction.
 */
package unnamed;

/** Holds the app's HostsApi for the repositories, like StreamingWrapper. */
public final class HostsWrapper {
   public final HostsApi api;

   public HostsWrapper(HostsApi api) {
      // Throws NullPointerException on null.
      api.getClass();
      this.api = api;
   }
}
