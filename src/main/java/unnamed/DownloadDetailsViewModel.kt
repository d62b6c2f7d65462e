/*
 * Runs the actions behind a download's details screen and reports their results through LiveData
 * and a shared flow. Downloading to the device only queues a WorkManager job. Sending to Kodi and
 * deleting are suspend calls whose outcomes are written with LiveData setValue, so they must
 * resume on the main thread. A delete shows a result only when an authorization is stored and the
 * reply succeeds.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.utilities.download.DownloadWorker
import kotlinx.coroutines.flow.MutableSharedFlow

/** The download details screen's work: download to the device, send to Kodi, delete. */
class DownloadDetailsViewModel(
    private val credentials: CredentialStore,
    private val downloads: DownloadsWrapper,
    private val remoteServices: RemoteServiceRepository,
    private val workManager: () -> WorkManager,
) : ViewModel() {
    /** What happened to the download, for whoever lists it: RemovedEvent once it is deleted. */
    @JvmField
    val events = MutableSharedFlow<Any>(replay = 1)

    /** The status code of a delete that succeeded (DownloadDetailsHandler kind 0 shows it and goes back). */
    val deletedDownload = MutableLiveData<Int>()

    /** The result of sending the link to the default Kodi, once. */
    val connectionResult = MutableLiveData<Event<Any>>()

    /** Downloads [link] to the device as [fileName] in a DownloadWorker. */
    fun downloadFile(link: String, fileName: String) {
        // workManager is a function, so the WorkManager is fetched at each enqueue. The file name
        // doubles as the job's tag, so the job can be looked up or cancelled by that name.
        workManager().enqueue(
            OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setInputData(workDataOf(DownloadWorker.KEY_URL to link, DownloadWorker.KEY_FILE_NAME to fileName))
                .addTag(fileName)
                .build(),
        )
    }

    /**
     * The Event wrapper lets the result be acted on once, even when the screen subscribes again
     * after a configuration change.
     */
    suspend fun sendToDefaultKodi(link: String) {
        connectionResult.value = Event(remoteServices.sendToDefaultKodi(link))
    }

    /** Deletes the download from the service; a failure leaves it and shows nothing. */
    suspend fun deleteDownload(id: String) {
        // Without a stored authorization, nothing is sent and nothing is shown.
        val authorization = credentials.authorization() ?: return
        // Only an IOException is swallowed; any other exception reaches the caller.
        val response = try { downloads.api.deleteDownload(authorization, id) } catch (e: java.io.IOException) { return }
        // A reply outside 2xx leaves deletedDownload untouched; a 204 reply, for example, posts
        // 204.
        if (response.isSuccessful) deletedDownload.value = response.code()
    }
}

/** DownloadDetailsClickListener case 1: sends the download's link to the default Kodi. */
class DownloadDetailsTask(
    private val fragment: com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment,
    completion: kotlin.coroutines.Continuation<*>?,
    private val label: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // link must be set: a download without one throws NullPointerException here.
        fragment.getViewModel().sendToDefaultKodi(fragment.details.item.link!!)
        return Unit
    }
}

/** CoroutineLambda case 0: deletes the confirmed download. */
class DeleteDownloadAction(
    private val viewModel: DownloadDetailsViewModel,
    private val id: String,
    completion: kotlin.coroutines.Continuation<*>?,
    private val label: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        viewModel.deleteDownload(id)
        return Unit
    }
}

/** The event that a download was deleted. */
class RemovedEvent private constructor() {
    /**
     * There is a single shared instance, so collectors can test for it by identity.
     */
    companion object {
        @JvmField
        val EVENT = RemovedEvent()
    }
}
