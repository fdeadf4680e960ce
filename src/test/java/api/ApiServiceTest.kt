/*
 * Runs the app's own view models and Retrofit clients, under Robolectric, against a local backend
 * started by TestBackend. Each test starts with no token and empty tables, triggers a call, then
 * pumps the main looper through await until its callback has fired. It then compares what arrived
 * with the backend's content and keys. Calls records results across threads. ModelCalls exists
 * because BaseViewModel reads the model type from the callback's class. One test sets
 * http.proxyHost, which tearDown clears.
 */
package api

import android.os.Looper
import app.util.AppPrefs
import app.util.ApkUpdater
import app.util.AppUtils
import app.video.detail.AlbumListViewModel
import app.video.detail.BaseViewModel
import app.video.detail.SearchViewModel
import app.video.detail.SplashViewModel
import app.video.detail.VideoDetailViewModel
import backend.BackendStandIn
import com.google.gson.Gson
import com.solbelio.note.R
import com.solbelio.note.analysis.model.FLVCDModel
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.AlbumModel
import com.solbelio.note.db.entity.HotSearchModel
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.model.BaseModel
import com.solbelio.note.model.CommonResponse
import kotlinx.coroutines.runBlocking
import network.ResultCallback
import network.RetrofitUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestBackend
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's backend calls against the stand-in, through its own view models and clients: the
 * token handshake (SplashViewModel.checkApp), BaseViewModel's token refresh on 444, version and
 * detail replies opened with the app's keys, the envelope's error paths, RetrofitUtils'
 * AppCheckInterceptor, and the plain calls (feedback, parse services, update download).
 */
