/*
 * Wraps one SharedPreferences instance in a final field, set at construction and never changed.
 */
package unnamed;

import android.content.SharedPreferences;

/** Holds the app's preferences. */
public final class SharedPreferencesWrapper {
    public final SharedPreferences preferences;

    public SharedPreferencesWrapper(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
