/*
 * Builds FCM RemoteMessages by hand and delivers each one to a freshly created
 * MyFirebaseMessagingService on a worker thread. It then reads what the shadow NotificationManager
 * has posted. Every test starts with isNodePage off and notification permission granted, the two
 * conditions the tests show holding a post back. One test follows a message with a picture and a
 * videoId into the posted notification and its content intent. The other feeds in messages that
 * must each be dropped, then the valid one.
 */
package push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.util.AppPrefs
import com.google.firebase.messaging.RemoteMessage
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.messaging.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.TestBackend
import java.time.Duration
import kotlin.concurrent.thread

/** FCM messages reaching MyFirebaseMessagingService while the app is in the foreground. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This holds everything posted so far in the running test; single() below fails on none or on
     * several.
     */
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        AppPrefs.instance.isNodePage = false
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** A message as FCM hands it over: gcm.notification.* keys for the notification block, the rest data. */
    private fun message(notification: Boolean = true, vararg data: Pair<String, String>, image: String? = null) =
        RemoteMessage(Bundle().apply {
            putString("from", "sender")
            // These keys are only written when notification is true, so message(false, ...) gives
            // a data-only message.
            if (notification) {
                putString("gcm.n.e", "1")
                putString("gcm.notification.title", "新剧更新")
                putString("gcm.notification.body", "第 2 集已上线")
                image?.let { putString("gcm.notification.image", it) }
            }
            // Data pairs go in as top-level keys beside the notification ones, which is where
            // videoId is put.
            data.forEach { (key, value) -> putString(key, value) }
        })

    /** FCM calls onMessageReceived on its own worker thread; the picture is loaded there. */
    private fun deliver(message: RemoteMessage) {
        // Each delivery gets a new service, created through Robolectric so its onCreate has run.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val worker = thread { service.onMessageReceived(message) }
        val deadline = System.currentTimeMillis() + 15_000
        // Each turn gives the main looper 50 ms and then joins the worker for 50 ms, so
        // main-thread work the worker waits on can run. The loop gives up after 15 s of real time.
        while (worker.isAlive && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            worker.join(50)
        }
        // A worker still running at the deadline fails the test rather than spilling into the next
        // delivery.
        assertFalse(worker.isAlive)
    }

    @Test
    fun messageWithVideoIdOpensTheDetailScreen() {
        // The image URL points at the test backend, so the picture is really fetched;
        // EXTRA_PICTURE being set shows that it arrived.
        val picture = TestBackend.start().baseUrl + "img/1001.png"
        deliver(message(true, "videoId" to "1001", image = picture))
        val posted = notifications.single()
        assertEquals("新剧更新", posted.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE))
        // savedIntent is the intent inside the PendingIntent; videoId goes in as the string 1001
        // and is read back as the long 1001.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(VideoDetailActivity::class.java.name, opens.component!!.className)
        assertEquals(1001L, opens.getLongExtra("videoId", 0L))
    }

    @Test
    fun droppedMessagesPostNothing() {
        // The one valid message is reused: first with cover mode on, then with permission denied,
        // and each time nothing may be posted.
        val valid = message(true, "videoId" to "1001")
        AppPrefs.instance.isNodePage = true
        deliver(valid)
        AppPrefs.instance.isNodePage = false
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver(valid)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Next come messages with no notification block, no data, only another key, or a videoId
        // of 0, a negative number or non-digits.
        deliver(message(false, "videoId" to "1001"))
        deliver(message(true))
        deliver(message(true, "episode" to "2"))
        for (id in listOf("0", "-5", "abc")) deliver(message(true, "videoId" to id))
        assertTrue(notifications.isEmpty())
        // The same valid message once nothing holds it back.
        deliver(valid)
        // Exactly one notification: none of the earlier deliveries left a post behind.
        assertEquals(1, notifications.size)
    }
}
