package unnamed;

import com.github.drabetra.unchained.data.remote.VariousApi;

/** Holds the app's VariousApi for the repositories, like StreamingWrapper. */
public final class UnrestrictWrapper {
   public final VariousApi api;

   public UnrestrictWrapper(VariousApi api) {
      api.getClass();
      this.api = api;
   }
}
