/*
 * Reads the shared stream Uri and the chosen target component from an Intent's extras using the
 * typed getParcelableExtra overload, returning each as Object.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public abstract class BackCompat {
    public static Object getStreamUri(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
    }

    public static Object getChosenComponent(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
    }
}
