/*
 * Turns each emitted download state into foreground-service or notification updates for a running
 * download worker. emit switches on the state. Paused and queued states re-post the worker's
 * foreground info with a status label. A stopped state posts a plain notification under
 * notificationId. Progress states rebuild a progress notification and pass it to setForeground
 * under foregroundId. Before any of that, a pending stop on the worker ends the emission early and
 * marks the shared DownloadControl state as stop-requested, while the LastProgress and LastUpdate
 * holders carry the last shown percentage and time from one emission to the next.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.utilities.download.CompletedState;
import com.github.drabetra.unchained.utilities.download.DownloadControl;
import com.github.drabetra.unchained.utilities.download.DownloadState;
import com.github.drabetra.unchained.utilities.download.DownloadWorker;
import com.github.drabetra.unchained.utilities.download.PausedState;
import com.github.drabetra.unchained.utilities.download.ProgressState;
import com.github.drabetra.unchained.utilities.download.QueuedState;
import com.github.drabetra.unchained.utilities.download.StoppedState;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.Objects;
import java.util.UUID;

public final class DownloadStateCollector implements FlowCollector<Object> {
    public final DownloadWorker worker;
    public final String downloadTag;
    public final int notificationId;
    public final int foregroundId;
    /**
     * Mutable holders that progress emissions read and write; their values persist between calls,
     * so each emission is compared against the last posted percentage and timestamp.
     */
    public final LastProgress lastProgress;
    public final LastUpdate lastUpdate;
    public final DownloadControl control;

    public DownloadStateCollector(DownloadWorker worker, String downloadTag, int notificationId, int foregroundId, LastProgress lastProgress, LastUpdate lastUpdate, DownloadControl control) {
        this.worker = worker;
        this.downloadTag = downloadTag;
        this.notificationId = notificationId;
        this.foregroundId = foregroundId;
        this.lastProgress = lastProgress;
        this.lastUpdate = lastUpdate;
        this.control = control;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        UUID id;
        Context context;
        Object result;
        DownloadState downloadState = (DownloadState) value;
        // -256 means the worker has not been stopped
        if (this.worker.stopReason.get() != -256) {
            // stopHandled makes the hand-off to control happen once; later emissions after the
            // stop still return at once but leave control.state alone.
            if (!this.worker.stopHandled) {
                this.worker.stopHandled = true;
                this.control.state.stopRequested = true;
            }
            return Unit.INSTANCE;
        } else if (Objects.equals(downloadState, CompletedState.INSTANCE)) {
            return Unit.INSTANCE;
        } else {
            if (Objects.equals(downloadState, PausedState.INSTANCE)) {
                id = this.worker.getId();
                context = this.worker.appContext;
                String string = context.getString(R.string.paused);
                // getClass() on the looked-up string throws NullPointerException if it were null,
                // failing before any foreground info is built.
                string.getClass();
                result = this.worker.setForeground(CoreUtils2.createForegroundInfo(id, this.foregroundId, this.downloadTag, string, context), continuation);
                // The suspension marker must be handed back unchanged so the suspended
                // setForeground call can complete through continuation.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            } else if (Objects.equals(downloadState, QueuedState.INSTANCE)) {
                id = this.worker.getId();
                context = this.worker.appContext;
                String string = context.getString(R.string.queued);
                string.getClass();
                result = this.worker.setForeground(CoreUtils2.createForegroundInfo(id, this.foregroundId, this.downloadTag, string, context), continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            } else if (Objects.equals(downloadState, StoppedState.INSTANCE)) {
                id = this.worker.getId();
                context = this.worker.appContext;
                String string = context.getString(R.string.stopped);
                string.getClass();
                // Unlike paused and queued, the stopped state is posted through
                // NotificationManagerCompat under notificationId rather than as foreground info.
                Notification notification = CoreUtils2.createDownloadNotification(id, this.downloadTag, string, context, false, false);
                NotificationManagerCompat.from(context).notify(this.notificationId, notification);
                return Unit.INSTANCE;
            } else if (downloadState instanceof ProgressState) {
                int progress = ((ProgressState) downloadState).progress;
                // Skipped when progress has reached 100 or repeats the last shown value; for
                // example lastProgress.value 42 and an emission of 42 returns without work.
                if (progress < 100 && progress != this.lastProgress.value) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // 500 ms throttle: with lastUpdate.value 1000, an emission at 1400 is dropped
                    // (difference 400), while one at 1600 passes (600).
                    if (currentTimeMillis - this.lastUpdate.value > 500L) {
                        // The stop reason is read again just before posting, so a stop that
                        // arrived meanwhile suppresses the update and leaves both holders
                        // unchanged.
                        if (this.worker.stopReason.get() != -256) {
                            return Unit.INSTANCE;
                        }
                        // Both holders are updated before the notification is built, so the next
                        // emission is throttled against this one even if setForeground suspends.
                        this.lastUpdate.value = System.currentTimeMillis();
                        this.lastProgress.value = progress;
                        id = this.worker.getId();
                        context = this.worker.appContext;
                        String string = context.getString(R.string.download_in_progress_format, Integer.valueOf(progress));
                        string.getClass();
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "unchained_download_channel");
                        notificationBuilder.setSmallIcon(R.drawable.logo_no_background);
                        notificationBuilder.setCategory("progress");
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        notificationBuilder.setGroup("com.example.unchained.DOWNLOADS");
                        notificationBuilder.setGroupSummary(true);
                        // 2 = ongoing notification flag
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setProgress(100, progress, false);
                        notificationBuilder.setContentTitle(string);
                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.bigText(this.downloadTag);
                        notificationBuilder.setStyle(style);
                        // The Stop action fires a WorkManager cancel intent for this worker's id.
                        PendingIntent cancelIntent = WorkManager.getInstance(context).createCancelPendingIntent(id);
                        String string2 = context.getString(R.string.stop);
                        notificationBuilder.addAction(0, string2, cancelIntent);
                        Notification notification = notificationBuilder.build();
                        notification.getClass();
                        // From Android Q on, the foreground info carries the data-sync service
                        // type; older releases get FOREGROUND_SERVICE_TYPE_NONE.
                        result = this.worker.setForeground(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new ForegroundInfo(this.foregroundId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                                : new ForegroundInfo(this.foregroundId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE), continuation);
                        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return result;
                        }
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            } else {
                // Any DownloadState not matched above ends collection with
                // NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
