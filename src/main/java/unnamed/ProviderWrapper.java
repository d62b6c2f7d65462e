/*
 * Pairs a Context with a SharedPreferences in two final fields. The constructor sets them once,
 * callers read them directly, and nothing here checks them for null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Holds the application context and the app's preferences together. */
public final class ProviderWrapper {
    public final Context context;
    public final SharedPreferences preferences;

    public ProviderWrapper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
