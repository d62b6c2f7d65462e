/*
 * Serves the two transfer lists as paged flows that follow the search text. Each list gets its own
 * Pager, whose source factory is recorded in sources. refresh can therefore invalidate both, and
 * each pager then asks its factory for a fresh TransferPagingSource. Pages are cached in
 * viewModelScope before the filter, so a new query re-filters the cached pages instead of loading
 * again from the service.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.data.model.TorrentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/** The lists tab's state: the chosen tab, the search text, and the downloads and torrents in pages. */
class ListsTabViewModel(downloadsApi: DownloadsApi, torrentsApi: TorrentsApi, credentialStore: CredentialStore) : ViewModel() {
    /** The chosen tab, 0 downloads or 1 torrents (stored by ListsTabClickListener). */
    @JvmField
    val tabState = MutableLiveData(0)

    /** A tab chosen again: its list goes back to the top (CallbackRouter cases 9 and 23). */
    val scrollEvents = MutableLiveData<Event<Int>>()

    /** The search text (SuspendTaskRunner kind 12); the lists keep the items whose name holds it. */
    val query = MutableStateFlow("")

    /** The lists' sources, which [refresh] has load the service's current items again. */
    private val sources = mutableListOf<InvalidatingPagingSourceFactory<Int, Any>>()

    /**
     * The filter casts every item to DownloadItem, so this source must yield only those; any other
     * type throws ClassCastException while filtering.
     */
    val downloads: Flow<PagingData<Any>> = pages({ (it as DownloadItem).filename }) {
        TransferPagingSource(credentialStore) { authorization, offset, limit -> downloadsApi.getDownloads(authorization, offset, null, limit) }
    }

    val torrents: Flow<PagingData<Any>> = pages({ (it as TorrentItem).filename }) {
        TransferPagingSource(credentialStore) { authorization, offset, limit -> torrentsApi.getTorrents(authorization, offset, null, limit) }
    }

    /** Reloads both lists, so that a deleted item goes and a new one comes. */
    fun refresh() = sources.forEach { it.invalidate() }

    /**
     * Example: with the query "mkv", a page holding "Film.MKV" and "notes.txt" keeps only the
     * first, because contains ignores case. An empty query keeps everything, since every string
     * contains the empty string.
     */
    private fun pages(name: (Any) -> String, source: () -> TransferPagingSource): Flow<PagingData<Any>> =
        Pager(PagingConfig(PAGE_SIZE, enablePlaceholders = false), pagingSourceFactory = InvalidatingPagingSourceFactory(source).also(sources::add)).flow
            .cachedIn(viewModelScope)
            .combine(query) { pages, text -> pages.filter { name(it).contains(text, ignoreCase = true) } }

    private companion object {
        /**
         * This is the page size given to PagingConfig. By default the first load asks for three
         * pages' worth.
         */
        const val PAGE_SIZE = 20
    }
}
