/*
 * Keeps one UserApi; the constructor throws NullPointerException when it is given null.
 */
package unnamed;

/** Holds the app's UserApi for the repositories, like StreamingWrapper. */
public final class UserWrapper {
   public final UserApi api;

   public UserWrapper(UserApi api) {
      api.getClass();
      this.api = api;
   }
}
