/*
 * Mutable boxes, so the last progress and the last post time can be read and replaced across
 * calls.
 */
package unnamed

/** The last progress a download notification showed (DownloadStateCollector); -1 before the first. */
class LastProgress {
    @JvmField
    var value = -1
}

/** When the last download notification was posted, in ms (DownloadStateCollector). */
class LastUpdate {
    @JvmField
    var value = 0L
}
