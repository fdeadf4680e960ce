package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of Download.db, one per url. The columns, their order and their NOT NULL flags are those
 * of the version 1 table, so files written before open unchanged.
 */
@Entity
data class DownloadEntity(
    @PrimaryKey var url: String,
    var videoName: String,
    var coverUrl: String?,
    var videoId: Long,
    var state: Int,
    var episode: Int,
    var percent: Float,
    var sourceId: Int,
    var category: Int,
    var retryTime: Int,
    var watchTime: Long,
    var contentLength: Long,
    var filePath: String?,
    var errorMsg: String?,
    var fromUrl: String?,
    var episodeName: String?,
    var coverFilePath: String?,
    var m3u8: String?,
    var header: String?,
    var fileDirPath: String?
)
