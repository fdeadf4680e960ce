/*
 * Ties one connectivity receiver to each registered Context and posts every change as a
 * NetworkEvent on the default EventBus. A register and unregister pair per screen keeps one
 * receiver alive per Context.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.solbelio.note.model.NetworkEvent
import org.greenrobot.eventbus.EventBus
import java.util.WeakHashMap

/**
 * Registers a connectivity receiver for a screen while it is in front; each change (and the
 * current state, delivered on registering) is posted on EventBus as a [NetworkEvent].
 */
object ReceiverHelper {

    /**
     * Keyed weakly by Context, with at most one receiver per Context.
     */
    private val receivers = WeakHashMap<Context, BroadcastReceiver>()

    @Suppress("DEPRECATION")
    fun registerReceiver(context: Context) {
        // A repeated register for the same Context is ignored, so calling it on every resume does
        // not stack receivers.
        if (receivers.containsKey(context)) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing EXTRA_NO_CONNECTIVITY extra counts as connected, because the default
                // of false is negated.
                val connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                EventBus.getDefault().post(NetworkEvent(connected))
            }
        }
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        receivers[context] = receiver
    }

    fun unregisterReceiver(context: Context) {
        // A Context that was never registered returns early, instead of reaching
        // unregisterReceiver, which throws for an unknown receiver.
        val receiver = receivers.remove(context) ?: return
        context.unregisterReceiver(receiver)
    }
}
