/*
 * Sends analytics events through MobclickAgent with the application context from BaseApplication,
 * logging each sent event under the tag analysis. onEvent drops empty values, onEventObject drops
 * null values and wraps one pair in a map, and onEventMap forwards its map as given. The duration
 * helpers only build strings and share no state.
 */
package app.util

import android.text.TextUtils
import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.solbelio.note.base.BaseApplication
import java.math.BigDecimal

object Analytics {
    val instance: Analytics get() = this

    /**
     * value为空的Event不会上报
     */
    fun onEvent(event: String, value: String?) {
        // A null value also returns here, so nothing is sent or logged.
        if (TextUtils.isEmpty(value)) return
        MobclickAgent.onEvent(BaseApplication.context, event, value)
        Log.d("analysis", "$event -> $value")
    }

    fun onEventObject(event: String, key: String, value: Any?) {
        if (value == null) return
        // A fresh single-entry map per call, so key result with value 3 sends {result=3}.
        val map = HashMap<String, Any>()
        map[key] = value
        MobclickAgent.onEventObject(BaseApplication.context, event, map)
        Log.d("analysis", "$event -> $map")
    }

    fun onEventMap(event: String, params: Map<String, Any>) {
        MobclickAgent.onEventObject(BaseApplication.context, event, params)
        Log.d("analysis", "$event -> $params")
    }

    /**
     *
     * 获取设备信息
     */
    val deviceInfo: String
        get() {
            // If getDeviceIdForGeneral throws, the list stays empty and both fields print as the
            // text null; if only getMac throws, only mac does.
            val list: MutableList<String?> = ArrayList()
            try {
                val application = BaseApplication.context
                list.add(DeviceConfig.getDeviceIdForGeneral(application))
                list.add(DeviceConfig.getMac(application))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return String.format("{\"device_id\": \"%s\", \"mac\": \"%s\"}", list.getOrNull(0), list.getOrNull(1))
        }



    fun formatDuration(duration: Long): String {
        val minMs = 30_000L
        if (duration >= minMs) {
            return "30s+"
        }
        val single = 30L // 单位：ms
        // Integer division floors to a 30 ms step: 95 gives 90-120ms, 1010 gives 990-1020ms
        // because begin is still under 1000, and 1025 gives 1.02-1.05s.
        val begin = (duration / single) * single
        val end = begin + single // 单位：ms

        return if (begin < 1000) {
            String.format("%d-%d%s", begin, end, "ms")
        } else {
            val beginText = formatSeconds((begin / 1000f).toDouble())
            val endText = formatSeconds((end / 1000f).toDouble())
            String.format("%s-%s%s", beginText, endText, "s")
        }
    }

    fun formatSeconds(value: Double): String {
        // Takes the exact binary value of the double and rounds half up to two places, so 1.02
        // built from a float still prints 1.02.
        val bigDecimal = BigDecimal(value)
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * duration : ms
     * 时长，单位：s
     * 0-1;2-5;5-10;10-30;30+
     */
    fun durationBucket(duration: Long): String {
        val duration = duration / 1000
        // Branches are tested in order, so overlapping bounds go to the first match: 5 s yields
        // 2-5 and 10 s yields 5-10; -1500 ms divides to -1 and falls to 30+.
        return when (duration) {
            in 0 until 2 -> "0-1"
            in 2 until 6 -> "2-5"
            in 5 until 11 -> "5-10"
            in 10 until 31 -> "10-30"
            else -> "30+"
        }
    }


}
