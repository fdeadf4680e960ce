package app.db.dao;

import androidx.room.Dao;

/**
 * Returned by NoteRoomUtils.historyDao(). No caller uses it, so it declares no queries.
 */
@Dao
public interface AppConfigDao {
}
