/*
 * Holds the state of one download. The constructor values seed url, videoName and coverUrl, and
 * the stored columns are plain vars. The rest of the class are alias properties that read and
 * write those same fields under the names other callers use. taskName, built from name, source and
 * episode, is the one identity behind fileName, itemKey, getKey and newDownloadFileName.
 */
package app.download.db

import model.M3u8Playlist
import java.io.Serializable

/**
 * One download of the multi-task downloader, keyed by url. The fields in the first group are the
 * columns of the m3u8_video_download table (see DownloadInfoDao); the second group lives only in
 * memory. Serializable, because DownloadHelper passes tasks to DownloadService in intent extras.
 */
class DownloadTask(downloadUrl: String, var videoName: String?, albumImg: String?) : Serializable {
    var url: String = downloadUrl
    var coverUrl: String? = albumImg
    var videoId: Long = 0L
    /** 1 queued, 2 starting, 3 started, 4 downloading, 5 paused, 6 failed, 7 completed, 8 deleted. */
    var state: Int = 0
    var episode: Int = 0
    var category: Int = 0
    var sourceId: Int = 0
    var retryTime: Int = 0
    var watchTime: Long = 0L
    var contentLength: Long = 0L
    var episodeName: String? = null
    var filePath: String? = null
    var fromUrl: String? = null
    var coverFilePath: String? = null
    var m3u8: M3u8Playlist? = null
    /**
     * Request headers; the headers property gives an empty map when this is null.
     */
    var header: HashMap<String, String>? = null

    /**
     * Despite its name, this holds the bytes-per-second figure that setSpeed writes and speed()
     * reads.
     */
    var downloadedSize: Long = 0L
    /** The percentage BaseDownloadManager.onProgress receives from the downloader. */
    var speed: Float = 0f
    var totalSize: Long = 0L
    var updateTime: Long = 0L
    var isSynced: Boolean = false

    /**
     * Folder of the task under the download root (see M3u8PathManager): the video title with the
     * source and episode, so each episode of each source gets its own folder.
     */
    val taskName: String
        get() = "${videoName}_${sourceId}_$episode"

    // Other names the callers use for the values above.
    val fileName: String
        get() = taskName
    val itemKey: String
        get() = taskName

    /**
     * E.g. videoName "Show", sourceId 2 and episode 5 give "Show_2_5"; a null videoName gives
     * "null_2_5".
     */
    fun getKey(): String = taskName

    /**
     * status and the vars after it have no storage of their own, so writing one changes the field
     * it maps to.
     */
    var status: Int
        get() = state
        set(value) { state = value }
    var retryCount: Int
        get() = retryTime
        set(value) { retryTime = value }
    var episodeIndex: Int
        get() = episode
        set(value) { episode = value }
    var sourceUrl: String?
        get() = fromUrl
        set(value) { fromUrl = value }
    var playPosition: Long
        get() = watchTime
        set(value) { watchTime = value }
    /** Local copy of the cover image. */
    var localPath: String?
        get() = coverFilePath
        set(value) { coverFilePath = value }
    /** Cover image URL, which downloadVideoFile saves next to the video. */
    val savePath: String?
        get() = coverUrl
    /**
     * Never null for callers, because an unset header yields an empty map.
     */
    val headers: Map<String, String>
        get() = header ?: emptyMap()
    /**
     * This is the percentage held in speed, not a byte count.
     */
    val progress: Float
        get() = speed

    // Call forms DownloadViewModel.toEntity uses to fill a DownloadEntity.
    fun contentLength(): Long = contentLength
    fun status(): Int = state
    fun percentDownloaded(): Float = progress
    fun image(): String? = coverUrl
    fun sourceId(): Int = sourceId
    fun newDownloadFileName(): String = taskName

    /** Bytes received over the last second: HlsTsDownloader reports once a second. */
    fun speed(): Long = downloadedSize

    /**
     * Stored in downloadedSize, so speed() returns the last value set here.
     */
    fun setSpeed(bytesPerSecond: Long) {
        downloadedSize = bytesPerSecond
    }
}
