/*
 * A Room entity keyed by the pattern text, so a pattern can have only one row and therefore one
 * type, 0 or 1.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A host pattern, a row of host_regex; type 0 and type 1 rows form the two lists. */
@Entity(tableName = "host_regex")
public final class HostRegex {
    @PrimaryKey
    @NonNull
    public final String regex;
    public final int type;

    public HostRegex(@NonNull String regex, int type) {
        this.regex = regex;
        this.type = type;
    }
}
