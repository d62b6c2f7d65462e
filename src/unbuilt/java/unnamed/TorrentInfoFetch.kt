// The preference steps of TorrentInfoFetch.kt, which nothing in the tree calls (see README); fetchTorrentInfo is in src/main/java.
package unnamed

import com.github.drabetra.unchained.data.model.TorrentItem

/**
 * Each call looks up the store from the repository's preference store context every time and
 * submits one PreferenceUpdate for torrentId; being suspend inline, the body is copied into the
 * caller, and the update may suspend it.
 */
internal suspend inline fun fetchTorrentStep1(repository: SettingsRepository, torrentId: String) {
    val store = repository.preferenceStore
    // The three step functions differ only in the last PreferenceUpdate argument: 0, 1 or 2.
    PreferenceStores.of(store.context).update(PreferenceUpdate(torrentId, null, 0))
}

internal suspend inline fun fetchTorrentStep2(repository: SettingsRepository, torrentId: String) {
    val store = repository.preferenceStore
    PreferenceStores.of(store.context).update(PreferenceUpdate(torrentId, null, 1))
}

internal suspend inline fun fetchTorrentStep3(repository: SettingsRepository, torrentId: String) {
    val store = repository.preferenceStore
    PreferenceStores.of(store.context).update(PreferenceUpdate(torrentId, null, 2))
}
