package app.db.dao;

import androidx.room.Dao;

/**
 * Returned by NoteRoomUtils.albumDaoPrimary(). No caller uses it, so it declares no queries.
 */
@Dao
public interface AlbumDao {
}
