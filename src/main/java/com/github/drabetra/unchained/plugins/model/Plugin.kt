package com.github.drabetra.unchained.plugins.model

/**
 * A site plug-in, read from a ".unchained" JSON file by PluginParser: the address of the site's
 * search page ({query} in [search] stands for the query) and the CSS selectors of one result on
 * that page ([row]) and of each field inside a result. The links are the href of what [magnet]
 * and [torrent] select.
 */
class Plugin(
    @JvmField val name: String,
    @JvmField val version: Float,
    @JvmField val search: String,
    @JvmField val row: String,
    @JvmField val title: String,
    @JvmField val size: String? = null,
    @JvmField val seeders: String? = null,
    @JvmField val leechers: String? = null,
    @JvmField val magnet: String? = null,
    @JvmField val torrent: String? = null,
) {
    /** The folder the file was read from, set by PluginRepositoryLoader; not part of the file. */
    @Transient
    @JvmField
    var repository: String = ""
}
