package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.utilities.download.DownloadWorker;

import java.util.UUID;

/**
 * Turns each DownloadState into a foreground or plain notification. lastProgress and lastUpdate
 * hold values across calls.
 */
public final class DownloadStateCollector implements Applicable {
    public final DownloadWorker worker;
    public final String downloadTag;
    public final int notificationId;
    public final int foregroundId;
    public final LastProgress lastProgress;
    public final LastUpdate lastUpdate;
    public final DownloadControl control;

    public DownloadStateCollector(DownloadWorker downloadWorker, String str, int i, int i2, LastProgress lastProgress, LastUpdate lastUpdate, DownloadControl downloadControl) {
        this.worker = downloadWorker;
        this.downloadTag = str;
        this.notificationId = i;
        this.foregroundId = i2;
        this.lastProgress = lastProgress;
        this.lastUpdate = lastUpdate;
        this.control = downloadControl;
    }

    @Override
    public final Object apply(Object obj, Continuation continuation) {
        UUID id;
        Context context;
        Object result;
        DownloadState downloadState = (DownloadState) obj;
        // -256 means the worker has not been stopped
        if (this.worker.stopReason.get() != -256) {
            // A stop is passed to control only once; later states after a stop are ignored.
            if (!this.worker.stopHandled) {
                this.worker.stopHandled = true;
                this.control.state.stopRequested = true;
            }
            return Unit.INSTANCE;
        } else if (CoreUtils.equalsNullable(downloadState, CompletedState.INSTANCE)) {
            return Unit.INSTANCE;
        } else {
            if (CoreUtils.equalsNullable(downloadState, PausedState.INSTANCE)) {
                id = this.worker.params.id;
                context = this.worker.appContext;
                String string = context.getString(R.string.paused);
                string.getClass();
                result = this.worker.setForeground(CoreUtils2.createForegroundInfo(id, this.foregroundId, this.downloadTag, string, context), continuation);
                // COROUTINE_SUSPENDED must be returned as is so the caller resumes this call
                // later.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            } else if (CoreUtils.equalsNullable(downloadState, QueuedState.INSTANCE)) {
                id = this.worker.params.id;
                context = this.worker.appContext;
                String string = context.getString(R.string.queued);
                string.getClass();
                result = this.worker.setForeground(CoreUtils2.createForegroundInfo(id, this.foregroundId, this.downloadTag, string, context), continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            } else if (CoreUtils.equalsNullable(downloadState, StoppedState.INSTANCE)) {
                id = this.worker.params.id;
                context = this.worker.appContext;
                String string = context.getString(R.string.stopped);
                string.getClass();
                // Posted with notify under notificationId rather than through setForeground, so it
                // is not tied to the foreground slot.
                Notification notification = CoreUtils2.createDownloadNotification(id, this.downloadTag, string, context, false, false);
                new NotificationNotifier(context).notify(this.notificationId, notification);
                return Unit.INSTANCE;
            } else if (downloadState instanceof ProgressState) {
                int i = ((ProgressState) downloadState).progress;
                // 100 and unchanged values are skipped, and updates are spaced more than 500 ms
                // apart. For example, progress 41 at 400 ms after the last update is dropped.
                if (i < 100 && i != this.lastProgress.value) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - this.lastUpdate.value > 500L) {
                        // A worker stopped by this point gets no further progress notification.
                        if (this.worker.stopReason.get() != -256) {
                            return Unit.INSTANCE;
                        }
                        this.lastUpdate.value = System.currentTimeMillis();
                        this.lastProgress.value = i;
                        id = this.worker.params.id;
                        context = this.worker.appContext;
                        String string = context.getString(R.string.download_in_progress_format, Integer.valueOf(i));
                        string.getClass();
                        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "unchained_download_channel");
                        notificationBuilder.notification.icon = R.drawable.logo_no_background;
                        notificationBuilder.category = "progress";
                        notificationBuilder.priority = 0;
                        notificationBuilder.groupKey = "com.example.unchained.DOWNLOADS";
                        notificationBuilder.groupSummary = true;
                        // 2 = ongoing notification flag
                        notificationBuilder.setFlag(2, true);
                        notificationBuilder.progressMax = 100;
                        notificationBuilder.progress = i;
                        notificationBuilder.contentTitle = NotificationBuilder.limitLength(string);
                        NotificationStyle style = new NotificationStyle(17);
                        style.bigText = NotificationBuilder.limitLength(this.downloadTag);
                        notificationBuilder.setStyle(style);
                        PendingIntent cancelIntent = WorkManagerProvider.getInstance(context).createCancelPendingIntent(id);
                        String string2 = context.getString(R.string.stop);
                        notificationBuilder.actions.add(new NotificationAction(string2, cancelIntent));
                        Notification notification = notificationBuilder.build();
                        notification.getClass();
                        // The three-argument form passes 1 only from API 29; older releases get 0.
                        result = this.worker.setForeground(Build.VERSION.SDK_INT >= 29 ? new ForegroundInfo(this.foregroundId, notification, 1)
                                : new ForegroundInfo(this.foregroundId, notification, 0), continuation);
                        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return result;
                        }
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            } else {
                Diagnostics.noWhenBranchMatched();
                return null;
            }
        }
    }
}
