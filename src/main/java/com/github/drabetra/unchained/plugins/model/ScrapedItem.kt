package com.github.drabetra.unchained.plugins.model

import java.io.Serializable

/** One search result of a plug-in or a search service, with its magnet, torrent and hoster links. */
data class ScrapedItem(
    val title: String?,
    val comments: String?,
    val seeders: String?,
    val leechers: String?,
    val size: String?,
    val publishedDate: String?,
    /** The size in bytes, when the size text could be read. */
    val parsedSize: Double?,
    val magnetLinks: List<String>,
    val torrentLinks: List<String>,
    val hostingLinks: List<String>,
) : Serializable
