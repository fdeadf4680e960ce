/*
 * Room DAO over the videoUpdate table, addressed by videoId. insert adds or refreshes a followed
 * video, query looks one up, getAll lists them all, and delete removes one from the list.
 */
package app.db.dao;

import com.solbelio.note.db.entity.VideoUpdateEntity;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The watching list (videos followed for new episodes), returned by NoteRoomUtils.noticeDetailDao().
 */
@Dao
public interface NoticeDao {

    @Query("SELECT * FROM videoUpdate")
    List<VideoUpdateEntity> getAll();

    @Query("DELETE FROM videoUpdate WHERE videoId=:videoId")
    void delete(long videoId);

    /** Keyed by videoId, so adding a video already on the list replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoUpdateEntity entity);

    /**
     * Null when the video is not on the list, so a caller can use it to tell whether the video is
     * followed.
     */
    @Query("SELECT * FROM videoUpdate WHERE videoId=:videoId")
    VideoUpdateEntity query(long videoId);
}
