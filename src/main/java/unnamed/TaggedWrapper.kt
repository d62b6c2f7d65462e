/*
 * Reads plug-in repositories, their plugins and plugin versions through the DAO on the IO
 * dispatcher, and stores a parsed JSON repository. The two listing methods load a
 * repository-to-plugins map and a plugin-to-versions map, then join them into nested
 * insertion-ordered maps. getLatestCompatibleVersions filters one repository's versions by engine,
 * groups them by plugin and keeps each plugin's highest version. Every method casts delegate to
 * RepositoryDataSource, so it throws ClassCastException unless the instance was built with one.
 */
package unnamed

import androidx.room.withTransaction
import com.github.drabetra.unchained.repository.model.JsonPlugin
import com.github.drabetra.unchained.repository.model.JsonPluginRepository
import com.github.drabetra.unchained.repository.model.JsonPluginVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

/**
 * The app members of TaggedWrapper: with a RepositoryDataSource as delegate it reads and writes the
 * plug-in repositories in the database. Its library roles are in src/unbuilt/java/unnamed/TaggedWrapper.kt.
 */
public open class TaggedWrapper {
    // Selects which role this instance plays and what the delegate holds
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    constructor(kind: Int, delegate: Any?) : super() {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Wraps the query in percent signs, so "ab" becomes "%ab%", before handing it to
     * searchPlugins.
     */
    suspend fun searchRepositoryPlugins(query: String): Serializable {
        val dataSource = this.delegate as RepositoryDataSource
        val pattern = "%" + query + "%"
        val pluginsByRepository = withContext(Dispatchers.IO) {
            dataSource.dao.searchPlugins(pattern)
        } as Map<Any?, Any?>
        val versionsByPlugin = withContext(Dispatchers.IO) {
            dataSource.dao.getVersionsByPlugin()
        } as Map<Any?, Any?>
        val result = LinkedHashMap<Any?, Map<Any?, Any?>>()
        for ((key, plugins) in pluginsByRepository) {
            val pluginVersions = LinkedHashMap<Any?, Any?>()
            for (item in plugins as List<*>) {
                val plugin = item as PluginEntry
                // Plugins with no entry in versionsByPlugin are dropped, but their repository key
                // is still added, possibly with an empty map.
                val versions = versionsByPlugin[plugin] as List<*>?
                if (versions != null) {
                    pluginVersions[plugin] = versions
                }
            }
            result[key] = pluginVersions
        }
        return result
    }

    /**
     * Same join as searchRepositoryPlugins, over all repositories instead of a filtered set.
     */
    suspend fun getRepositoryPlugins(): Serializable {
        val dataSource = this.delegate as RepositoryDataSource
        val pluginsByRepository = withContext(Dispatchers.IO) {
            dataSource.dao.getPluginsByRepository()
        } as Map<Any?, Any?>
        val versionsByPlugin = withContext(Dispatchers.IO) {
            dataSource.dao.getVersionsByPlugin()
        } as Map<Any?, Any?>
        val result = LinkedHashMap<Any?, Map<Any?, Any?>>()
        for ((key, plugins) in pluginsByRepository) {
            val pluginVersions = LinkedHashMap<Any?, Any?>()
            for (item in plugins as List<*>) {
                val plugin = item as PluginEntry
                val versions = versionsByPlugin[plugin] as List<*>?
                if (versions != null) {
                    pluginVersions[plugin] = versions
                }
            }
            result[key] = pluginVersions
        }
        return result
    }

    suspend fun getLatestCompatibleVersions(link: String): Serializable {
        val dataSource = this.delegate as RepositoryDataSource
        val repository = withContext(Dispatchers.IO) {
            dataSource.dao.getRepository(link)
        } as RepositoryEntry?
        if (repository == null) {
            // An unknown link gives an empty list, not null.
            return ArrayList<PluginVersionEntry>()
        }
        val versions = withContext(Dispatchers.IO) {
            dataSource.dao.getVersions(repository.link)
        } as Iterable<*>
        val compatible = ArrayList<PluginVersionEntry>()
        for (item in versions) {
            val version = item as PluginVersionEntry
            // Only versions whose engine passes AppUtils.isAroundTwo take part in the grouping
            // below.
            if (AppUtils.isAroundTwo(version.engine)) {
                compatible.add(version)
            }
        }
        // LinkedHashMap keeps plugins in the order their first compatible version appeared.
        val byPlugin = LinkedHashMap<String, MutableList<PluginVersionEntry>>()
        for (version in compatible) {
            byPlugin.getOrPut(version.plugin) { ArrayList() }.add(version)
        }
        val latestVersions = ArrayList<PluginVersionEntry>()
        for ((_, entries) in byPlugin) {
            // Each list holds at least one entry, because getOrPut only creates a list in order to
            // add to it. For versions 1.0, 1.2 and 1.2, max becomes 1.2, and the loop below picks
            // the first entry holding 1.2.
            var maxVersion: Float? = null
            val iterator = entries.iterator()
            if (iterator.hasNext()) {
                var max = iterator.next().version
                while (iterator.hasNext()) {
                    max = Math.max(max, iterator.next().version)
                }
                maxVersion = max
            }
            var latest: PluginVersionEntry? = null
            for (entry in entries) {
                // Ties on the highest version resolve to the earliest entry in query order,
                // because of the break.
                if (maxVersion != null && entry.version == maxVersion) {
                    latest = entry
                    break
                }
            }
            if (latest != null) {
                latestVersions.add(latest)
            }
        }
        return latestVersions
    }

    suspend fun saveRepository(link: String, repository: JsonPluginRepository) {
        val dataSource = this.delegate as RepositoryDataSource
        val info = RepositoryInfoEntry(
            repository.name, link, repository.description,
            repository.author, repository.version
        )
        // Each write runs in its own transaction, so a failure partway through keeps the info and
        // any plugins already saved.
        dataSource.database.withTransaction { dataSource.dao.saveInfo(info) }
        for (item in repository.plugins) {
            val plugin = item as JsonPlugin
            val entry = PluginEntry(link, plugin.id, null)
            // Each plugin row goes in before its versions, in a separate transaction.
            dataSource.database.withTransaction { dataSource.database.pluginDao().addPlugin(entry) }
            val versions = (plugin.versions as Iterable<*>).map {
                val version = it as JsonPluginVersion
                // Every version row takes its enabled flag from the plugin, with a null flag
                // stored as false.
                PluginVersionEntry(
                    link, plugin.id, version.version,
                    version.engine, version.link, plugin.enabled ?: false
                )
            }
            dataSource.database.withTransaction { dataSource.dao.saveVersions(versions) }
        }
    }
}
