package com.github.drabetra.unchained.utilities.download

import android.content.Context
import android.os.Environment
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.UnchainedApplication
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.CoreUtils2
import unnamed.DownloadStateCollector
import unnamed.LastProgress
import unnamed.LastUpdate
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads the file at [KEY_URL] to the app's Downloads folder as [KEY_FILE_NAME], with a progress
 * notification that has a Stop action, then a final notification.
 */
class DownloadWorker(@JvmField val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    /** -256 until the work is stopped. */
    @JvmField
    val stopReason = AtomicInteger(-256)

    @JvmField
    var stopHandled = false

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        val name = inputData.getString(KEY_FILE_NAME) ?: return Result.failure()
        val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: appContext.filesDir
        val notificationId = id.hashCode()
        NotificationManagerCompat.from(appContext).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(appContext.getString(R.string.downloads)).build(),
        )
        val control = DownloadControl()
        val collector = DownloadStateCollector(this, name, notificationId, notificationId + 1, LastProgress(), LastUpdate(), control)
        try {
            collector.emitAll(states(url, File(dir, name), control))
        } catch (e: CancellationException) {
            stopReason.compareAndSet(-256, 1)
            withContext(NonCancellable) { notifyFinal(notificationId, name, R.string.stopped) }
            throw e
        } catch (e: IOException) {
            notifyFinal(notificationId, name, R.string.error)
            return Result.failure()
        }
        if (control.state.stopRequested) return Result.failure()
        notifyFinal(notificationId, name, R.string.downloaded)
        return Result.success()
    }

    private fun states(url: String, file: File, control: DownloadControl): Flow<DownloadState> = flow {
        emit(QueuedState)
        val client = (appContext.applicationContext as UnchainedApplication).serviceModule.httpClient.get() as OkHttpClient
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body!!
            val total = body.contentLength()
            val buffer = ByteArray(64 * 1024)
            var done = 0L
            file.outputStream().use { out ->
                body.byteStream().use { input ->
                    while (true) {
                        if (control.state.stopRequested) {
                            emit(StoppedState)
                            return@flow
                        }
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        if (total > 0) emit(ProgressState((done * 100 / total).toInt()))
                    }
                }
            }
        }
        emit(CompletedState)
    }.flowOn(Dispatchers.IO)

    private fun notifyFinal(notificationId: Int, name: String, title: Int) {
        val notification = CoreUtils2.createDownloadNotification(id, name, appContext.getString(title), appContext, false, false)
        NotificationManagerCompat.from(appContext).notify(notificationId, notification)
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_FILE_NAME = "file_name"
        const val CHANNEL = "unchained_download_channel"
    }
}
