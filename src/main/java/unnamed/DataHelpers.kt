package unnamed

/** Rules of the plug-in data. */
object DataHelpers {
    /** The version of the plug-in format (see Plugin) that this app reads. */
    const val PLUGIN_ENGINE_VERSION = 1.0

    /** Whether this app reads plug-ins written for that engine version: those up to its own. */
    @JvmStatic
    fun isSupported(engine: Double): Boolean = engine <= PLUGIN_ENGINE_VERSION
}
