package com.solbelio.note.model

/**
 * state starts at -1, the normal value, so a source whose state is never set counts as normal.
 */
class VideoSourceModel {
    /**
     * 视频源 ID
     */
    var id = 0

    var title: String? = null

    /**
     * 视频播放地址
     */
    var url: String? = null
    var imageUrl: String? = null

    /**
     * 是否加密
     */
    var isM3u8 = false

    /**
     * -1         表示正常的
     * 0          具名数据删除
     * 408        资源失效
     */
    var state = -1

    /**
     * height is an Int, so a label like 720P is held only as its number.
     */
    class VideoUrlInfo {
        var id = 0

        /**
         * 视频高度 (400P, 480P, 720P, 1024P 这种写法)
         */
        var height = 0

        /**
         * 视频类型 (普通 / 加密 / ...)
         */
        var type: String? = null

        /**
         * 视频大小
         */
        var size: Long = 0
        var url: String? = null
    }
}
