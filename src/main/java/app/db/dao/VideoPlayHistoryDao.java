/*
 * Declares Room access to VideoPlayHistoryTable: an insert with onConflict = 1, which is Room's
 * REPLACE strategy, lookup and deletion by videoId, and removal of all rows.
 */
package app.db.dao;

import com.solbelio.note.db.entity.VideoPlayHistoryEntity;

import androidx.room.Insert;
import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface VideoPlayHistoryDao {

    @Insert(onConflict = 1)
    void insert(VideoPlayHistoryEntity historyEntity);

    @Query("SELECT * FROM VideoPlayHistoryTable WHERE videoId=:videoId")
    VideoPlayHistoryEntity query(long videoId);

    @Query("DELETE FROM VideoPlayHistoryTable")
    void deleteAll();

    @Query("DELETE FROM VideoPlayHistoryTable WHERE videoId=:videoId")
    void delete(long videoId);
}
