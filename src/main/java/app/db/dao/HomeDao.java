/*
 * Room generates the SQL for the homeTab table, where callers keep one row.
 */
package app.db.dao;

import com.solbelio.note.db.entity.HomeModel;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The cached home record, returned by NoteRoomUtils.homeDao(). Callers keep a single row.
 */
@Dao
public interface HomeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeModel home);

    /**
     * With no row this returns null; with several, the first row SQLite yields.
     */
    @Query("SELECT * FROM homeTab")
    HomeModel query();

    /**
     * Clears every row, for example before the next home record is saved.
     */
    @Query("DELETE FROM homeTab")
    void delete();
}
