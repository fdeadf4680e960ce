/*
 * Room DAO over the notice table. A notice is written with insert, found again by its version with
 * query, and every notice is dropped with deleteAll.
 */
package app.db.dao;

import com.solbelio.note.db.entity.NoticeDetailEntity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The stored notice, keyed by its version, returned by NoteRoomUtils.videoRecommendDao().
 */
@Dao
public interface NoticeDao2 {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NoticeDetailEntity notice);

    /**
     * Null when no notice of that version is stored.
     */
    @Query("SELECT * FROM notice WHERE version=:version")
    NoticeDetailEntity query(long version);

    @Query("DELETE FROM notice")
    void deleteAll();
}
