/*
 * Holds string keys for event names and event parameters, plus the integer values sent with them,
 * as compile-time constants for use within this module. Callers combine an event name such as
 * PlayEvent, ChangeSource or DownloadEvent with parameter keys from the same object and, where
 * needed, one of the numeric values. Several constants share the same text or number under
 * different names. A value therefore tells a receiver nothing about which constant produced it.
 */
package app.util

/**
 * 事件名、事件参数键及相关取值常量。
 */
internal object PlayEventKeys {
    /**
     * As const vals these are inlined at each use site, so a changed value reaches a caller only
     * once that caller is recompiled.
     */
    internal const val ERROR_KEY = "error"
    internal const val REQUESTS_KEY = "requests"

    internal const val ALL_SOURCE_ERROR_KEY = "all_source_error"
    internal const val VIDEO_KEY = "video"
    internal const val NAME_KEY = "name"
    internal const val PLAY_ERROR_KEY = "play_error"
    internal const val SEARCH_KEY = "search"
    internal const val KEY_PARAM = "key"
    internal const val KEY_SEARCH_NO_RESULT = "key_search_no_result"
    /**
     * Each name repeats its own value, so a call site shows the number itself; renaming one means
     * changing both the name and its value.
     */
    internal const val CODE_1100000000 = 1100000000
    internal const val CODE_1100000001 = 1100000001
    internal const val CODE_1100000002 = 1100000002
    internal const val CODE_1100000003 = 1100000003
    internal const val CODE_1100000004 = 1100000004
    internal const val CODE_1100000005 = 1100000005
    internal const val VALUE_THREE = 3
    internal const val VALUE_FOUR = 4


    internal const val VIDEO_ID_KEY = "videoId"
    internal const val CODE_1000400000 = 1000400000
    internal const val CODE_1000400001 = 1000400001
    internal const val CODE_1000400002 = 1000400002
    internal const val CODE_1000400003 = 1000400003
    internal const val CODE_1000400004 = 1000400004
    internal const val CODE_1000400005 = 1000400005
    internal const val CODE_1000400010 = 1000400010
    /**
     * These three are event names; the other strings in this object are parameter keys or
     * parameter values.
     */
    internal const val PLAY_EVENT_NAME = "PlayEvent"
    internal const val CHANGE_SOURCE_EVENT_NAME = "ChangeSource"
    internal const val VALUE_3500 = 3500

    internal const val PARSE_USER_KEY = "parse_user"
    internal const val GENRE_KEY = "genre"
    internal const val PARSE_SOURCE_TIME_KEY = "parse_source_time"

    /**
     * It has the same text as VIDEO_ID_KEY, so either constant produces the one videoId parameter.
     */
    internal const val VIDEO_ID_PARAM = "videoId"
    internal const val PARSE_SOURCE_RESULT_KEY = "parse_source_result"

    internal const val VIDEO_NAME_KEY = "videoName"
    internal const val PARSE_SOURCE_TIME_RESULT_KEY = "parse_source_time_result"
    internal const val AROUTER_KEY_DOWNLOAD_INDEX = "AROUTER_KEY_DOWNLOAD_INDEX"

    internal const val PARSE_NAME_SOURCE_EPISODE_FAIL_KEY = "parse_name_source_episode_fail"
    internal const val VIDEO_EPISODE_KEY = "videoEpisode"
    internal const val PLAY_SOURCE_FIRST_BUFFER_TIME_KEY = "play_source_first_buffer_time"
    internal const val VIDEO_SOURCE_ID_KEY = "videoSourceId"
    internal const val PLAY_SOURCE_BUFFER_TIMES_KEY = "play_source_buffer_times"

    internal const val MAIN_TO_UPDATE_KEY = "main_to_update"
    internal const val PLAY_SOURCE_ERROR_KEY = "play_source_error"
    /**
     * The numeric values here and below sit among the keys; VALUE_ONE, MODE_ONE and TYPE_ONE are
     * all 1, so only the number reaches the receiver.
     */
    internal const val VALUE_TWO = 2
    internal const val PLAY_NAME_SOURCE_EPISODE_ERROR_KEY = "play_name_source_episode_error"
    internal const val VALUE_ONE = 1
    internal const val PLAY_SOURCE_AUTO_CHANGE_DECODER_KEY = "play_source_auto_change_decoder"
    internal const val RESOLUTION_720 = 720
    internal const val PLAY_ERROR_OTHER_SOURCE_KEY = "play_error_other_source"
    internal const val MODE_ONE = 1
    internal const val PLAY_ERROR_IS_AFTER_READY_KEY = "play_error_is_after_ready"
    internal const val MODE_TWO = 2
    internal const val ERROR_AFTER_PLAY_SOME_TIME_KEY = "error_after_play_some_time"
    internal const val MODE_THREE = 3
    internal const val FINAL_PLAY_SOURCE_KEY = "final_play_source"
    internal const val TYPE_ZERO = 0
    internal const val PLAY_SOURCE_TIME_KEY = "play_source_time"
    internal const val TYPE_ONE = 1
    internal const val DOWNLOAD_EVENT_NAME = "DownloadEvent"
    internal const val TYPE_TWO = 2
    internal const val SOURCE_DOWNLOAD_STATUS_KEY = "source_download_status"
    internal const val TYPE_THREE = 3
    internal const val SOURCE_PLAY_RESULT_KEY = "source_play_result"
    internal const val TYPE_FOUR = 4
    internal const val TYPE_FIVE = 5

    internal const val MAX_COUNT_100 = 100
    /** 播放源 */
    internal const val SOURCE_KEY = "source"
    /**
     * These keys have no event prefix; any text repeated elsewhere in the object would land on the
     * same parameter, as videoId already does.
     */
    internal const val TIMES_KEY = "times"
    internal const val RESULT_KEY = "result"
    internal const val DURATION_KEY = "duration"
}
