/*
 * Keeps the given context as it is; whether it is the application context is up to whoever builds
 * the holder.
 */
package unnamed;

import android.content.Context;

/** Holds the application context for the repositories. */
public final class ContextStore {
    public final Context context;

    public ContextStore(Context context) {
        this.context = context;
    }
}
