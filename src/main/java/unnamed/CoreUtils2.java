/*
 * Builds the notification shown while a WorkManager download runs, and wraps it in ForegroundInfo
 * so the worker can run as a foreground service. createForegroundInfo always asks
 * createDownloadNotification for an ongoing notification with a stop action tied to the work
 * request's UUID. It then picks the service type by API level.
 */
package unnamed;

// The app members (the download notifications); the library members are in the same-named file
// under src/unbuilt/java.

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;

import com.github.drabetra.unchained.R;

import java.util.UUID;

public abstract class CoreUtils2 {
    /**
     * The third ForegroundInfo argument is 1 on API 29 and above, and 0 below.
     */
    public static ForegroundInfo createForegroundInfo(UUID id, int notificationId, String text, String title, Context context) {
        // Throws NullPointerException for a null id before any notification is built.
        id.getClass();
        Notification note = createDownloadNotification(id, text, title, context, true, true);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new ForegroundInfo(notificationId, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                : new ForegroundInfo(notificationId, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE);
    }

    public static final Notification createDownloadNotification(UUID id, String text, String title, Context context, boolean ongoing, boolean cancel) {
        id.getClass();
        text.getClass();
        // On API 26 and above, the notification only appears if a channel with this id has been
        // registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "unchained_download_channel");
        builder.setSmallIcon(R.drawable.logo_no_background);
        builder.setCategory("progress");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setGroup("com.example.unchained.DOWNLOADS");
        // Each notification built here is marked as the summary of the shared group.
        builder.setGroupSummary(true);
        // A max of 0 with indeterminate false leaves no progress bar on the notification.
        builder.setProgress(0, 0, false);
        builder.setOngoing(ongoing);
        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style);
        if (cancel) {
            // Tapping Stop fires this intent, which has WorkManager cancel the work with this id,
            // so id must be the running request's id.
            PendingIntent pendingIntent = WorkManager.getInstance(context).createCancelPendingIntent(id);
            final String cancelText = context.getString(R.string.stop);
            NotificationCompat.Action action = new NotificationCompat.Action(0, cancelText, pendingIntent);
            builder.addAction(action);
        }

        Notification notification = builder.build();

        notification.getClass();
        return notification;
    }
}
