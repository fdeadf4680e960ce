/*
 * Groups analytics-related string constants in one object, mixing snake_case and camelCase values.
 * Because they are const, each value is inlined at compile time wherever it is referenced, so the
 * string on the right, not the Kotlin name, is the text that reaches any call it is passed to.
 */
package app.util

object AnalyticsKeys {
    const val upgrade = "upgrade"

    const val netAppVer = "net_app_ver"
    const val isUpgrade = "is_upgrade"

    /**
     * This value is camelCase and identical to its name, unlike the snake_case values around it.
     */
    const val needUpgradeAndGetContent = "needUpgradeAndGetContent"

    const val upgradeWindowDisplay = "upgrade_window_display"
    const val userSelect = "user_select"
    const val globalUpgrade = "global_upgrade"
    // 升级弹框(V2) 升级弹框的展示/用户操作
    const val upgradeV2 = "upgrade_v2"
    // 升级情况反馈(V2)
    const val updateV2Status = "update_v2_status"
    const val showDialog = "show_dialog"
    const val showDialogTimes = "show_dialog_times"


    const val updateForce = "update_force"
    // 升级用户操作，升级中的其他事件
    const val updateUserAction = "update_user_action"
    const val updateActivityStatus = "update_activity_status"

    const val eventApp = "event_app"
    const val network = "network"

    const val operatorType = "operator_type"
    const val userVpn = "user_vpn"
    const val language = "language"
    const val supportGoogle = "support_google"
    const val supportFb = "support_fb"

    const val eventUnlockEpisode = "event_unlock_episode"

    const val click = "click"
    const val source = "source"
    const val times = "times"
    const val result = "result"
    const val duration = "duration"
    const val error = "error"
    const val requests = "requests"
    const val allSourceError = "all_source_error"

    const val positioning = "positioning"
    const val city = "city"
    /**
     * countryCode and adCode carry camelCase values, while countryCodeKey below holds
     * country_code, so the two country keys are distinct strings.
     */
    const val countryCode = "countryCode"
    const val adCode = "adCode"
    const val code = "code"
    const val permission = "permission"
    /**
     * The value is upper-case GPS, unlike the lower-case name.
     */
    const val gps = "GPS"
    const val countryCodeKey = "country_code"

    // 数组索引越界
    const val eventListIndexError = "event_list_index_error"


}
