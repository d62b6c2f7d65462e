/*
 * Builds a torrent's file tree. Each FileNode wraps one TorrentFileItem and keeps its child nodes
 * in a mutable list that starts empty and is filled by whoever builds the tree.
 */
package unnamed

/** A node of a torrent's file tree (TypeHelpers.toFileTree): a folder or a file, and the nodes in it. */
class FileNode(@JvmField val value: TorrentFileItem) {
    @JvmField
    val children: MutableList<FileNode> = ArrayList()
}

/**
 * A file or folder of a torrent's file tree. A folder has id -1 and size 0 and its path ends with
 * its own name; a file's path is its folder's.
 */
data class TorrentFileItem(
    @JvmField val id: Int,
    @JvmField val path: String,
    @JvmField val bytes: Long,
    @JvmField val selected: Boolean,
    @JvmField val name: String,
)
