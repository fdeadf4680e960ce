/*
 * Groups fixed constants as compile-time values: integer codes, a consecutive run of Long event
 * IDs, event-name strings and map-key strings. Because each is a const val, Kotlin copies its
 * value into every call site at compile time, so changing one only takes effect in code that is
 * recompiled.
 */
package app.ads

object AdConstants {
    /**
     * The AD_CODE group holds 19 and 21 to 25, plus 10 and 4, declared out of numeric order.
     */
    const val AD_CODE_19 = 19
    const val AD_CODE_21 = 21
    const val AD_CODE_22 = 22
    const val AD_CODE_23 = 23
    const val AD_CODE_24 = 24
    const val AD_CODE_25 = 25
    const val AD_CODE_10 = 10
    const val AD_CODE_4 = 4
    /**
     * The EVENT_ID values are 1100000000 plus the index, so EVENT_ID_7 is 1100000007. The L suffix
     * makes each a Long even though the value fits in an Int.
     */
    const val EVENT_ID_0 = 1100000000L
    const val EVENT_ID_1 = 1100000001L
    const val EVENT_ID_2 = 1100000002L
    const val EVENT_ID_3 = 1100000003L
    const val EVENT_ID_4 = 1100000004L
    const val EVENT_ID_5 = 1100000005L
    const val EVENT_ID_6 = 1100000006L
    const val EVENT_ID_7 = 1100000007L
    const val EVENT_ID_8 = 1100000008L
    const val EVENT_ID_9 = 1100000009L
    const val EVENT_ID_10 = 1100000010L
    const val EVENT_ID_11 = 1100000011L
    /**
     * These strings are event names. The integer groups declared alongside them are unaffected by
     * this interleaving, since declaration order has no effect on const values.
     */
    const val EVENT_APP_NAME = "event_app"
    const val AD_REQUEST_EVENT = "ad_request"
    const val AD_BANNER_EVENT = "ad_banner"
    const val AD_OPEN_EVENT = "ad_open"
    const val AD_PAUSE_EVENT = "ad_pause"
    const val AD_INSTREAM_EVENT = "ad_instream"
    const val AD_INTERSTITIAL_REOPEN_EVENT = "ad_interstitial_reopen"
    const val PLACEMENT_ID_TEMPLATE = "IMG_16_9_LINK#YOUR_PLACEMENT_ID"
    const val AD_INTERSTITIAL_VIDEO_EVENT = "ad_interstitial_video"
    const val WB_AD_TAG = "wbAd"
    const val AD_REWARD_DOWNLOAD_EVENT = "ad_reward_download"
    /**
     * AD_TYPE_1 to AD_TYPE_5 hold 1 to 5. The value 4 is shared with AD_CODE_4, AD_STATUS_4 and
     * LOAD_STATE_4, so a bare Int cannot show which group it came from.
     */
    const val AD_TYPE_1 = 1
    const val AD_INTERSTITIAL_DOWNLOAD_EVENT = "ad_interstitial_download"
    const val AD_TYPE_2 = 2
    const val AD_REWARD_LOCK_EVENT = "ad_reward_lock"
    const val AD_TYPE_3 = 3
    const val AD_INTERSTITIAL_LOCK_EVENT = "ad_interstitial_lock"
    const val AD_TYPE_4 = 4
    const val AD_INTERSTITIAL_DOWNLOAD_PLAY_EVENT = "ad_interstitial_download_play"
    const val AD_TYPE_5 = 5
    const val AD_UNKNOWN_EVENT = "ad_unknown"
    /**
     * The AD_STATUS values are 4 to 9 and then 11.
     */
    const val AD_STATUS_4 = 4
    const val IRONSOURCE_AD_EVENT = "IronSourceAdEvent"
    const val AD_STATUS_5 = 5
    const val ADVERTISER_KEY = "advertiser"
    const val AD_STATUS_6 = 6
    const val STATUS_KEY = "status"
    const val AD_STATUS_7 = 7
    const val REQUEST_KEY = "request"
    const val AD_STATUS_8 = 8
    const val CLICK_KEY = "click"
    const val AD_STATUS_9 = 9
    const val ERROR_CODE_KEY = "errorCode"
    const val AD_STATUS_11 = 11
    const val VERSION_KEY = "version"
    /**
     * LOAD_STATE_0 to LOAD_STATE_4 hold 0 to 4, overlapping the AD_TYPE and AD_STATUS values from
     * 1 upward.
     */
    const val LOAD_STATE_0 = 0
    const val EVENT_FILL_AD = "event_fillAd"
    const val LOAD_STATE_1 = 1
    const val OPEN_AD_STATUS_EVENT = "open_ad_status_event"
    const val LOAD_STATE_2 = 2
    const val OPEN_AD_LOAD_STATUS = "open_ad_load_status"
    const val LOAD_STATE_3 = 3
    const val OPEN_AD_LOAD_SHOW_PROGRESS = "open_ad_load_show_progress"
    const val LOAD_STATE_4 = 4
    const val OPEN_AD_LOAD_SHOW_TIMES = "open_ad_load_show_times"
    /**
     * The REOPEN_STATE values run from 13 to 18.
     */
    const val REOPEN_STATE_13 = 13
    const val REOPEN_AD_STATUS_EVENT = "reopen_ad_status_event"
    const val REOPEN_STATE_14 = 14
    const val REOPEN_AD_IS_SETTING = "reopen_ad_is_setting"
    const val REOPEN_STATE_15 = 15
    const val REOPEN_AD_LOAD_STATUS = "reopen_ad_load_status"
    const val REOPEN_STATE_16 = 16
    const val REOPEN_AD_CANNOT_LOAD = "reopen_ad_cannot_load"
    const val REOPEN_STATE_17 = 17
    const val REOPEN_AD_LOAD_PROGRESS = "reopen_ad_load_progress"
    const val REOPEN_STATE_18 = 18
}
