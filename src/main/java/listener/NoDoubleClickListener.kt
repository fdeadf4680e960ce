/*
 * Throttles clicks through one shared map from each listener to its last accepted time. onClick
 * checks the time and stamps it before calling onNoDoubleClick, which does nothing unless
 * overridden.
 */
package listener

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * A click listener that drops a click arriving within [MIN_CLICK_INTERVAL] ms of the last one
 * it let through. Implement [onNoDoubleClick]; [onClick] does the filtering. The interval is
 * kept per listener, so one listener shared by several views filters across all of them.
 */
interface NoDoubleClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[this]
        // Example: with a click accepted at 5000 ms, a click at 5600 is dropped and one at 6000
        // passes; a dropped click does not move the stamp.
        if (last != null && now - last < MIN_CLICK_INTERVAL) return
        lastClickTimes[this] = now
        onNoDoubleClick(v)
    }

    fun onNoDoubleClick(v: View?) {}

    companion object {
        const val MIN_CLICK_INTERVAL = 1000L

        // Clicks arrive on the main thread only. Weak keys let a listener go with its owner.
        private val lastClickTimes = WeakHashMap<NoDoubleClickListener, Long>()
    }
}
