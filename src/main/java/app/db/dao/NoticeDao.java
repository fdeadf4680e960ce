package app.db.dao;

import com.solbelio.note.db.entity.VideoUpdateEntity;

import java.util.List;

import androidx.room.Dao;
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
}
