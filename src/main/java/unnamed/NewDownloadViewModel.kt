package unnamed

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.github.drabetra.unchained.data.local.CredentialStore
import com.github.drabetra.unchained.data.model.DownloadItem
import com.github.drabetra.unchained.data.model.UploadedTorrent
import com.github.drabetra.unchained.data.remote.VariousApi

/** A magnet or torrent file the service took: the new torrent. */
data class TorrentUploaded(@JvmField val torrent: UploadedTorrent)

/** Posts [value] once to [target]. */
fun postResult(target: MutableLiveData<Event<Any?>>, value: Any?) = target.postValue(Event(value))

/** The new-download screen's work: a hoster link becomes a download, a magnet a torrent. */
class NewDownloadViewModel(
    private val credentials: CredentialStore,
    private val variousApi: VariousApi,
    private val torrentsApi: TorrentsApi,
) : ViewModel() {
    /** The service's errors (ApiError), once each. */
    val errors = MutableLiveData<Event<Any?>>()

    /** The download a link became (DownloadItem) or the torrent a magnet became (TorrentUploaded), once. */
    val uploadResult = MutableLiveData<Event<Any?>>()

    private val linkCache = HashMap<LinkCacheKey, CachedUnrestrictedLink>()

    private suspend fun authorization() = "Bearer " + credentials.storedWith(4)?.accessToken

    /** Unrestricts [link]; the same link asked again within an hour gives the cached download. */
    suspend fun unrestrictLink(link: String) {
        val key = LinkCacheKey(link, null, null)
        val cached = linkCache[key]
        if (cached != null && SystemClock.elapsedRealtime() - cached.createdAtElapsedRealtime < CACHE_MILLIS) {
            postResult(uploadResult, cached.item)
            return
        }
        when (val outcome = outcomeOf { variousApi.unrestrictLink(authorization(), link, null, null) }) {
            is Success -> {
                val item = outcome.data as DownloadItem
                linkCache[key] = CachedUnrestrictedLink(item, SystemClock.elapsedRealtime())
                postResult(uploadResult, item)
            }
            is Failure -> postResult(errors, outcome.error)
        }
    }

    /** Adds [magnet] through the first host the service offers for torrents. */
    suspend fun addMagnet(magnet: String) {
        val authorization = authorization()
        val hosts = outcomeOf { torrentsApi.getAvailableHosts(authorization) }
        if (hosts is Failure) return postResult(errors, hosts.error)
        val host = ((hosts as Success).data as List<*>).firstOrNull()?.let { (it as com.github.drabetra.unchained.data.model.AvailableHost).host }
        when (val outcome = outcomeOf { torrentsApi.addMagnet(authorization, magnet, host.orEmpty()) }) {
            is Success -> postResult(uploadResult, TorrentUploaded(outcome.data as UploadedTorrent))
            is Failure -> postResult(errors, outcome.error)
        }
    }

    private companion object {
        const val CACHE_MILLIS = 60 * 60 * 1000L
    }
}
