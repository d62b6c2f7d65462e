/*
 * Room entity for one plug-in of one repository. The repository and plug-in name together form its
 * key, and the search switch is optional.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Objects;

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

    @Override
    public boolean equals(Object other) {
        // Equality compares all three fields, while the primary key has only two, so two entries
        // for the same plug-in with different switches are unequal. Objects.equals handles a null
        // searchEnabled.
        return other instanceof PluginEntry && repository.equals(((PluginEntry) other).repository)
                && pluginName.equals(((PluginEntry) other).pluginName) && Objects.equals(searchEnabled, ((PluginEntry) other).searchEnabled);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same three fields keeps hashCode consistent with equals.
        return Objects.hash(repository, pluginName, searchEnabled);
    }
}
