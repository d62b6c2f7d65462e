package unnamed

/** A plug-in file was written (PluginInstallCoroutine kind 1). */
object InstallSuccess

/** A plug-in file could not be written, or what was to be installed is no plug-in. */
class InstallFailure(@JvmField val error: Exception)
