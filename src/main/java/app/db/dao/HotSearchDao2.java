/*
 * Room generates the SQL for the unlockMore table, which holds a single cached list.
 */
package app.db.dao;

import com.solbelio.note.db.entity.UnlockMoreModel;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The cached unlock list, returned by NoteRoomUtils.hotSearchDao().
 */
@Dao
public interface HotSearchDao2 {

    /**
     * Returns null when nothing has been cached yet.
     */
    @Query("SELECT * FROM unlockMore")
    UnlockMoreModel query();

    /**
     * Clears the cached list; a query after this returns null.
     */
    @Query("DELETE FROM unlockMore")
    void delete();

    /** The one cached list (_id 0): a new one replaces it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnlockMoreModel model);
}
