/*
 * A Room entity for a saved Kodi device. name is the primary key, so two devices cannot share a
 * name, and isDefault is stored in the is_default column.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A Kodi device, a row of kodi_device. */
@Entity(tableName = "kodi_device")
public final class KodiDevice {
    @PrimaryKey
    @NonNull
    public final String name;
    @NonNull
    public final String ip;
    /**
     * port is a primitive and cannot be null, but username and password can be.
     */
    public final int port;
    public final String username;
    public final String password;
    @ColumnInfo(name = "is_default")
    public final boolean isDefault;

    public KodiDevice(@NonNull String name, @NonNull String ip, int port, String username, String password, boolean isDefault) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.isDefault = isDefault;
    }
}
