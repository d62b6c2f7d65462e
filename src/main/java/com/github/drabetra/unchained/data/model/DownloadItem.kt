package com.github.drabetra.unchained.data.model

/** One unrestricted link: an item of `GET downloads`, or what `POST unrestrict/link` returns. */
data class DownloadItem(
    @JvmField val id: String,
    @JvmField val filename: String,
    @JvmField val filesize: Long,
    @JvmField val streamable: Int? = null,
) : java.io.Serializable
