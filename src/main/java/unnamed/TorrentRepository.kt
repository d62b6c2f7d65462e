/*
 * Wraps the torrent endpoints and the unrestrict call so that callers get null or an Outcome back
 * instead of an exception from the network. Every method first reads the access token from
 * CredentialStore and returns early, with no request, when none is stored. The three
 * suspend-lambda classes below run TorrentViewModel's work: two pass the view model and a torrent
 * id to fetchTorrentInfo, and one calls the view model's deleteTorrent.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.TorrentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The service's calls on one torrent, with the stored access token. */
class TorrentRepository(
    private val credentials: CredentialStore,
    private val api: TorrentsApi,
    val unrestrict: UnrestrictWrapper,
) {
    /** The torrent's info (status, progress, files, links), or null when it can't be had. */
    suspend fun getTorrentInfo(id: String): TorrentItem? {
        val token = credentials.authorization() ?: return null
        // An IOException gives null, the same as a missing token. A non-2xx reply also gives null,
        // because Retrofit's body() is null for an unsuccessful response.
        return try { api.getTorrentInfo(token, id).body() } catch (e: IOException) { null }
    }

    /** Unrestricts each link into a download, [pause] ms apart; a Success or Failure (ApiError) per link. */
    suspend fun unrestrictAll(links: List<String>, pause: Long): List<Outcome> =
        links.mapIndexed { i, link ->
            if (i > 0) delay(pause)
            // The links are unrestricted one after another, and the delay comes before every link
            // except the first. For example, three links with pause 500 spend at least 1000 ms
            // waiting.
            unrestrict(link)
        }

    /** Unrestricts one link into a download: a Success (DownloadItem) or a Failure (ApiError). */
    suspend fun unrestrict(link: String): Outcome {
        // Without a stored token no request is sent, and the outcome is a Failure whose ApiError
        // carries no_credentials.
        val token = credentials.authorization() ?: return Failure(ApiError("no_credentials", null))
        return outcomeOf { unrestrict.api.unrestrictLink(token, link, null, null) }
    }

    /** Deletes the torrent; gives the status code of a delete that succeeded, else null. */
    suspend fun deleteTorrent(id: String): Int? {
        val token = credentials.authorization() ?: return null
        // The return inside catch leaves the whole method with null, not just the try expression.
        val response = try { api.deleteTorrent(token, id) } catch (e: IOException) { return null }
        // A delete answered with 204 gives 204. A 4xx or 5xx reply gives null, the same as no
        // token or a network failure.
        return if (response.isSuccessful) response.code() else null
    }
}

/** TorrentViewModel.selectTorrent: loads the newly selected torrent. */
class TorrentSelectionTask(
    private val viewModel: TorrentViewModel,
    private val torrentId: String,
    completion: Continuation<*>?,
    private val label: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // Only the view model and the torrent id are handed on to fetchTorrentInfo.
        fetchTorrentInfo(viewModel, torrentId)
        return Unit
    }
}

/** TorrentViewModel.updateSelectedTorrent: reloads the selected torrent ([query] is not used by the service). */
class SelectedTorrentLoader(
    private val viewModel: TorrentViewModel,
    private val torrentId: String,
    private val query: String?,
    completion: Continuation<*>?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        fetchTorrentInfo(viewModel, torrentId)
        return Unit
    }
}

/** CoroutineLambda's torrent case: deletes the confirmed torrent. */
class DeleteTorrentAction(
    private val viewModel: TorrentViewModel,
    private val id: String,
    completion: Continuation<*>?,
    private val label: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // Suspends until the view model's deleteTorrent returns, then completes with Unit.
        viewModel.deleteTorrent(id)
        return Unit
    }
}
