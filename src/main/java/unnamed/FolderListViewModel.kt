/*
 * Unrestricts a folder's links through the repository one at a time and keeps every resulting
 * download, while a text filter and an optional order decide what is shown. New downloads that
 * pass the current filter are posted as they arrive. A filter change posts the whole filtered and
 * sorted list. Failures are collected and posted together at the end.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.data.model.DownloadItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A folder list's downloads: its links unrestricted one by one, each shown as it comes, filtered by
 * a text (SuspendTaskRunner kind 10) and kept in the order last chosen (SortMenuItemListener).
 */
class FolderListViewModel(val repository: TorrentRepository) : ViewModel() {
    /** The running filter (SearchTextWatcher kind 1). */
    @JvmField
    var filterJob: Job? = null

    /** Each new download that the filter lets through, once (CallbackRouter case 10 adds it to the list). */
    val newDownloads = MutableLiveData<Event<DownloadItem>>()

    /** The rows after the filter changed, once. */
    val filtered = MutableLiveData<Event<List<DownloadItem>>>()

    /** The service's errors of the links that could not be unrestricted, once, after the last link. */
    val errors = MutableLiveData<Event<List<ApiError>>>()

    /** The order chosen from the sort popup; null keeps the order the downloads came in. */
    @JvmField
    var order: Comparator<DownloadItem>? = null

    private val downloads = ArrayList<DownloadItem>()
    private var query = ""
    private var loading: Job? = null

    /** Unrestricts [links] 100 ms apart, the first time only. */
    fun load(links: List<String>) {
        // loading is never reset, so a second call does nothing, even after the first loop has
        // finished.
        if (loading != null) return
        loading = viewModelScope.launch {
            val failed = ArrayList<ApiError>()
            links.forEachIndexed { i, link ->
                if (i > 0) delay(100L)
                when (val result = repository.unrestrict(link)) {
                    is Success -> {
                        val item = result.data as DownloadItem
                        downloads.add(item)
                        // Rows posted here come in arrival order; order is applied only by
                        // shown().
                        if (matches(item)) newDownloads.value = Event(item)
                    }
                    is Failure -> failed.add(result.error as ApiError)
                }
            }
            // No error event is posted when every link succeeded.
            if (failed.isNotEmpty()) errors.value = Event(failed)
        }
    }

    fun filter(text: String) {
        query = text
        filtered.value = Event(shown())
    }

    /** The downloads whose name holds the filter text, in the chosen order. */
    fun shown(): List<DownloadItem> {
        val rows = downloads.filter(::matches)
        // sortedWith returns a new list, so downloads keeps the arrival order.
        return order?.let { rows.sortedWith(it) } ?: rows
    }

    /**
     * Case is ignored, so a filter of "MKV" matches "film.mkv". Until filter is first called, the
     * query is empty and every name passes.
     */
    private fun matches(item: DownloadItem) = item.filename.contains(query, ignoreCase = true)
}
