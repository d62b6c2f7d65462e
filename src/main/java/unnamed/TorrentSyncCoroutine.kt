/*
 * Runs one of four suspend bodies chosen by kind, reading its inputs from first and second. Kind 3
 * hands a RecyclerView to a delayed task with the fragment's context. Kinds 4 and 5 write one
 * service or read all services through the DAO of a ServiceStateModel's repository and post the
 * result to its state. Kind 10 uploads torrent bytes to an available host and reports failure or
 * goes on to fetch the torrent's details.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.room.withTransaction
import com.github.drabetra.unchained.data.local.CompleteRemoteService
import com.github.drabetra.unchained.search.view.SearchFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs,
 * [first] and [second] hold the captured values.
 */
class TorrentSyncCoroutine : suspend (Any?) -> Any? {
    val kind: Int
    var second: Any? = null
    var first: Any? = null

    /**
     * This constructor leaves first null, so it suits kind 5, which reads only second; kinds 3, 4
     * and 10 cast first and need the four-argument constructor.
     */
    constructor(kind: Int, completion: Continuation<Any?>?, value: Any?) {
        this.kind = kind
        second = value
    }

    constructor(
        first: Any?,
        second: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * The argument is never read; each branch returns Unit or throws.
     */
    override suspend fun invoke(value: Any?): Any? {
        var unit: Any? = Unit
        when (kind) {
            3 -> {
                val recyclerView = first as RecyclerView
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when this runs.
                val context: Context = (second as SearchFragment).requireContext()
                RecyclerViewTasks.runDelayed(recyclerView, context, 300L)
                return unit
            }
            4 -> {
                val service = second as CompleteRemoteService
                val model = first as ServiceStateModel
                val repository = model.repository
                val dao = repository.dao as ServiceDao
                // Room's transaction runs off the main thread; the state is published once the
                // call completes.
                dao.database.withTransaction { dao.insert(service) }
                // The state is posted only after the transaction returns; if the insert throws,
                // nothing is posted.
                model.state.postValue(SingleServiceState(service))
                return unit
            }
            5 -> {
                val target: MutableLiveData<Any?>
                val loaded: Any?
                val model = second as ServiceStateModel
                target = model.state
                val repository = model.repository
                // The DAO read runs on Dispatchers.IO, and postValue then delivers the list to
                // observers on the main thread.
                loaded = withContext(Dispatchers.IO) { (repository.dao as ServiceDao).getAllServices() }
                val list = loaded as List<*>
                target.postValue(ServiceListState(list))
                return unit
            }
            10 -> {
                val model = first as NewDownloadViewModel
                val uploadState = model.uploadState
                val repository = model.repository
                val failed = UploadFailedState
                val uploaded: Any? = run {
                    val hostsResult: Any? = repository.getHosts()
                    val hosts = hostsResult as List<*>?
                    if (hosts == null || hosts.isEmpty()) {
                        timber.log.Timber.d("no host to upload the torrent to")
                        uploadState.postValue(failed)
                        return unit
                    }
                    val torrent = second as ByteArray
                    // Only the first host is used; with hosts [a, b] the torrent goes to a.
                    val host = (hosts.first() as com.github.drabetra.unchained.data.model.AvailableHost).host
                    val upload = repository.uploadTorrent(torrent, host)
                    upload
                }
                val outcome = uploaded as Outcome
                // A Failure posts both an error event and the failed state, a Success fetches
                // details by the uploaded id, and any other Outcome subtype throws.
                if (outcome is Failure) {
                    model.errors.postValue(Event(outcome.error))
                    uploadState.postValue(failed)
                    return unit
                }
                if (outcome is Success) {
                    model.fetchTorrentDetails((outcome.data as com.github.drabetra.unchained.data.model.UploadedTorrent).id)
                    return unit
                }
                throw NoWhenBranchMatchedException()
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
