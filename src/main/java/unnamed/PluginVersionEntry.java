/*
 * Room entity listing one version of a repository's plug-in. Repository, plug-in and version
 * together form the key, so each version appears once per plug-in.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A version of a repository's plug-in, a row of plugin_version: the plug-in engine it needs and the
 * address of its file.
 */
@Entity(tableName = "plugin_version", primaryKeys = {"repository", "plugin", "version"})
public final class PluginVersionEntry {
    @NonNull
    public final String repository;
    @NonNull
    public final String plugin;
    // A float is part of the primary key, so 1.10 and 1.1 are the same version.
    public final float version;
    public final float engine;
    @NonNull
    public final String link;
    public final boolean enabled;

    public PluginVersionEntry(@NonNull String repository, @NonNull String plugin, float version, float engine,
                              @NonNull String link, boolean enabled) {
        this.repository = repository;
        this.plugin = plugin;
        this.version = version;
        this.engine = engine;
        this.link = link;
        this.enabled = enabled;
    }
}
