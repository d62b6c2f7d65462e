/*
 * Room DAO for complete_remote_service. It reads all services or only the enabled ones of given
 * types, inserts with replace, deletes, and toggles the enabled flag. Room passes the database to
 * the constructor, and the hand-written read uses it.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;

import java.util.List;

@Dao
public abstract class ServiceDao {
    /** The database the DAO runs on; its callers run their writes in its transactions. */
    public final RoomDatabase database;

    public ServiceDao(RoomDatabase database) {
        this.database = database;
    }

    /** Every service, read by ValueMapper case 1. */
    @SuppressWarnings("unchecked")
    public List<CompleteRemoteService> getAllServices() {
        // Reads through the database's readable SQLite handle instead of a Room query. The cast is
        // unchecked, so a wrong element type shows only when an element is used.
        return (List<CompleteRemoteService>) new ValueMapper(1).invoke(database.getOpenHelper().getReadableDatabase());
    }

    /** The enabled services of the given types. */
    @Query("SELECT * FROM complete_remote_service WHERE complete_remote_service.type IN (:types) AND enabled = 1")
    public abstract List<CompleteRemoteService> getEnabledServices(List<Integer> types);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertRow(CompleteRemoteService service);

    /** Saves a service; a new one gets its id. */
    public void insert(CompleteRemoteService service) {
        // REPLACE makes a row with the same primary key take the old row's place. The returned row
        // id becomes the service's id.
        service.id = (int) insertRow(service);
    }

    @Delete
    public abstract void delete(CompleteRemoteService service);

    /** Turns a service on or off. */
    @Query("UPDATE complete_remote_service SET enabled = :enabled WHERE id = :id")
    public abstract void setEnabled(int id, boolean enabled);
}
