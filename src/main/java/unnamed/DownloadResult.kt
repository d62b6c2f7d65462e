/*
 * Because the class is sealed, a when over it needs only the started and failed branches.
 */
package unnamed

/** What SettingsUtils.enqueueDownload gives back: the system download id, or the failure. */
sealed class DownloadResult

data class DownloadStarted(val id: Long) : DownloadResult()

data class DownloadFailed(val exception: Exception) : DownloadResult()
