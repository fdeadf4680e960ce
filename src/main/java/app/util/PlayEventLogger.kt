/*
 * Turns playback and parsing events into Analytics.onEventObject calls, all under the event id
 * PlayEvent except logChangeSource, which uses ChangeSource with the source name as its key.
 * Multi-field values are joined with " *|* ", source ids become labels through sourceName, and
 * durations become whole seconds or bucket labels through durationRange. The object holds no
 * state, and each method sends its events at once.
 */
package app.util

object PlayEventLogger {
    fun logOtherSourceError() {
        Analytics.onEventObject("PlayEvent", "play_error_other_source", 1)
    }

    fun logDecoderAutoChange(sourceId: Int) {
        // Sends the source label rather than the numeric id.
        Analytics.onEventObject("PlayEvent", "play_source_auto_change_decoder", sourceName(sourceId))
    }

    fun logParseUser(result: Boolean) {
        Analytics.onEventObject("PlayEvent", "parse_user", "userParse: $result")
    }

    fun logBufferTimes(sourceId: Int, bufferInfo: String) {
        Analytics.onEventObject("PlayEvent", "play_source_buffer_times", "${sourceName(sourceId)} *|* $bufferInfo")
    }

    /**
     * A null source becomes "unknown", but name and episode are interpolated as they are, so a
     * null shows up as the text "null".
     */
    fun logParseEpisodeFail(name: String?, source: String?, episode: String?) {
        val sourceValue = source ?: "unknown"
        Analytics.onEventObject(
            "PlayEvent",
            "parse_name_source_episode_fail",
            "${name} *|* $sourceValue *|* $episode"
        )
    }

    fun logFinalSource(sourceId: Int, finalSourceId: Int) {
        Analytics.onEventObject(
            "PlayEvent",
            "final_play_source",
            "${sourceName(sourceId)} *|* ${sourceName(finalSourceId)}"
        )
    }

    /**
     * Integer division truncates, so 1999 ms is reported as 1.
     */
    fun logFirstBufferTime(sourceId: Int, durationMs: Long) {
        Analytics.onEventObject(
            "PlayEvent",
            "play_source_first_buffer_time",
            "${sourceName(sourceId)} *|* ${durationMs / 1000}"
        )
    }

    /**
     * Sends three events (time, result, and both combined) that share the same truncated seconds;
     * for example, 2500 ms gives 2.
     */
    fun logParseSource(source: String?, durationMs: Long, success: Boolean) {
        val sourceValue = source ?: "unknown"
        val seconds = durationMs / 1000
        Analytics.onEventObject("PlayEvent", "parse_source_time", "$sourceValue: $seconds")
        Analytics.onEventObject("PlayEvent", "parse_source_result", "$sourceValue: $success")
        Analytics.onEventObject(
            "PlayEvent",
            "parse_source_time_result",
            "$sourceValue *|* $seconds  *|* $success"
        )
    }

    fun logChangeSource(sourceId: Int) {
        Analytics.onEventObject("ChangeSource", sourceName(sourceId), 1)
    }

    /**
     * sourceId may be null here; sourceName turns null into "unknown".
     */
    fun logErrorAfterReady(name: String?, sourceId: Int?, episode: Int, errorCode: Int) {
        Analytics.onEventObject(
            "PlayEvent",
            "play_error_is_after_ready",
            "${name} *|* ${sourceName(sourceId)} *|* $episode *|* $errorCode"
        )
    }

    /**
     * Reports a duration bucket from durationRange, not the raw time.
     */
    fun logPlayTime(sourceId: Int?, durationMs: Long) {
        Analytics.onEventObject(
            "PlayEvent",
            "play_source_time",
            "${sourceName(sourceId)} *|* ${durationRange(durationMs)}"
        )
    }

    /**
     * Sends one event keyed only by source and error code, plus a second event that also carries
     * name and episode.
     */
    fun logPlaySourceError(name: String?, sourceId: Int, episode: Int, errorCode: Int) {
        val source = sourceName(sourceId)
        Analytics.onEventObject("PlayEvent", "play_source_error", "$source *|* $errorCode")
        Analytics.onEventObject(
            "PlayEvent",
            "play_name_source_episode_error",
            "${name} *|* $source *|* $episode *|* $errorCode"
        )
    }

    // Maps a video source id to its display name for analytics
    fun sourceName(sourceId: Int?): String {
        // Ids 1 to 37 map to fixed labels; null, zero, negative values and anything above 37 all
        // give "unknown".
        return when (sourceId) {
            1 -> "北斗星"
            2 -> "无尽"
            3 -> "快播"
            4 -> "红牛"
            5 -> "淘片"
            6 -> "天空"
            7 -> "想看"
            8 -> "百度云"
            9 -> "飞速"
            10 -> "闪电"
            11 -> "酷点"
            12 -> "U酷"
            13 -> "鱼乐"
            14 -> "youtube"
            15 -> "八戒"
            16 -> "速更"
            17 -> "if101"
            18 -> "光速"
            19 -> "卧龙"
            20 -> "乐多（需解析）"
            21 -> "腾讯"
            22 -> "爱奇艺"
            23 -> "优酷"
            24 -> "芒果"
            25 -> "乐视"
            26 -> "搜狐"
            27 -> "PPTV"
            28 -> "bili"
            29 -> "OK"
            30 -> "神速"
            31 -> "新浪"
            32 -> "松鼠"
            33 -> "fox"
            34 -> "快车"
            35 -> "tom"
            36 -> "金鹰"
            37 -> "量子"
            else -> "unknown"
        }
    }
    /**
     * Bucket bounds are inclusive upper limits: 60000 ms falls in the first bucket, 250000 in the
     * second, and 600001 in the last.
     */
    fun durationRange(duration: Long): String {
        return when {
            duration <= 60000L -> "0-1分钟"
            duration <= 300000L -> "1-5分钟"
            duration <= 600000L -> "5-10分钟"
            else -> "10分钟以上"
        }
    }
}
