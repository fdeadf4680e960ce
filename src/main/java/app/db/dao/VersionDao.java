/*
 * Room DAO over VersionTable. insert writes a row with REPLACE, query reads back the row stored
 * for a type, and deleteAll empties the table.
 */
package app.db.dao;

import com.solbelio.note.db.entity.VersionEntity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The local data version per type, returned by NoteRoomUtils.homeGenreDao().
 */
@Dao
public interface VersionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VersionEntity versionEntity);

    /**
     * Null when no version is stored for this type.
     */
    @Query("SELECT * FROM VersionTable WHERE type=:type")
    VersionEntity query(int type);

    @Query("DELETE FROM VersionTable")
    void deleteAll();
}
