/*
 * Room data access for the plugin table's per-plug-in search switch.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * updateSearchEnabled changes the row of every repository that has that plug-in name, because the
 * query filters on plugin_name only. getDisabledPlugins skips rows whose search_enabled is null,
 * because in SQL null = 0 is not true.
 */
@Dao
public interface PluginDao {
    /** Turns search on or off for the plug-in of that name. */
    @Query("UPDATE plugin SET search_enabled = :enabled WHERE plugin_name = :pluginName")
    void updateSearchEnabled(String pluginName, boolean enabled);

    /** Adds the row unless the plug-in already has it. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addPlugin(PluginEntry plugin);

    /** The names of the plug-ins whose search is turned off. */
    @Query("SELECT DISTINCT plugin_name FROM plugin WHERE search_enabled = 0")
    List<String> getDisabledPlugins();
}
