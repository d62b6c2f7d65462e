/*
 * Manages installed site plug-ins through two stores: files under the app's storage, written by
 * the plug-in coroutine classes, and rows in the plugin table that carry each plug-in's search
 * switch. Loading, installing and uninstalling run their coroutine bodies on the IO dispatcher.
 * disabledPlugins and setPluginEnabled query the database directly, so they block the calling
 * thread.
 */
package unnamed

import android.content.Context
import com.github.drabetra.unchained.data.local.UnchaineDB
import com.github.drabetra.unchained.plugins.model.Plugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The installed site plug-ins: their files under the app's plugins folder and their search
 * switches in the plugin table.
 */
class DataRepository(val context: Context, private val database: UnchaineDB) : PluginHost() {
    /** What the plug-in files are written with. */
    @JvmField
    val encoder = PluginEncoder()

    /** Every plug-in file that parses, and how many did not. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadPlugins(): Pair<List<Plugin>, Int> = withContext(
        Dispatchers.IO,
        PluginRepositoryLoader(context, this, null, 0) as suspend CoroutineScope.() -> Pair<List<Plugin>, Int>,
    )

    /** The names of the plug-ins whose switch is off. */
    fun disabledPlugins(): List<String> = database.pluginDao().getDisabledPlugins()

    /** Keeps a plug-in's switch; a plug-in installed by hand gets its row first. */
    fun setPluginEnabled(name: String, enabled: Boolean) = database.runInTransaction {
        // Both statements run in one transaction, so no other reader sees the added row before its
        // switch has been written.
        database.pluginDao().addPlugin(PluginEntry("", name, null))
        PluginSearchUpdater(name, enabled).invoke(database.openHelper.writableDatabase)
    }

    /**
     * Writes the plug-in that the text describes into the repository's folder, or into the common
     * one when [repository] is null: InstallSuccess or InstallFailure.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun install(repository: String?, text: String): Any {
        // Text that does not parse fails here, before any file I/O.
        val plugin = parser.parse(text) ?: return InstallFailure(IOException("not a plug-in file"))
        return withContext(
            Dispatchers.IO,
            PluginInstallCoroutine(repository, plugin, context, this, null) as suspend CoroutineScope.() -> Any,
        )
    }

    /** Deletes a repository plug-in's file; false when there was none. */
    @Suppress("UNCHECKED_CAST")
    suspend fun uninstall(repository: String, pluginId: String): Boolean = withContext(
        Dispatchers.IO,
        PluginInstallCoroutine(context, repository, null, pluginId, null) as suspend CoroutineScope.() -> Boolean,
    )
}
