/*
 * Room entity for VideoPlayHistoryTable, keyed by a caller-supplied video id; the episode list is
 * stored through the converter registered on the class.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import converter.ActivityUtil

import java.util.ArrayList

@Entity(tableName = "VideoPlayHistoryTable")
@TypeConverters(value = [ActivityUtil::class])
class VideoPlayHistoryEntity {
    /**
     * Not generated, so one row per video id.
     */
    @PrimaryKey(autoGenerate = false)
    var videoId:Long=0
    var episodeList:ArrayList<VideoEpisodeEntity>?=null
}
