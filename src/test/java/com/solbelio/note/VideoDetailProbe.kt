package com.solbelio.note

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ad.entity.AdItem
import app.video.detail.MainViewModel
import app.video.detail.SplashViewModel
import network.ResultCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.TestBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoDetailProbe {
    private fun idle(ms: Long = 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }
    private fun waitFor(what: String, limitMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + limitMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) { println("TIMEOUT $what"); return }
            idle(50); Thread.sleep(20)
        }
        println("OK $what")
    }

    @Test
    fun probe() {
        TestBackend.start()
        ShadowLog.stream = System.out
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI) })
        var token = false; var ads = false; var home = false
        SplashViewModel().checkApp(object : ResultCallback<Boolean> { override fun onSuccess(t: Boolean) { token = true }; override fun onFailed(msg: String) { println("token fail $msg") } })
        waitFor("token") { token }
        SplashViewModel().loadAdList(object : ResultCallback<List<AdItem>> { override fun onSuccess(t: List<AdItem>) { if (t.isNotEmpty()) ads = true }; override fun onFailed(msg: String) { println("ads fail $msg") } })
        waitFor("ads") { ads }
        MainViewModel().loadHomeData({ _, _, _, h -> home = h != null }, { println("home fail $it") })
        waitFor("home") { home }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, VideoDetailActivity::class.java).putExtra("videoId", 4001L)
        val controller = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup()
        val activity = controller.get()
        repeat(60) { idle(100); Thread.sleep(50) }
        val vm = activity.javaClass.getDeclaredField("viewModel\$delegate").let { it.isAccessible = true; (it.get(activity) as Lazy<*>).value as app.video.detail.VideoDetailViewModel }
        println("== vm source=${vm.getSourceIndex()} ep=${vm.getEpisodeIndex()} locked=${vm.isEpisodeLocked()} adCached=${vm.adCached}")
        val player = activity.findViewById<com.solbelio.note.widget.videoplayer.aliplayer.MyAliyunVodPlayerView>(R.id.videoPlayer)!!
        println("== player playing=${player.isPlaying()} pos=${player.getCurrentPosition()} dur=${player.getDuration()}")
        val aly = player.getChildAt(0) as ViewGroup
        val pause = (0 until aly.childCount).map { aly.getChildAt(it) }.first { it is app.ad.AdPauseView } as ViewGroup
        val ctl = (0 until aly.childCount).map { aly.getChildAt(it) }.first { it is app.ad.VideoControlView } as ViewGroup
        ctl.findViewById<View>(R.id.layout_video_play)!!.performClick()
        repeat(30) { idle(100); Thread.sleep(20); println("== pause vis=${pause.visibility} root=${pause.findViewById<ViewGroup>(R.id.pauseAdRoot)!!.let { it.visibility.toString() + "/" + it.childCount }} playing=${player.isPlaying()}") }
        println("== texts")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
