// fetchTorrentInfo; the three preference steps are in src/unbuilt/java/unnamed/TorrentInfoFetch.kt (see README).
package unnamed

import timber.log.Timber

internal suspend inline fun fetchTorrentInfo(viewModel: TorrentViewModel, torrentId: String) {
    val item = viewModel.api.getTorrentInfo(torrentId)
    if (item != null) {
        viewModel.torrentLiveData.postValue(item)
    } else {
        Timber.d("torrent %s has no info", torrentId)
    }
}
