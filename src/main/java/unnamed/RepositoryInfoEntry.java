/*
 * Entity keyed by the index address, with equality over all fields so that separately read rows
 * compare equal and can group multimap results.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/** What a plug-in repository's index says of itself; a row of repository_info. */
@Entity(tableName = "repository_info")
public final class RepositoryInfoEntry {
    @NonNull
    public final String name;
    @PrimaryKey
    @NonNull
    public final String link;
    public final String description;
    public final String author;
    public final double version;

    public RepositoryInfoEntry(@NonNull String name, @NonNull String link, String description, String author, double version) {
        this.name = name;
        this.link = link;
        this.description = description;
        this.author = author;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        // All five fields count, not just the key, so the same link with another version is
        // unequal. Description and author may be null and go through Objects.equals.
        return other instanceof RepositoryInfoEntry && link.equals(((RepositoryInfoEntry) other).link)
                && name.equals(((RepositoryInfoEntry) other).name) && Objects.equals(description, ((RepositoryInfoEntry) other).description)
                && Objects.equals(author, ((RepositoryInfoEntry) other).author) && version == ((RepositoryInfoEntry) other).version;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hash(name, link, description, author, version);
    }
}
