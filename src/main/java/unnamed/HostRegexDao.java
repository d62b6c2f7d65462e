/*
 * Room queries that read or clear the host_regex rows of one type, plus a batch insert.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The two lists of host patterns, the rows of type 0 and those of type 1. */
@Dao
public interface HostRegexDao {
    @Query("SELECT * from host_regex WHERE host_regex.type = 0")
    List<HostRegex> getType0Regexes();

    @Query("SELECT * from host_regex WHERE host_regex.type = 1")
    List<HostRegex> getType1Regexes();

    @Query("DELETE FROM host_regex WHERE host_regex.type = 0")
    void deleteType0Regexes();

    @Query("DELETE FROM host_regex WHERE host_regex.type = 1")
    void deleteType1Regexes();

    /**
     * REPLACE overwrites a row with the same regex, so a pattern present in both lists keeps
     * whichever type was inserted last.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HostRegex> regexes);
}
