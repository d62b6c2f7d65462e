package com.github.drabetra.unchained.data.model

/** One file of a torrent in `GET torrents/info/{id}`; [selected] is 1 for a chosen file. */
data class InnerTorrentFile(
    @JvmField val id: Int,
    @JvmField val path: String,
    @JvmField val bytes: Long,
    @JvmField val selected: Int,
) : java.io.Serializable
