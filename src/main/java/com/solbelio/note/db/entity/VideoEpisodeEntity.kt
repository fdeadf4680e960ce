/*
 * Plain per-episode record held in the episode list of VideoPlayHistoryEntity.
 */
package com.solbelio.note.db.entity

class VideoEpisodeEntity {
    var sourceId:Int=0
    var episode:Int=0//第几集
    var startPosition:Long=0L
    var updateTime:Long=0L
}
