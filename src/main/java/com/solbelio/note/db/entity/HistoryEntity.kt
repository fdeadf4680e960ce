/*
 * Keeps watch history in table history, one row per videoId, with episode, progress and sourceId
 * stored. isNewEpisode and isSelect live only in memory.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "history")
class HistoryEntity {
    @PrimaryKey
    var videoId: Long = 0L
    var name: String? = null
    var pic: String? = null
    var episode: Int = 0
    var progress: Long = 0
    var data: Long = 0
    var sourceId: Int = 0

    /** 是否是最新集数 */
    @Ignore
    var isNewEpisode: Boolean = false
    /** 多选删除时的标志位 */
    @Ignore
    var isSelect: Boolean = false
}
