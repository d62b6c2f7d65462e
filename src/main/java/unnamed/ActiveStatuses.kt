/*
 * Membership tests against this list need the status string in exactly this lower-case form.
 */
package unnamed

/** The torrent statuses (lower case, as the service sends them) in which the service still works on a torrent. */
object ActiveStatuses {
    @JvmField
    val STATUSES = listOf("magnet_conversion", "waiting_files_selection", "queued", "downloading", "compressing", "uploading")
}
