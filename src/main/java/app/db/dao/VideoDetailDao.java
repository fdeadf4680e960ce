/*
 * Room DAO over videoDetailTable. insert writes or replaces a video's cached detail, update
 * rewrites an existing row, query and delete act on one id, and getIds lists the cached ids.
 */
package app.db.dao;

import com.solbelio.note.db.entity.VideoDetailModel;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

/**
 * The cached video details (one row per video id), returned by NoteRoomUtils.limitDao().
 */
@Dao
public interface VideoDetailDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoDetailModel videoDetailEntity);

    /**
     * Unlike insert, this changes only a row whose primary key already exists; a row that is not
     * there stays absent.
     */
    @Update
    void update(VideoDetailModel videoDetailEntity);

    @Query("DELETE FROM videoDetailTable WHERE id=:video_id")
    void delete(long video_id);

    @Query("DELETE FROM videoDetailTable")
    void deleteAll();

    /**
     * Null when the video is not cached.
     */
    @Query("SELECT * FROM videoDetailTable WHERE id=:video_id")
    VideoDetailModel query(long video_id);

    /**
     * No ORDER BY, so the ids come back in table order.
     */
    @Query("SELECT id FROM videoDetailTable")
    List<Long> getIds();
}
