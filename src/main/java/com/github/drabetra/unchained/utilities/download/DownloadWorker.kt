/*
 * A WorkManager coroutine worker that streams one HTTP body either to a file or to a new document
 * in a picked folder tree, reporting its steps as a flow of DownloadState values. doWork reads the
 * input, creates the notification channel and then lets DownloadStateCollector consume the flow
 * that states builds on the IO dispatcher. The collector and the read loop share one
 * DownloadControl: once stopRequested is set, the loop ends with StoppedState and the work ends
 * with failure. Cancellation, an I/O error and success each end with one final notification posted
 * under notificationId.
 */
package com.github.drabetra.unchained.utilities.download

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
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
import unnamed.SettingsRepository
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads the file at [KEY_URL], through the client of the picked DNS-over-HTTPS provider, as
 * [KEY_FILE_NAME] to the folder picked in the settings, else to the app's Downloads folder, with a
 * progress notification that has a Stop action, then a final notification.
 */
class DownloadWorker(@JvmField val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    /** -256 until the work is stopped. */
    @JvmField
    val stopReason = AtomicInteger(-256)

    @JvmField
    var stopHandled = false

    override suspend fun doWork(): Result {
        // A missing url or file name fails the work at once, before any channel or notification
        // exists.
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        val name = inputData.getString(KEY_FILE_NAME) ?: return Result.failure()
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files folder then takes the download.
        val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: appContext.filesDir
        val settings = (appContext.applicationContext as UnchainedApplication).serviceModule.settingsRepository.get() as SettingsRepository
        val folder = settings.preferences.getString("download_folder_key", null)
        // Derived from the work's UUID, so each download gets its own notification. The collector
        // is also given notificationId + 1.
        val notificationId = id.hashCode()
        NotificationManagerCompat.from(appContext).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(appContext.getString(R.string.downloads)).build(),
        )
        val control = DownloadControl()
        val collector = DownloadStateCollector(this, name, notificationId, notificationId + 1, LastProgress(), LastUpdate(), control)
        try {
            // The output is opened lazily by this lambda, only after the response has succeeded,
            // so an HTTP error creates no empty file or document.
            collector.emitAll(states(settings.downloadClient, url, { if (folder == null) File(dir, name).outputStream() else createDocument(Uri.parse(folder), name) }, control))
        } catch (e: CancellationException) {
            // Only the first stop records 1; a value that is already set is kept.
            stopReason.compareAndSet(-256, 1)
            // The coroutine is already cancelled, so the final notification is posted under
            // NonCancellable. Rethrowing lets WorkManager see the cancellation.
            withContext(NonCancellable) { notifyFinal(notificationId, name, R.string.stopped) }
            throw e
        } catch (e: IOException) {
            // This covers a non-2xx response, a document that could not be created and any failed
            // read or write.
            notifyFinal(notificationId, name, R.string.error)
            return Result.failure()
        }
        // A requested stop ends the loop normally with StoppedState rather than with an exception,
        // so it is checked here, and no final notification follows it.
        if (control.state.stopRequested) return Result.failure()
        notifyFinal(notificationId, name, R.string.downloaded)
        return Result.success()
    }

    /** A new document [name] in the picked folder [tree], open for writing. */
    private fun createDocument(tree: Uri, name: String): OutputStream {
        // The folder picker gives a tree URI, not a document URI. Its root document id is resolved
        // into the parent URI that createDocument needs.
        val parent = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        val document = DocumentsContract.createDocument(appContext.contentResolver, parent, "application/octet-stream", name)
        // A null document or a null stream becomes an IOException, so doWork reports it like any
        // other write failure.
        return document?.let { appContext.contentResolver.openOutputStream(it) } ?: throw IOException("can't create $name in $tree")
    }

    private fun states(client: OkHttpClient, url: String, open: () -> OutputStream, control: DownloadControl): Flow<DownloadState> = flow {
        emit(QueuedState)
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body!!
            // contentLength is -1 when the server sends no length, and no ProgressState is emitted
            // then.
            val total = body.contentLength()
            val buffer = ByteArray(64 * 1024)
            var done = 0L
            open().use { out ->
                body.byteStream().use { input ->
                    while (true) {
                        // Checked before every read, so a stop takes effect within one 64 KiB
                        // buffer.
                        if (control.state.stopRequested) {
                            emit(StoppedState)
                            // Returning from inside use still closes both streams and the
                            // response.
                            return@flow
                        }
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        // Example: 3145728 bytes done of 12582912 gives 3145728 * 100 / 12582912 =
                        // 25. Long arithmetic keeps done * 100 from overflowing past about 21 MB.
                        if (total > 0) emit(ProgressState((done * 100 / total).toInt()))
                    }
                }
            }
        }
        // Reached only after the read loop hits the end of the stream.
        emit(CompletedState)
    }.flowOn(Dispatchers.IO)

    private fun notifyFinal(notificationId: Int, name: String, title: Int) {
        val notification = CoreUtils2.createDownloadNotification(id, name, appContext.getString(title), appContext, false, false)
        NotificationManagerCompat.from(appContext).notify(notificationId, notification)
    }

    companion object {
        /**
         * Keys of the work's input data, read at the start of doWork.
         */
        const val KEY_URL = "url"
        const val KEY_FILE_NAME = "file_name"
        const val CHANNEL = "unchained_download_channel"
    }
}
