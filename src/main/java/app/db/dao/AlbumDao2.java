/*
 * Room generates the SQL for these favorite-table methods: single-row reads return null when the
 * videoId is absent, and list reads return an empty list on an empty table.
 */
package app.db.dao;

import com.solbelio.note.db.entity.FavoriteEntity;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The favorites, returned by NoteRoomUtils.appConfigDao(). Every list read is ordered by data,
 * largest first.
 */
@Dao
public interface AlbumDao2 {

    /**
     * A favorite with the same primary key overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteEntity favorite);

    @Delete
    void delete(FavoriteEntity favorite);

    /**
     * Rows are matched by primary key; the result is how many were removed, so 0 means none
     * matched.
     */
    @Delete
    int delete(List<FavoriteEntity> data);

    /**
     * Deletes by videoId without loading the row, and doing nothing on an unknown id is not an
     * error.
     */
    @Query("DELETE FROM favorite WHERE videoId=:videoId")
    void delete(long videoId);

    @Query("SELECT * FROM favorite WHERE videoId=:videoId")
    FavoriteEntity getFavorite(long videoId);

    /**
     * The same query as getFavorite.
     */
    @Query("SELECT * FROM favorite WHERE videoId=:videoId")
    FavoriteEntity queryFavorite(long videoId);

    @Query("SELECT * FROM favorite ORDER BY data DESC")
    List<FavoriteEntity> getAllFavorites();

    /**
     * The same query as getAllFavorites.
     */
    @Query("SELECT * FROM favorite ORDER BY data DESC")
    List<FavoriteEntity> getAll();
}
