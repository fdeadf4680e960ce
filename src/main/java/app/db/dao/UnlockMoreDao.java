/*
 * Room DAO over searchKeywords that keeps the search history recent-first. count and deleteOldest
 * together let a caller trim the history to a size, and queryRecent reads it back.
 */
package app.db.dao;

import com.solbelio.note.db.entity.SearchHistoryEntity;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The search keywords, returned by NoteRoomUtils.unlockMoreDao(). The timestamp orders them; a
 * keyword searched again replaces its row, so it moves to the front.
 */
@Dao
public interface UnlockMoreDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistoryEntity record);

    @Query("SELECT COUNT(*) FROM searchKeywords")
    Long count();

    /**
     * Deletes every row whose timestamp is among the count smallest. E.g. count 2 with timestamps
     * 10, 20 and 30 leaves only the row at 30.
     */
    @Query("DELETE FROM searchKeywords WHERE timestamp IN (SELECT timestamp FROM searchKeywords ORDER BY timestamp ASC LIMIT :count)")
    void deleteOldest(int count);

    /**
     * Returns only the keyword text, newest first, and at most limit strings.
     */
    @Query("SELECT keywords FROM searchKeywords ORDER BY timestamp DESC LIMIT :limit")
    List<String> queryRecent(int limit);

    @Query("DELETE FROM searchKeywords")
    void clear();
}
