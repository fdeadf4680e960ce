/*
 * Room generates the SQL for the history table, with one row per video and lists sorted on data.
 */
package app.db.dao;

import com.solbelio.note.db.entity.HistoryEntity;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The watch history (one row per videoId), returned by NoteRoomUtils.searchHistoryDao(). Lists are
 * newest first, so the last element is the oldest row.
 */
@Dao
public interface HistoryDao {

    /**
     * Saving a video again overwrites its row, so its new data value sets its new place in the
     * list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryEntity history);

    @Delete
    void delete(HistoryEntity history);

    /**
     * Rows are matched by primary key, and any that are not stored are skipped.
     */
    @Delete
    void delete(List<HistoryEntity> data);

    /**
     * Deletes by videoId without reading the row first.
     */
    @Query("DELETE FROM history WHERE videoId=:videoId")
    void delete(long videoId);

    /**
     * Returns null when the video has no history.
     */
    @Query("SELECT * FROM history WHERE videoId=:videoId")
    HistoryEntity findByVideoId(long videoId);

    @Query("SELECT * FROM history ORDER BY data DESC")
    List<HistoryEntity> getAllHistory();

    /**
     * The same query as getAllHistory.
     */
    @Query("SELECT * FROM history ORDER BY data DESC")
    List<HistoryEntity> getAll();
}
