// The preference steps of TorrentInfoFetch.kt (not joined yet; see README); fetchTorrentInfo is in src/main/java.
package unnamed

import com.github.drabetra.unchained.data.model.TorrentItem

internal suspend inline fun fetchTorrentStep1(viewModel: SettingsRepository, torrentId: String) {
    val store = viewModel.preferenceStore
    // The three step functions differ only in the last PreferenceUpdate argument: 0, 1 or 2.
    PreferenceStores.of(store.context).update(PreferenceUpdate(torrentId, null, 0))
}

internal suspend inline fun fetchTorrentStep2(viewModel: SettingsRepository, torrentId: String) {
    val store = viewModel.preferenceStore
    PreferenceStores.of(store.context).update(PreferenceUpdate(torrentId, null, 1))
}

internal suspend inline fun fetchTorrentStep3(viewModel: SettingsRepository, torrentId: String) {
    val store = viewModel.preferenceStore
    PreferenceStores.of(store.context).update(PreferenceUpdate(torrentId, null, 2))
}
