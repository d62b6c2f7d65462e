package com.github.drabetra.unchained.data.model

/** What `PUT torrents/addTorrent` and `POST torrents/addMagnet` return: the new torrent's id. */
data class UploadedTorrent(@JvmField val id: String)
