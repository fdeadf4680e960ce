package dao

import androidx.room.Dao

/**
 * Returned by DownloadRoomUtils.downloadDao(). No caller uses it, so it declares no queries.
 */
@Dao
interface DownloadDao
