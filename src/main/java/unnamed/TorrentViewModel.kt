package unnamed

import androidx.lifecycle.MutableLiveData
import com.github.drabetra.unchained.data.model.DownloadItem
import androidx.lifecycle.ViewModel as CloseableManager
import kotlinx.coroutines.Job as LaunchedTask

/**
 * The selected torrent id lives in preferences, so selection survives beyond loadJob.
 */
class TorrentViewModel(
    val preferences: SavedValues,
    val repository: TorrentRepository
) : CloseableManager() {
    var loadJob: LaunchedTask? = null
    val torrentsLiveData = LiveValue()
    val selectedTorrentLiveData = LiveValue()

    init {
        LiveValue()
    }

    fun selectTorrent(torrentId: String) {
        preferences.put(torrentId, "current_torrent_id_key")
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, null, TorrentSelectionTask(this, torrentId, null, 1), 3)
    }

    fun updateSelectedTorrent(query: String?) {
        val torrentId = preferences.get("current_torrent_id_key") as String?
        if (torrentId == null) {
            LogTree.debug()
            return
        }
        // Cancelling the previous load first keeps a slow earlier query from overwriting a newer
        // result.
        val job = loadJob
        if (job != null) {
            SharedUtils.cancel(job)
        }
        loadJob = CoroutineLauncher.launch(
            ViewModelScopes.of(this),
            TaskDispatchers.io,
            null,
            SelectedTorrentLoader(this, torrentId, query, null),
            2
        )
    }

    /** The service's torrent calls (TorrentInfoFetch reads them as `api`). */
    val api: TorrentRepository get() = repository

    /** TorrentInfoFetch posts the loaded torrent here. */
    val torrentLiveData: LiveValue get() = selectedTorrentLiveData

    /** The downloads that "download all" made, once. */
    val downloads = MutableLiveData<Event<List<DownloadItem>>>()

    /** The service's errors of the links that "download all" could not unrestrict, once. */
    val errors = MutableLiveData<Event<List<ApiError>>>()

    /** The status code of a delete that succeeded. */
    val deletedTorrent = MutableLiveData<Int>()

    /** Deletes the torrent from the service; a failure leaves it. */
    suspend fun deleteTorrent(id: String) {
        repository.deleteTorrent(id)?.let { deletedTorrent.value = it }
    }
}
