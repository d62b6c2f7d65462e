/*
 * Keeps the VariousApi and a HashMap from LinkCacheKey to CachedUnrestrictedLink. The map starts
 * empty and is shared by everyone who holds this object. A null api throws NullPointerException.
 */
package unnamed;

import com.github.drabetra.unchained.data.remote.VariousApi;

/**
 * Holds the app's VariousApi for the repositories, like StreamingWrapper, and the links unrestricted
 * on the new-download screens while the app lives.
 */
public final class UnrestrictWrapper {
   public final VariousApi api;
   public final java.util.Map<LinkCacheKey, CachedUnrestrictedLink> linkCache = new java.util.HashMap<>();

   public UnrestrictWrapper(VariousApi api) {
      api.getClass();
      this.api = api;
   }
}
