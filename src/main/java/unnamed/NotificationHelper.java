package unnamed;

import android.content.Context;

/** The app's notification helper, over the application context. */
public final class NotificationHelper {
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }
}
