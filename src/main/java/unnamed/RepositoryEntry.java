/*
 * Entity whose single column, the index address, is also its primary key, so each address is
 * stored once.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A plug-in repository the user added, by the address of its index; a row of repository. */
@Entity(tableName = "repository")
public final class RepositoryEntry {
    @PrimaryKey
    @NonNull
    public final String link;

    public RepositoryEntry(@NonNull String link) {
        this.link = link;
    }
}
