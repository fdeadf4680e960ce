/*
 * Turns millisecond durations into clock strings or strings with Chinese units, and
 * epoch-millisecond times into date strings using the default locale and time zone. Both duration
 * formatters pad with to2Str and cap their output at 99 hours.
 */
package app.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatUtils {

    fun formatDuration(duration: Long): String {
        // Anything up to one second, including negative values, gives an all-zero clock.
        if (duration <= 1000) {
            return "00:" + "00:00"
        }
        val second = (duration / 1000).toLong()
        val minute = second / 60
        // Example: 3725000 ms gives 3725 s and 62 min, so hour is 1, minute2 is 2 and sec is 3725
        // - 3600 - 120 = 5, giving "01:02:05".
        return if (minute < 60) {
            val sec = second % 60
            "00:" + to2Str(minute) + ":" + to2Str(sec)
        } else {
            val hour = minute / 60
            // Durations above 99 hours return a fixed maximum.
            if (hour > 99) return "99:59:59"
            val minute2 = minute % 60
            val sec = second - hour * 3600 - minute2 * 60
            to2Str(hour) + ":" + to2Str(minute2) + ":" + to2Str(sec)
        }
    }

    fun formatDurationChinese(duration: Long): String {
        if (duration <= 1000) {
            return "0秒"
        }
        val second = (duration / 1000).toLong()
        val minute = second / 60
        // Only one unit is shown: seconds under a minute, whole minutes under an hour, otherwise
        // whole hours; for example, 90000 ms becomes "01" followed by the minute unit.
        return if (minute <= 0) {
            to2Str(second) + "秒"
        } else if (minute < 60) {
            to2Str(minute) + "分"
        } else {
            val hour = minute / 60
            if (hour > 99) return "99小时"
            val remainMinute = minute % 60
            to2Str(hour) + "小时"
        }
    }

    fun to2Str(s: Long): String {
        // Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned
        // unchanged.
        return if (s in 0..9) "0$s" else s.toString() + ""
    }

    fun formatTime(time: Long): String {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(time))
    }

    fun formatDateTime(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return sdf.format(Date(time))
    }

    fun formatFullDateTime(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(time))
    }

    fun formatDateTimeAmPm(time: Long): String {
        var dataStr = ""
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault())
        dataStr = sdf.format(Date(time))
        val mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = time
        var amOrPm = ""
        // AM or PM is decided from the 24-hour HOUR_OF_DAY in the default time zone, because the
        // hh pattern alone cannot tell the two apart.
        if (mCalendar[Calendar.HOUR_OF_DAY] >= 12) {
            amOrPm ="下午"
        } else {
            amOrPm = "上午"
        }
        // Insert the AM/PM marker between the date part and the 12-hour time part
        if (!TextUtils.isEmpty(dataStr) && dataStr.length >= 10) {
            // Index 11 keeps the date and its trailing space, so the marker lands directly before
            // the 12-hour hh:mm part.
            val noTimePart = dataStr.substring(0, 11)
            val timePart = dataStr.substring(11)
            return "$noTimePart$amOrPm$timePart"
        }
        // Reached only when the formatted text is empty or shorter than ten characters.
        return ""
    }
}
