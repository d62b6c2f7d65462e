package unnamed;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface PluginDao {
    /** Turns search on or off for the plug-in of that name. */
    @Query("UPDATE plugin SET search_enabled = :enabled WHERE plugin_name = :pluginName")
    void updateSearchEnabled(String pluginName, boolean enabled);
}
