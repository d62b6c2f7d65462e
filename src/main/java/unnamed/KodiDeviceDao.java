package unnamed;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KodiDeviceDao {
    @Query("SELECT * from kodi_device")
    List<KodiDevice> getAllDevices();

    @Query("DELETE FROM kodi_device")
    void deleteAll();
}
