/*
 * Uploads torrent bytes either to the first available host or through the repository. It then
 * posts the success value to uploadResult or the error to errors.
 */
package unnamed

import com.github.drabetra.unchained.data.model.AvailableHost
import com.github.drabetra.unchained.data.model.UploadedTorrent

internal suspend inline fun uploadTorrentViaHost(owner: UploadOwner, torrentBytes: ByteArray) {
    val api = owner.api
    val list = api.getAvailableHosts()
    // With no hosts, whether null or empty, only a debug log runs and nothing is posted to either
    // result.
    if (list == null || list.isEmpty()) {
        val logger = LoggerHolder.LOGGER
        val os = arrayOf<Any?>()
        logger.debug(*os)
    } else {
        // Only the first host is tried, even if the upload to it fails.
        val firstHost: AvailableHost = list.first()
        val host = firstHost.host
        val result = api.uploadTorrent(torrentBytes, host)
        when (result) {
            is Failure -> {
                val error = result.error
                postResult(owner.errors, error)
            }
            is Success -> {
                // The cast throws if the success data is not an UploadedTorrent.
                val uploadedTorrent = result.data as UploadedTorrent
                postResult(owner.uploadResult, TorrentUploaded(uploadedTorrent))
            }
            else -> Diagnostics.noWhenBranchMatched()
        }
    }
}

internal suspend inline fun uploadTorrentViaRepository(owner: UploadOwner, torrentBytes: ByteArray) {
    val repository = owner.repository
    val result = repository.uploadBytes(torrentBytes)
    when (result) {
        is Failure -> {
            val error = result.error
            postResult(owner.errors, error)
        }
        is Success -> {
            val torrentList = result.data
            postResult(owner.uploadResult, TorrentList(torrentList))
        }
        else -> Diagnostics.noWhenBranchMatched()
    }
}
