package unnamed

import android.content.Context
import com.github.drabetra.unchained.data.local.UnchaineDB
import com.github.drabetra.unchained.plugins.model.Plugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The installed site plug-ins: their files under the app's plugins folder and their search
 * switches in the plugin table.
 */
class DataRepository(val context: Context, private val database: UnchaineDB) : PluginHost() {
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
        database.pluginDao().addPlugin(PluginEntry("", name, null))
        PluginSearchUpdater(name, enabled).invoke(database.openHelper.writableDatabase)
    }
}
