package com.github.drabetra.unchained.data.model

/**
 * One torrent: an item of `GET torrents`, or `GET torrents/info/{id}`, which adds [files].
 * [speed] is only sent while the torrent downloads.
 */
data class TorrentItem(
    @JvmField val id: String,
    @JvmField val filename: String,
    @JvmField val bytes: Long,
    @JvmField val progress: Float,
    @JvmField val status: String,
    @JvmField val links: List<String>,
    @JvmField val speed: Int? = null,
    @JvmField val files: List<InnerTorrentFile>? = null,
) : java.io.Serializable
