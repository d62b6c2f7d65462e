/*
 * Wraps a ConvertApi. The getClass call throws NullPointerException at once when api is null.
 */
package unnamed;

/** Holds the app's ConvertApi for the repositories, like StreamingWrapper. */
public final class ConvertWrapper {
   public final ConvertApi api;

   public ConvertWrapper(ConvertApi api) {
      api.getClass();
      this.api = api;
   }
}
