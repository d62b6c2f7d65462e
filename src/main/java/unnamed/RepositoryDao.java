/*
 * Room DAO over four tables tied by repository link. repository holds the added links and
 * repository_info each index's own data. plugin and plugin_version hold entries keyed by
 * repository and plug-in name. The joined queries return multimaps, which group rows by their
 * key's equals and hashCode.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;
import java.util.Map;

/** The plug-in repositories, their plug-ins and the plug-ins' versions. */
@Dao
public interface RepositoryDao {
    /**
     * IGNORE makes adding an already present link do nothing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addRepository(RepositoryEntry repository);

    /**
     * Returns null when the link was never added.
     */
    @Query("SELECT * FROM repository WHERE link = :link")
    RepositoryEntry getRepository(String link);

    /**
     * REPLACE overwrites the info row with the same link.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveInfo(RepositoryInfoEntry info);

    /**
     * A version matching an existing row's primary key replaces it; rows absent from the list are
     * not removed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveVersions(List<PluginVersionEntry> versions);

    @Query("SELECT * FROM plugin_version WHERE repository = :link")
    List<PluginVersionEntry> getVersions(String link);

    /** Each repository's plug-ins, by name. */
    @Query("SELECT * FROM repository_info JOIN plugin ON plugin.repository = repository_info.link "
            + "ORDER BY repository_info.name, plugin.plugin_name")
    Map<RepositoryInfoEntry, List<PluginEntry>> getPluginsByRepository();

    /** Each repository's plug-ins whose name is like the pattern. */
    @Query("SELECT * FROM repository_info JOIN plugin ON plugin.repository = repository_info.link "
            + "WHERE plugin.plugin_name LIKE :pattern ORDER BY repository_info.name, plugin.plugin_name")
    Map<RepositoryInfoEntry, List<PluginEntry>> searchPlugins(String pattern);

    /** Each repository plug-in's versions. */
    @Query("SELECT * FROM plugin JOIN plugin_version ON plugin_version.repository = plugin.repository "
            + "AND plugin_version.plugin = plugin.plugin_name ORDER BY plugin_version.version")
    Map<PluginEntry, List<PluginVersionEntry>> getVersionsByPlugin();
}
