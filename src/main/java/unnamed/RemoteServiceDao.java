/*
 * Room DAO over remote_device and remote_service, where each service names its device in the
 * device column. Room generates the abstract queries. The concrete methods combine them in one
 * transaction each, keeping service counts, default flags and deletes consistent.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Transaction;

import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.local.RemoteService;

import java.util.List;

/** The remote devices and their services. */
@Dao
public abstract class RemoteServiceDao {
    /** The database the DAO runs on; its callers run their writes in its transactions. */
    public final RoomDatabase database;

    public RemoteServiceDao(RoomDatabase database) {
        this.database = database;
    }

    @Query("SELECT * FROM remote_device ORDER BY name")
    public abstract List<RemoteDevice> getDevices();

    @Query("SELECT * FROM remote_service WHERE device = :deviceId ORDER BY type")
    public abstract List<RemoteService> getServices(int deviceId);

    @Query("SELECT COUNT(*) FROM remote_service WHERE device = :deviceId")
    public abstract int countServices(int deviceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertDeviceRow(RemoteDevice device);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertServiceRow(RemoteService service);

    @Query("UPDATE remote_device SET is_default = 0")
    public abstract void clearDefaultDevice();

    @Query("UPDATE remote_service SET is_default = 0 WHERE device = :deviceId")
    public abstract void clearDefaultService(int deviceId);

    @Delete
    public abstract void delete(RemoteService service);

    @Delete
    public abstract void deleteDeviceRow(RemoteDevice device);

    @Query("DELETE FROM remote_service WHERE device = :deviceId")
    public abstract void deleteServices(int deviceId);

    /** The devices, each with the number of its services. */
    @Transaction
    public List<RemoteDevice> getDevicesWithServices() {
        List<RemoteDevice> devices = getDevices();
        for (RemoteDevice device : devices) {
            // Runs one COUNT query per device, all inside the transaction; the count goes into the
            // device object's services field, not a list.
            device.services = countServices(device.id);
        }
        return devices;
    }

    /** Saves a device, a new one gets its id; a default device takes the place of the former one. */
    @Transaction
    public void insert(RemoteDevice device) {
        // Unflags every device before the REPLACE insert writes this one, so saving a default
        // device leaves it the only one flagged.
        if (device.isDefault) clearDefaultDevice();
        // The row id is narrowed to int and written back, so the caller's object holds the id of
        // the row just written.
        device.id = (int) insertDeviceRow(device);
    }

    /** Saves a service, a new one gets its id; a default service takes the place of its device's former one. */
    @Transaction
    public void insert(RemoteService service) {
        // Clears only within this service's device, so each device keeps its own single default
        // service.
        if (service.isDefault) clearDefaultService(service.device);
        service.id = (int) insertServiceRow(service);
    }

    /** Deletes a device with its services. */
    @Transaction
    public void delete(RemoteDevice device) {
        // Services go first, so no remote_service row is left naming a removed device.
        deleteServices(device.id);
        deleteDeviceRow(device);
    }
}
