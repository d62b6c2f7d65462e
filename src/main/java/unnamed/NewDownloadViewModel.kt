/*
 * Turns input from the new-download screen into service calls and reports each result as a
 * one-shot LiveData event. unrestrictLink serves a repeated link for an hour from a shared
 * in-memory cache. addMagnet looks up a torrent host before adding the magnet, and uploadTorrent
 * hands the file's bytes to TorrentSyncCoroutine in viewModelScope. Successes go to uploadResult,
 * service errors to errors, and a missing torrent host to uploadState, so the screen must observe
 * all three.
 */
package unnamed

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.data.model.AvailableHost
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.data.model.UploadedTorrent
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The upload of a torrent file failed (no host or the service's error). */
object UploadFailedState

/** The service's torrent hosts and the upload of a .torrent file, with the stored access token. */
class TorrentUploadRepository(private val credentials: CredentialStore, private val api: TorrentsApi) {
    /** The hosts torrents can be added to, or null if the service could not give them. */
    suspend fun getHosts(): List<AvailableHost>? = try {
        // body() of an unsuccessful Retrofit response is null, so an error answer also yields null
        // here. Only an IOException is caught.
        api.getAvailableHosts(credentials.authorization()).body()
    } catch (e: java.io.IOException) {
        null
    }

    /** Sends [torrent], a .torrent file's bytes, to [host]: Success with an UploadedTorrent or Failure. */
    suspend fun uploadTorrent(torrent: ByteArray, host: String): Outcome =
        outcomeOf { api.uploadTorrent(credentials.authorization(), torrent.toRequestBody("application/x-bittorrent".toMediaType()), host) }
}

/** A magnet or torrent file the service took: the new torrent. */
data class TorrentUploaded(@JvmField val torrent: UploadedTorrent)

/** Posts [value] once to [target]. */
fun postResult(target: MutableLiveData<Event<Any?>>, value: Any?) = target.postValue(Event(value))

/** The new-download screen's work: a hoster link becomes a download, a magnet a torrent. */
class NewDownloadViewModel(
    private val credentials: CredentialStore,
    private val torrents: TorrentRepository,
    private val torrentsApi: TorrentsApi,
) : ViewModel() {
    /** The service's errors (ApiError), once each. */
    val errors = MutableLiveData<Event<Any?>>()

    /** The download a link became (DownloadItem) or the torrent a magnet became (TorrentUploaded), once. */
    val uploadResult = MutableLiveData<Event<Any?>>()

    val repository = TorrentUploadRepository(credentials, torrentsApi)

    /** UploadFailedState once an upload failed. */
    val uploadState = MutableLiveData<Any?>()

    /** Uploads a .torrent file's [bytes] (TorrentSyncCoroutine kind 10). */
    fun uploadTorrent(bytes: ByteArray) {
        // The coroutine is cancelled with viewModelScope when the view model is cleared. Kind 10
        // picks the upload branch.
        viewModelScope.launch { TorrentSyncCoroutine(this@NewDownloadViewModel, bytes, null, 10).invoke(null) }
    }

    /** Goes on to the uploaded torrent [id]: its details screen loads it. */
    fun fetchTorrentDetails(id: String) = postResult(uploadResult, TorrentUploaded(UploadedTorrent(id)))

    /** The links unrestricted while the app lives, kept by the app's one UnrestrictWrapper. */
    private val linkCache get() = torrents.unrestrict.linkCache

    /** Unrestricts [link]; the same link asked again within an hour gives the cached download. */
    suspend fun unrestrictLink(link: String) {
        val key = LinkCacheKey(link, null, null)
        val cached = linkCache[key]
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. Example: an
        // entry made at 1 000 000 ms is reused until 4 599 999 ms and fetched again after that.
        if (cached != null && SystemClock.elapsedRealtime() - cached.createdAtElapsedRealtime < CACHE_MILLIS) {
            postResult(uploadResult, cached.item)
            return
        }
        // An expired entry is not removed first: a success overwrites it, and a failure leaves it
        // in place.
        when (val outcome = torrents.unrestrict(link)) {
            is Success -> {
                val item = outcome.data as DownloadItem
                // The entry is stamped with the time of this answer, so the hour counts from the
                // latest fetch.
                linkCache[key] = CachedUnrestrictedLink(item, SystemClock.elapsedRealtime())
                postResult(uploadResult, item)
            }
            is Failure -> postResult(errors, outcome.error)
        }
    }

    /** Adds [magnet] through the first host the service offers for torrents. */
    suspend fun addMagnet(magnet: String) {
        // The token is fetched once and reused for both calls.
        val authorization = credentials.authorization()
        val hosts = outcomeOf { torrentsApi.getAvailableHosts(authorization) }
        // Returning the Unit result of postResult ends the function after the error is posted.
        if (hosts is Failure) return postResult(errors, hosts.error)
        // The first listed host is chosen, and an empty list falls to the elvis branch.
        val host = ((hosts as Success).data as List<*>).firstOrNull()?.let { (it as com.github.drabetra.unchained.data.model.AvailableHost).host }
            // no torrent host: failed, as a torrent file's upload (TorrentSyncCoroutine kind 10)
            ?: return uploadState.postValue(UploadFailedState)
        when (val outcome = outcomeOf { torrentsApi.addMagnet(authorization, magnet, host) }) {
            is Success -> postResult(uploadResult, TorrentUploaded(outcome.data as UploadedTorrent))
            is Failure -> postResult(errors, outcome.error)
        }
    }

    private companion object {
        /**
         * One hour is 60 × 60 × 1000 = 3 600 000 ms, compared with elapsedRealtime differences in
         * unrestrictLink.
         */
        const val CACHE_MILLIS = 60 * 60 * 1000L
    }
}
