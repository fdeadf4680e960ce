/*
 * Stores at most one favourite per video in table favorite, keyed by videoId. isSelect is a
 * screen-side flag that Room does not store, so it is false on every loaded row.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "favorite")
class FavoriteEntity {
    /** 影片名 */
    var name: String? = null
    /** 主演 */
    var actor: String? = null
    /** 已观看集数 */
    var episode: Int = 0
    /** 影片image */
    var pic: String? = null
    /** 影片id */
    @PrimaryKey
    var videoId: Long = 0L
    /** 影片年份 */
    var year: String? = null
    /** 更新时间 */
    var data: Long = 0
    /** 多选删除时的标志位 */
    @Ignore
    var isSelect: Boolean = false
}
