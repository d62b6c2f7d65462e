// fetchTorrentInfo; the three preference steps are still in src/unbuilt/java/unnamed/TorrentInfoFetch.kt (see README).
package unnamed

import com.github.drabetra.unchained.data.model.TorrentItem
import timber.log.Timber
import unnamed.TorrentViewModel as SettingsRepository

internal suspend inline fun fetchTorrentInfo(viewModel: SettingsRepository, torrentId: String) {
    val item = viewModel.api.getTorrentInfo(torrentId) as TorrentItem?
    if (item != null) {
        viewModel.torrentLiveData.postValue(item)
    } else {
        Timber.d("torrent %s has no info", torrentId)
    }
}
