/*
 * Joins repository plug-ins from the tagged wrapper with each one's newest compatible version and
 * with the installed plug-ins of the repository's folder, producing screen rows. Each action
 * invokes SuspendTaskLambda with the current query before posting its status. rows is set only for
 * the latest query.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.drabetra.unchained.R
import com.github.drabetra.unchained.plugins.model.Plugin
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import kotlinx.coroutines.launch
import java.io.IOException

/** A plug-in row of the repository screen: the newest version this app reads, and the installed one. */
class PluginRow(val repository: String, val plugin: PluginEntry, val offered: PluginVersionEntry?, val installed: Plugin?)

/**
 * The plug-in repositories screen: adds repositories, lists their plug-ins (each repository's info
 * followed by PluginRows), installs and uninstalls them.
 */
class RepositoryViewModel(
    private val repository: TaggedWrapper,
    private val dataSource: RepositoryDataSource,
    val plugins: DataRepository,
) : ViewModel() {
    /** RepositoryInfoEntry and PluginRow items, in screen order. */
    val rows = MutableLiveData<List<Any>>()

    /** What the last action came to. */
    val status = MutableLiveData<String>()

    /** The filter text the list was last asked for (SuspendTaskLambda); only its list is shown. */
    var query: String? = null

    /**
     * Emits, per repository, its RepositoryInfoEntry and then one PluginRow per plug-in; e.g.
     * repositories with three and one plug-ins give six items.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun showPlugins(query: String?, installed: LocalPluginsResult) {
        // Blank text counts as no query, and search text is trimmed, so " x " searches for x.
        val found = if (query.isNullOrBlank()) repository.getRepositoryPlugins() else repository.searchRepositoryPlugins(query.trim())
        val folders = installed.pluginsData as Map<String, List<Plugin>>
        val list = ArrayList<Any>()
        for ((info, versionsByPlugin) in found as Map<RepositoryInfoEntry, Map<PluginEntry, *>>) {
            list.add(info)
            // Keyed by plug-in name. Of versions sharing a name, associateBy keeps the last, and a
            // plug-in with none gets a null offered version.
            val latest = (repository.getLatestCompatibleVersions(info.link) as List<PluginVersionEntry>).associateBy { it.plugin }
            // The folder name comes from the repository link; no folder means nothing installed.
            val folder = folders[PluginFiles.getRepositoryDirName(info.link)].orEmpty()
            for (plugin in versionsByPlugin.keys) {
                val name = plugin.pluginName
                // A plug-in counts as installed when one in that folder has the same name,
                // ignoring case.
                list.add(PluginRow(info.link, plugin, latest[name], folder.find { it.name.equals(name, ignoreCase = true) }))
            }
        }
        if (query == this.query) rows.value = list
    }

    /** Reads the repository's index and keeps the repository with its plug-ins. */
    fun addRepository(context: Context, link: String) = viewModelScope.launch {
        // The index is fetched before anything is stored, so an unreachable or invalid link is
        // never added.
        val message = try {
            val index = dataSource.fetchRepository(link)
            dataSource.addRepository(link)
            repository.saveRepository(link, index)
            context.getString(R.string.repository_added, index.name)
        } catch (e: JsonEncodingException) {
            // JsonEncodingException extends IOException, so catching it first reports malformed
            // text as invalid, not unreachable.
            context.getString(R.string.repository_not_valid)
        } catch (e: JsonDataException) {
            context.getString(R.string.repository_not_valid)
        } catch (e: IOException) {
            context.getString(R.string.repository_not_reached)
        }
        SuspendTaskLambda(this@RepositoryViewModel, query, context, null).invoke(this)
        status.value = message
    }

    /** Installs the newest version of the plug-in that this app reads. */
    @Suppress("UNCHECKED_CAST")
    fun install(context: Context, row: PluginRow) = viewModelScope.launch {
        val name = row.plugin.pluginName
        // The version is looked up again at install time; with no compatible version left, nothing
        // is installed and no status is posted.
        val version = (repository.getLatestCompatibleVersions(row.repository) as List<PluginVersionEntry>)
            .firstOrNull { it.plugin == name } ?: return@launch
        val result = try {
            plugins.install(row.repository, dataSource.fetchText(version.link))
        } catch (e: IOException) {
            // Only download failures are caught here and become InstallFailure; anything but
            // InstallSuccess reports not installed.
            InstallFailure(e)
        }
        SuspendTaskLambda(this@RepositoryViewModel, query, context, null).invoke(this)
        status.value = context.getString(if (result is InstallSuccess) R.string.plugin_installed else R.string.plugin_not_installed, name)
    }

    fun uninstall(context: Context, row: PluginRow) = viewModelScope.launch {
        plugins.uninstall(row.repository, row.plugin.pluginName)
        SuspendTaskLambda(this@RepositoryViewModel, query, context, null).invoke(this)
        status.value = context.getString(R.string.plugin_uninstalled, row.plugin.pluginName)
    }
}
