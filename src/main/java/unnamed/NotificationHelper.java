/*
 * Keeps a Context and registers the torrent notification channel with the platform.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.github.drabetra.unchained.R;

/** The app's notification helper, over the application context. */
public final class NotificationHelper {
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** Creates the channel that ServiceFactory's torrent notification builders post to (Android 8 and later). */
    public void createTorrentChannel() {
        // Registering an existing channel id again updates only its name. The importance given at
        // the first registration stays.
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder("unchained_torrent_channel", NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(context.getString(R.string.torrent_channel_name))
                        .build());
    }
}
