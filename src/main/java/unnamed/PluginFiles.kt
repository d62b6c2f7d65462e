package unnamed

import java.util.Locale

/** Names of the installed plug-in files: plugins/<repository folder>/<file>.unchained. */
object PluginFiles {
    /** What may not stay in a file name: anything but letters, digits, '.', '_' and '-'. */
    @JvmField
    val nameFilter = Regex("[^\\p{L}\\p{N}._-]")

    /** The folder of a repository's plug-ins: its address without the scheme, made fit for a file name. */
    @JvmStatic
    fun getRepositoryDirName(link: String): String =
        nameFilter.replace(link.substringAfter("://").lowercase(Locale.ROOT), "_")

    /** The file of a plug-in of the common repository (files opened with the app): its name and version. */
    @JvmStatic
    fun getPluginFileName(version: Any?, name: String): String =
        nameFilter.replace(name.lowercase(Locale.ROOT), "") + "_" + version + ".unchained"
}
