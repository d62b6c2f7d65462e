package unnamed

/** Which links a search result can offer. */
object LinkPatterns {
    /** A magnet link: "magnet:?" followed by its parameters. */
    fun isMagnet(link: String?): Boolean = link != null && link.startsWith("magnet:?", ignoreCase = true)

    /** A link to a torrent file: an http(s) address (indexers serve the file from any path). */
    fun isTorrent(link: String?): Boolean =
        link != null && (link.startsWith("http://", ignoreCase = true) || link.startsWith("https://", ignoreCase = true))
}
