package com.solbelio.note.model

import com.solbelio.note.db.entity.VideoDetailModel

/**
 * Same fields as PartVideoDetailResponse but without BaseModel, and vodVersion here is a String
 * update time, not an Int.
 */
class VideoVersionModel {
    /**
     * vodId
     */
    var videoId: Long = 0

    /**
     * 此字段为视频最后更新时间并出字符串
     */
    var vodVersion: String? = null

    /**
     * 200:      视频源正常
     * 404：     已删除视频
     */
    var errCode = 0

    // 返回的视频信息
    // 如果 errorCode 为 404，则此字段为 NULL
    var data: VideoDetailModel? = null
}
