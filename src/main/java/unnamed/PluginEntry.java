package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/** A plug-in of a plug-in repository, a row of plugin; search_enabled stays null until set. */
@Entity(tableName = "plugin", primaryKeys = {"repository", "plugin_name"})
public final class PluginEntry {
    @NonNull
    public final String repository;
    @ColumnInfo(name = "plugin_name")
    @NonNull
    public final String pluginName;
    @ColumnInfo(name = "search_enabled")
    public final Boolean searchEnabled;

    public PluginEntry(@NonNull String repository, @NonNull String pluginName, Boolean searchEnabled) {
        this.repository = repository;
        this.pluginName = pluginName;
        this.searchEnabled = searchEnabled;
    }
}
