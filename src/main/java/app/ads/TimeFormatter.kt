/*
 * Formats durations and dates for display, and finds the Activity behind a Context.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    fun findActivity(context: Context?): Activity? {
        if (context == null) return null
        if (context is Activity) return context
        // Unwraps nested ContextWrappers until an Activity turns up. A chain that ends in a
        // non-Activity base gives null.
        if (context is ContextWrapper) return findActivity(context.baseContext)
        return null
    }

    private fun padZero(num: Long): String {
        // Only 0 to 9 get a leading zero; negative numbers are left as they are.
        return if (num in 0..9) "0$num" else num.toString()
    }

    // Formats a millisecond duration as HH:mm:ss, capped at 99:59:59.
    fun formatDuration(time: Long): String {
        // Exactly 1000 ms still gives all zeros.
        if (time <= 1000L) {
            return "00:00:00"
        }
        val totalSeconds = time / 1000
        val totalMinutes = totalSeconds / 60
        if (totalMinutes < 60) {
            return "00:${padZero(totalMinutes)}:${padZero(totalSeconds % 60)}"
        }
        // For example, 3725000 ms is 3725 s and 62 min, so 1 hour, 2 minutes and 3725 − 3600 − 120
        // = 5 seconds, giving "01:02:05".
        val hours = totalMinutes / 60
        if (hours > 99) {
            return "99:59:59"
        }
        val minutes = totalMinutes % 60
        val seconds = totalSeconds - hours * 3600 - minutes * 60
        return "${padZero(hours)}:${padZero(minutes)}:${padZero(seconds)}"
    }

    // The names the player controls use for the same HH:mm:ss duration.
    fun formatTime(time: Long): String = formatDuration(time)

    fun format(time: Long): String = formatDuration(time)

    fun formatDateTime(millis: Long): String {
        val format = "yyyy-MM-dd HH:mm:ss"
        // Builds a new formatter on each call, using the default locale and time zone.
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(millis))
    }
}
