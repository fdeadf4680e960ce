/*
 * Describes one download, keyed by its URL, that is both a row in downloadBean and a Parcelable.
 * Only the constructor properties go into a Parcel, because every body field is marked
 * IgnoredOnParcel. As a result, state, progress, sizes and images are lost whenever an instance
 * passes through a Parcel. Room still stores the body fields that lack @Ignore. The @Ignore
 * fields, such as speed and isSelected, exist only in memory and reset when a row is read back.
 */
package com.solbelio.note.db.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "downloadBean")
class DownloadEntity(
    @PrimaryKey val downloadUrl: String,
    val videoId: Long,
    val episodeIndex: Int = 0,
    var episodeName: String?,
    var videoName: String?,
    var category: Int = 0,
    var playProgress: Long = 0,
    var filePath: String?,
    var fromUrl: String?
) : Parcelable {

    /** 当前状态 status信息 */
    @IgnoredOnParcel
    var state: Int = 0

    /** 下载百分比进度 */
    @IgnoredOnParcel
    var percentDownloaded = 0f

    /** 已经下载的数据大小 */
    @IgnoredOnParcel
    var bytesDownloaded: Long = 0L

    /** 视频总大小 */
    @IgnoredOnParcel
    var contentLength: Long = 0L

    @IgnoredOnParcel
    var sourceId: Int = 0

    /** 影片image */
    @IgnoredOnParcel
    var albumImage: String? = null

    /** 视频image */
    @IgnoredOnParcel
    var image: String? = null

    @IgnoredOnParcel
    var downloadHeight = 0

    //====== 以下不入库======
    /** 下载速度 */
    @IgnoredOnParcel
    @Ignore
    var speed: Long = 0

    /** 视频长度 */
    @IgnoredOnParcel
    @Ignore
    var albumTotalLength: Long = 0

    /** 总集数 */
    @IgnoredOnParcel
    @Ignore
    var albumCount = 0

    /** 是否选中 */
    @IgnoredOnParcel
    @Ignore
    var isSelected = false

    /**
     * This field is neither stored nor parcelled, so it lives only on the object that set it.
     */
    @IgnoredOnParcel
    @Ignore
    var newDownloadFileName: String? = null

    /**
     * Lists most fields, including the memory-only ones. fromUrl and downloadHeight are left out.
     */
    override fun toString(): String {
        return "DownloadEntity(downloadUrl=$downloadUrl, state=$state, percentDownloaded=$percentDownloaded, bytesDownloaded=$bytesDownloaded, episodeName=$episodeName, videoName=$videoName, contentLength=$contentLength, sourceWebUrl='$sourceId', videoId=$videoId, albumImage=$albumImage, episodeIndex=$episodeIndex, category=$category, image=$image, playProgress=$playProgress, speed=$speed, albumTotalLength=$albumTotalLength, albumCount=$albumCount, isSelected=$isSelected, filePath=$filePath)"
    }

}
