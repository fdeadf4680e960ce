/*
 * Room DAO over the note table, addressed by id. insert writes or overwrites a note, query and
 * delete act on one note, and getAll returns every note in no set order.
 */
package app.db.dao;

import com.solbelio.note.db.entity.NoteModel;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The user's notes, returned by NoteRoomUtils.videoVersionDao(). Inserting a note with an existing
 * id replaces it.
 */
@Dao
public interface NoteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NoteModel note);

    /**
     * Null when no note has this id.
     */
    @Query("SELECT * FROM note WHERE id=:id")
    NoteModel query(long id);

    @Query("SELECT * FROM note")
    List<NoteModel> getAll();

    @Query("DELETE FROM note WHERE id=:id")
    void delete(long id);
}
