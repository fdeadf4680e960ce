package com.solbelio.note.model

import com.solbelio.note.db.entity.VideoDetailModel

/**
 * vodVersion is an Int here but a String in VideoVersionModel, so the two cannot be compared
 * directly.
 */
class PartVideoDetailResponse : BaseModel() {
    /**
     * vodId
     */
    var videoId: Long = 0

    /**
     * -1：已删除
     * 非-1：最新版本
     */
    var vodVersion = 0

    /**
     * 200: 视频源正常
     * 404：已删除视频
     */
    var errCode = 0

    // 返回的视频信息
    // 如果 errorCode 为 404，则此字段为 NULL
    var data: VideoDetailModel? = null
}
