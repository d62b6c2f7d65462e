/*
 * Wraps one DownloadsApi and rejects null at construction.
 */
package unnamed;

/** Holds the app's DownloadsApi for the repositories, like StreamingWrapper. */
public final class DownloadsWrapper {
   public final DownloadsApi api;

   public DownloadsWrapper(DownloadsApi api) {
      // getClass() throws NullPointerException on null.
      api.getClass();
      this.api = api;
   }
}
