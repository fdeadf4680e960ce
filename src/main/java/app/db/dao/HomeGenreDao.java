/*
 * Room generates the SQL for the homeGenre table, keyed by genreId.
 */
package app.db.dao;

import com.solbelio.note.db.entity.HomeGenreModel;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The cached home pages per genre, returned by NoteRoomUtils.versionDao().
 */
@Dao
public interface HomeGenreDao {

    /**
     * Saving a genre that is already stored replaces its cached page.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeGenreModel homeGenreModel);

    /**
     * Returns null when that genre has no cached page.
     */
    @Query("SELECT * FROM homeGenre WHERE genreId=:genreId")
    HomeGenreModel query(long genreId);

    /**
     * Drops a single genre and leaves the others.
     */
    @Query("DELETE FROM homeGenre WHERE genreId=:genreId")
    void delete(long genreId);

    /**
     * Drops the cached page of every genre.
     */
    @Query("DELETE FROM homeGenre")
    void delete();
}
