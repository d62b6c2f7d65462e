/*
 * A hand-written DAO over the Room database. Each method opens the underlying SQLite database,
 * readable for the query and writable for the delete, and passes it to ValueMapper.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

import java.util.List;

/** The Kodi devices kept before remote services: ValueMapper cases 22 and 23 read and delete them. */
@Dao
public abstract class KodiDeviceDao {
    public final RoomDatabase database;

    public KodiDeviceDao(RoomDatabase database) {
        this.database = database;
    }

    @SuppressWarnings("unchecked")
    public List<KodiDevice> getAllDevices() {
        // The cast is unchecked, so a list of another element type fails only when one of its
        // elements is used.
        return (List<KodiDevice>) new ValueMapper(22).invoke(database.getOpenHelper().getReadableDatabase());
    }

    public void deleteAll() {
        new ValueMapper(23).invoke(database.getOpenHelper().getWritableDatabase());
    }
}
