/*
 * Keeps one TorrentsApi; calling getClass() on it makes the constructor throw NullPointerException
 * at once when given null.
 */
package unnamed;

/** Holds the app's TorrentsApi for the repositories, like StreamingWrapper. */
public final class ReaderWrapper {
   public final TorrentsApi api;

   public ReaderWrapper(TorrentsApi api) {
      api.getClass();
      this.api = api;
   }
}
