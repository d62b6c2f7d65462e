package unnamed

/**
 * The selected torrent id lives in preferences, so selection survives beyond loadJob.
 */
class TorrentViewModel(
    val preferences: SavedValues,
    val repository: TorrentRepository
) : CloseableManager() {
    var loadJob: LaunchedTask? = null
    val torrentsLiveData = LiveValue()
    val selectedTorrentLiveData = LiveValue()

    init {
        LiveValue()
    }

    fun selectTorrent(torrentId: String) {
        preferences.put(torrentId, "current_torrent_id_key")
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, null, TorrentSelectionTask(this, torrentId, null, 1), 3)
    }

    fun updateSelectedTorrent(query: String?) {
        val torrentId = preferences.get("current_torrent_id_key") as String?
        if (torrentId == null) {
            LogTree.debug()
            return
        }
        // Cancelling the previous load first keeps a slow earlier query from overwriting a newer
        // result.
        val job = loadJob
        if (job != null) {
            SharedUtils.cancel(job)
        }
        loadJob = CoroutineLauncher.launch(
            ViewModelScopes.of(this),
            TaskDispatchers.io,
            null,
            SelectedTorrentLoader(this, torrentId, query, null),
            2
        )
    }

}