@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    /**
     * Started anew in setUp. Tests read its keys, content and baseUrl to know what the app should
     * have received.
     */
    private lateinit var standIn: BackendStandIn
    /**
     * A getter, so each use goes to AppPrefs.getInstance() again.
     */
    private val prefs get() = AppPrefs.getInstance()

    /** Records what a view model hands its callback, in order. */
    private open class Calls<T> : ResultCallback<T> {
        // CopyOnWriteArrayList because callbacks may fire on OkHttp or IO threads while await
        // reads the lists on the test thread.
        val successes = CopyOnWriteArrayList<T>()
        val failures = CopyOnWriteArrayList<String>()
        override fun onSuccess(t: T) { successes += t }
        override fun onFailed(msg: String) { failures += msg }
        // True once any result has arrived; the tests then assert that it was exactly one.
        val done get() = successes.isNotEmpty() || failures.isNotEmpty()
    }

    /** A concrete model type, as BaseViewModel.doBaseHttp reads it off the callback's class. */
    private class ModelCalls : Calls<BaseModel>()

    @Before fun setUp() {
        standIn = TestBackend.start()
        /**
         * An empty token with expiry 0 makes every test start without credentials, so the first
         * call must perform the handshake or a refresh.
         */
        prefs.setToken("")
        prefs.setTokenExpireTime(0L)
        prefs.setUserId("")
        /**
         * Emptied so albums, genres or history stored by an earlier test cannot answer a call.
         */
        with(NoteRoomUtils.getDatabase()) {
            homeGenreDao().deleteAll()
            albumDao().delete()
            videoPlayHistoryDao().deleteAll()
        }
    }

    @After fun tearDown() {
        // The proxy property is process-wide. It is cleared even when the proxy test fails, so
        // later tests connect directly.
        System.clearProperty("http.proxyHost")
    }

    /** Idles the main looper until [done] holds; the calls themselves run on OkHttp/IO threads. */
    private fun await(done: () -> Boolean) {
        // Ten-second budget. Once it passes, the assertion fails the test instead of spinning
        // forever.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Under Robolectric, tasks posted to the main looper run only when it is idled, so
            // results delivered back to the main thread arrive here. The 10 ms sleep gives the
            // background threads time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle runs anything posted together with the result that ended the loop.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A new SplashViewModel each time, so only the stored prefs carry state from one call to the
     * next.
     */
    private fun splashCheckApp(): Calls<Boolean> =
        Calls<Boolean>().also { calls -> SplashViewModel().checkApp(calls); await { calls.done } }

    @Test fun checkAppSavesTheTokenAndReusesItUntilItExpires() {
        assertEquals(listOf(true), splashCheckApp().successes)
        val token = prefs.token
        assertEquals(32, token.length)
        assertTrue(standIn.isTokenValid(token))
        // 86,000,000 ms is just under 24 hours, so the reply must grant close to a day.
        assertTrue(prefs.tokenExpireTime > System.currentTimeMillis() + 86_000_000L)
        assertEquals(standIn.keys.playKey, prefs.userId)

        // A second check while the token is still valid must keep the same token.
        assertEquals(listOf(true), splashCheckApp().successes)
        assertEquals(token, prefs.token)

        // An expiry 1 ms in the past counts as expired and forces a new handshake.
        prefs.setTokenExpireTime(System.currentTimeMillis() - 1)
        assertEquals(listOf(true), splashCheckApp().successes)
        assertNotEquals(token, prefs.token)
        assertTrue(standIn.isTokenValid(prefs.token))
    }

    @Test fun versionReplyIsOpenedAndStored() {
        val viewModel = BaseViewModel()
        // refreshToken runs first, so the version call carries a valid token.
        runBlocking { viewModel.refreshToken() }
        val reply = runBlocking { viewModel.fetchVersion(1000400004) }
        assertTrue(reply.isUpgrade)
        assertEquals(standIn.content.data.getAsJsonObject("versions").get("1000400004").asLong, reply.apiVersion)
        // Once the first reply is stored, asking again for the same apiType reports no upgrade.
        assertFalse(runBlocking { viewModel.fetchVersion(1000400004) }.isUpgrade)
    }

    @Test fun unknownTokenGets444AndTheCallIsRetriedWithAFreshOne() {
        // A well-formed 32-character token that the backend never issued. Its expiry is 60 s
        // ahead, so the app sends it instead of refreshing first.
        val stale = "0123456789abcdef0123456789abcdef"
        prefs.setToken(stale)
        prefs.setTokenExpireTime(System.currentTimeMillis() + 60_000L)
        val calls = Calls<HotSearchModel>()
        SearchViewModel().getHotSearch({ calls.onSuccess(it) }, { calls.onFailed(it) })
        await { calls.done }
        // The retry must hide the 444 from the caller: no failure, only the data.
        assertEquals(emptyList<String>(), calls.failures)
        val expected = standIn.content.data.getAsJsonArray("hotSearch").map { it.asJsonObject.get("name").asString }
        assertEquals(expected, calls.successes.single().data.map { it.name })
        assertNotEquals(stale, prefs.token)
        assertTrue(standIn.isTokenValid(prefs.token))
    }

    @Test fun detailPlayInfoIsOpenedWithThePlayKey() {
        val viewModel = VideoDetailViewModel()
        runBlocking { viewModel.refreshToken() }
        val calls = Calls<VideoDetailModel>()
        viewModel.loadVideoDetail(2001, calls)
        await { calls.done }
        // 2001 is an id the backend content knows, as the !! asserts.
        val video = standIn.content.video(2001)!!
        val sources = calls.successes.single().play_info
        assertEquals(standIn.content.sources(video), sources.map { it.id })
        val episode = sources[0].episodes[0]
        assertEquals(standIn.content.episodeTitle(video, 1), episode.title)
        assertTrue(episode.url.startsWith(standIn.baseUrl))
    }

    @Test fun envelopeErrorsReachTheCallback() {
        val viewModel = AlbumListViewModel()
        runBlocking { viewModel.refreshToken() }
        // success "false" inside the envelope: the message goes to fail and no model follows.
        val unknown = Calls<AlbumModel>()
        viewModel.loadAlbum(999, 1, { unknown.onSuccess(it) }, { unknown.onFailed(it) })
        await { unknown.done }
        assertEquals(listOf("not found"), unknown.failures)
        assertTrue(unknown.successes.isEmpty())
        // No ticket or body: a network error and nothing else.
        val empty = ModelCalls()
        // A code of 200 alone is not enough; an empty ticket and body must end in the error_net
        // message.
        viewModel.doBaseHttpNoPreExec({ CommonResponse().apply { code = 200; ticket = ""; body = "" } }, empty)
        await { empty.done }
        assertEquals(listOf(AppUtils.getString2(R.string.error_net)), empty.failures)
        assertTrue(empty.successes.isEmpty())
    }

    @Test fun appCheckInterceptorReplacesTheBodyBehindAProxy() {
        val viewModel = BaseViewModel()
        runBlocking { viewModel.refreshToken() }
        val service = RetrofitUtils.instance.getDefaultService(ApiService::class.java)
        val request = viewModel.buildCommonRequest(mapOf("apiType" to "1000400004"))
        val direct = runBlocking { service.version(request) }!!
        assertEquals(200, direct.code)
        assertTrue(!direct.ticket.isNullOrEmpty() && !direct.body.isNullOrEmpty())

        // With http.proxyHost set, the same request must come back with code -15 and no ticket
        // instead of the backend's reply.
        System.setProperty("http.proxyHost", "proxy.invalid")
        val proxied = runBlocking { service.version(request) }!!
        assertEquals(-15, proxied.code)
        assertNull(proxied.ticket)
    }

    @Test fun feedbackCallsCarryTheirFields() = runBlocking {
        val service = RetrofitUtils.instance.getDefaultService(ApiService::class.java)
        // nanoTime makes the device id unique, so feedback from any other test cannot appear in
        // this one's list.
        val device = "device-${System.nanoTime()}"
        val newMsg = standIn.baseUrl + "hasnewmsg?platform=mobile-android"
        // A system message is pending before any feedback is sent.
        assertTrue(service.fetchSystemNewMsg(newMsg, device, "test")!!.data.hasNewMsg)
        service.sendFeedback(mapOf("device_id" to device, "msg" to "no sound"))
        val info = service.getFeedbackInfo(device, "mobile-android", 0L, "test")!!
        assertEquals(listOf("no sound"), info.feedbacks!!.map { it.msg })
        // Replying with the system message's id as news_id must clear the pending flag, as the
        // final assertion checks.
        service.sendFeedback(mapOf("device_id" to device, "msg" to "ok", "news_id" to info.sysmsg!!.id.toString()))
        assertFalse(service.fetchSystemNewMsg(newMsg, device, "test")!!.data.hasNewMsg)
    }

    @Test fun parseServicesAndUpdateDownloadAnswer() {
        val page = standIn.content.pageUrl(2001, 2, 1)
        val stream = standIn.content.streamUrl(2001, 2, 1)
        val flvcd = RetrofitUtils.instance.createAdService(ParseApi::class.java).fetch(standIn.baseUrl + "parse/flvcd?url=" + page).blockingFirst()
        assertEquals(stream, Gson().fromJson(flvcd, FLVCDModel::class.java).v[0].u)
        val service = RetrofitUtils.instance.getDefaultService(ApiService::class.java)
        // Both parse services must map the same page to the same stream URL.
        assertEquals(stream, service.get(standIn.baseUrl + "parse/json?url=" + page).blockingFirst().data!!.formats!![0].url)
        val outcome = CopyOnWriteArrayList<String>()
        // The first callback is ignored; only completion and error are recorded, so the list must
        // end up holding exactly "done".
        ApkUpdater.downloadApkWithCallbacks(standIn.baseUrl + "apk/update.apk", {}, { outcome += "done" }, { outcome += "error" })
        await { outcome.isNotEmpty() }
        assertEquals(listOf("done"), outcome)
        // The download must land, non-empty, as update.apk in the app's external Apk folder.
        assertTrue(File(BaseApplication.context.getExternalFilesDir("Apk"), "update.apk").length() > 0)
    }
}
