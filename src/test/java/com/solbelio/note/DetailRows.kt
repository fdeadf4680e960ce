/*
 * Seeds the app's database through the detail screen's own view model calls rather than direct
 * inserts, so rows carry the fields and save times the real screen writes. Each write completes
 * asynchronously, and waitFor polls for its effect while draining the main looper. A test calls
 * clear, then watched, favorite or follow, then opens a list screen and uses tapRow on it.
 */
package com.solbelio.note

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.video.detail.VideoDetailViewModel
import com.google.gson.Gson
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoDetailModel
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import kotlin.concurrent.thread

/**
 * Stores rows the way the detail screen does (VideoDetailViewModel's history, favourite and
 * watching calls on a loaded video) and waits for the screens' asynchronous work.
 */
object DetailRows {
    /** The device on Wi-Fi, as the detail screen's network checks read it. */
    fun onWifi() {
        // Sets both the legacy NetworkInfo and the active network's NetworkCapabilities, so a
        // check through either API reports Wi-Fi.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Empties the app's database; Room refuses clearAllTables on the main thread. */
    fun clear() = thread { NoteRoomUtils.getDatabase().clearAllTables() }.join()

    /** The detail screen's view model with a video of [episodes] episodes loaded, as the server sends it. */
    private fun detail(id: Long, name: String, episodes: Int = 5) = VideoDetailViewModel().apply {
        // Builds one source with id 7 and one empty object per episode; for example, episodes = 3
        // gives [{},{},{}].
        val playInfo = """[{"id":7,"episodes":[${List(episodes) { "{}" }.joinToString(",")}]}]"""
        videoDetail = Gson().fromJson(
            """{"id":$id,"name":"$name","pic":"http://img.example/$id.jpg","play_info":$playInfo}""",
            VideoDetailModel::class.java
        )
    }

    /** Playback of episode index [episode] stopped at [progress] ms (VideoDetailActivity saving history). */
    fun watched(id: Long, name: String, episode: Int, progress: Long) {
        // episodeIndex is set before saveHistory so the saved row records that episode.
        detail(id, name).apply { episodeIndex = episode }.saveHistory(progress)
        waitFor { NoteRoomUtils.getDatabase().searchHistoryDao().findByVideoId(id) != null }
        Thread.sleep(2) // rows are ordered by the time they were saved
    }

    /** The favourite button on the detail screen. */
    fun favorite(id: Long, name: String) {
        var done = false
        // The callback's flag is the success result; a false result leaves done unset, and the
        // wait fails after five seconds.
        detail(id, name).setFavorite(true) { done = it }
        waitFor { done }
        // Same spacing as watched, so favourites saved back to back get distinct times and the
        // lists can show them newest first.
        Thread.sleep(2)
    }

    /** The watching ("追剧") button on the detail screen. */
    fun follow(id: Long, name: String) {
        var done = false
        detail(id, name).setWatching(true) { added, _ -> done = added }
        waitFor { done }
    }

    /** Idles the main looper until [condition] holds, for at most five seconds. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        // The condition is checked first, so one that already holds returns at once. Each pass
        // drains the main looper, then sleeps 10 ms so background threads can progress.
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Taps row [position] of the screen's list. */
    fun tapRow(list: RecyclerView, position: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame lays the rows out
        // The !! throws if the row is not laid out, for example when it is scrolled out of view.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
