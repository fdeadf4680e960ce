/*
 * Room DAO over limitTable: insert writes settings, query returns the current ones, and deleteAll
 * clears them. On an empty table, query returns null.
 */
package app.db.dao;

import com.solbelio.note.db.entity.LimitEntity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The limit settings, returned by NoteRoomUtils.videoDetailDao(). Each insert adds a row (the key
 * is generated), so query reads the newest one.
 */
@Dao
public interface LimitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LimitEntity limitEntity);

    @Query("SELECT * FROM limitTable ORDER BY _id DESC LIMIT 1")
    LimitEntity query();

    @Query("DELETE FROM limitTable")
    void deleteAll();
}
