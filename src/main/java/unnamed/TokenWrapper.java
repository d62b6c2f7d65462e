/*
 * Keeps one TokenApi in a final field; the constructor throws NullPointerException when it is
 * given null.
 */
package unnamed;

/** Holds the app's TokenApi for the repositories, like StreamingWrapper. */
public final class TokenWrapper {
   public final TokenApi api;

   public TokenWrapper(TokenApi api) {
      api.getClass();
      this.api = api;
   }
}
