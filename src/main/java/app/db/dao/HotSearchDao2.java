package app.db.dao;

import com.solbelio.note.db.entity.UnlockMoreModel;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * The cached unlock list, returned by NoteRoomUtils.hotSearchDao().
 */
@Dao
public interface HotSearchDao2 {

    @Query("SELECT * FROM unlockMore")
    UnlockMoreModel query();

    @Query("DELETE FROM unlockMore")
    void delete();
}
