/*
 * Room DAO over VideoVersion, addressed by videoId. insert stores a video's detail version, query
 * reads it, getAllVideoIds lists the stored ids, and the deletes drop one row or all of them.
 */
package app.db.dao;

import com.solbelio.note.db.entity.VideoVersionEntity;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The stored detail version per video, returned by NoteRoomUtils.videoPlayHistoryDao().
 */
@Dao
public interface VideoVersionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoVersionEntity entity);

    /**
     * Null when no version is stored for this video.
     */
    @Query("SELECT * FROM VideoVersion WHERE videoId=:videoId")
    VideoVersionEntity query(long videoId);

    @Query("SELECT videoId FROM VideoVersion")
    List<Long> getAllVideoIds();

    @Query("DELETE FROM VideoVersion WHERE videoId=:videoId")
    void delete(long videoId);

    @Query("DELETE FROM VideoVersion")
    void deleteAll();
}
