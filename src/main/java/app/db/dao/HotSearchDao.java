/*
 * Room generates the SQL for two tables, hotSearchTable and album, through one interface.
 */
package app.db.dao;

import com.solbelio.note.db.entity.AlbumModel;
import com.solbelio.note.db.entity.HotSearchModel;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Returned by NoteRoomUtils.albumDao(). The methods without an id serve the hot-search cache, the
 * ones with an id the album cache, keyed by the album id (not the generated _id).
 */
@Dao
public interface HotSearchDao {

    /**
     * Replaces on a key conflict with the stored hot-search row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HotSearchModel hotSearchModel);

    /**
     * Returns null on an empty table, and the first row SQLite yields when there are several.
     */
    @Query("SELECT * FROM hotSearchTable")
    HotSearchModel query();

    @Query("DELETE FROM hotSearchTable")
    void delete();

    /**
     * Replaces only on a conflict with the table's primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AlbumModel albumModel);

    /**
     * Matches the album id column and returns null when no row has it.
     */
    @Query("SELECT * FROM album WHERE id=:id")
    AlbumModel query(long id);

    /**
     * Removes every album row with that id.
     */
    @Query("DELETE FROM album WHERE id=:id")
    void delete(long id);
}
