package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import com.github.drabetra.unchained.data.model.DownloadItem
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job

/**
 * The selected torrent id lives in preferences, so selection survives beyond loadJob.
 */
class TorrentViewModel(
    val preferences: SavedStateHandle,
    val repository: TorrentRepository
) : ViewModel() {
    var loadJob: Job? = null
    val torrentsLiveData = MutableLiveData<Any?>()
    val selectedTorrentLiveData = MutableLiveData<Any?>()

    init {
        MutableLiveData<Any?>()
    }

    fun selectTorrent(torrentId: String) {
        preferences["current_torrent_id_key"] = torrentId
        viewModelScope.launch { TorrentSelectionTask(this@TorrentViewModel, torrentId, null, 1).invoke(this) }
    }

    fun updateSelectedTorrent(query: String?) {
        val torrentId = preferences.get<String>("current_torrent_id_key")
        if (torrentId == null) {
            Timber.d("no torrent selected")
            return
        }
        // Cancelling the previous load first keeps a slow earlier query from overwriting a newer
        // result.
        val job = loadJob
        if (job != null) {
            job.cancel()
        }
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            SelectedTorrentLoader(this@TorrentViewModel, torrentId, query, null).invoke(this)
        }
    }

    /** The service's torrent calls (TorrentInfoFetch reads them as `api`). */
    val api: TorrentRepository get() = repository

    /** TorrentInfoFetch posts the loaded torrent here. */
    val torrentLiveData: MutableLiveData<Any?> get() = selectedTorrentLiveData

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
