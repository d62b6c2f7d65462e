package unnamed;

import androidx.room.Dao;
import androidx.room.Query;

import com.github.drabetra.unchained.data.local.CompleteRemoteService;

import java.util.List;

@Dao
public interface ServiceDao {
    @Query("SELECT * FROM complete_remote_service")
    List<CompleteRemoteService> getAllServices();

    /** The enabled services of the given types. */
    @Query("SELECT * FROM complete_remote_service WHERE complete_remote_service.type IN (:types) AND enabled = 1")
    List<CompleteRemoteService> getEnabledServices(List<Integer> types);

    /** Turns a service on or off. */
    @Query("UPDATE complete_remote_service SET enabled = :enabled WHERE id = :id")
    void setEnabled(int id, boolean enabled);
}
