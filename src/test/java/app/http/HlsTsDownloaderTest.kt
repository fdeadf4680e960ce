/*
 * Runs M3u8Parser and then HlsTsDownloader against a loopback HTTP server. The server's first
 * answer for the last segment is a 500, held back until the other three files have been served.
 * The parsed playlist goes straight into the downloader, and both report on the main looper, which
 * waitFor keeps running. The test expects the failed segment to be fetched again, a single
 * success, and each local file to hold exactly the bytes of its own URL.
 */
package app.http

import android.os.Looper
import app.download.DownloadListener
import callback.ParseCallback
import com.sun.net.httpserver.HttpServer
import model.M3u8Playlist
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * HlsTsDownloader as M3u8Downloader runs it: a parsed playlist whose first segment has an init
 * segment (EXT-X-MAP), served from a loopback server, and whose last segment fails once, after
 * every other file has arrived.
 */
@RunWith(RobolectricTestRunner::class)
class HlsTsDownloaderTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Counts down once each for init.mp4, seg0.ts and seg1.ts, after their responses are closed.
     */
    private val othersServed = CountDownLatch(3)
    /**
     * Requests for seg2.ts; the first one fails and the test expects exactly two.
     */
    private val lastSegmentRequests = AtomicInteger()

    /**
     * Each file's body names it, so a file written with another file's bytes shows up.
     */
    private fun bytes(name: String) = "data of $name".toByteArray()

    @Before fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Without a pool the handler runs on the server's one dispatcher thread, so the held
        // seg2.ts request would block the very files it waits for.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.createContext("/") { ex ->
            val name = ex.requestURI.path.substringAfterLast('/')
            val body = when (name) {
                "index.m3u8" -> """
                    #EXTM3U
                    #EXT-X-TARGETDURATION:4
                    #EXT-X-MAP:URI="init.mp4"
                    #EXTINF:4,
                    seg0.ts
                    #EXTINF:4,
                    seg1.ts
                    #EXTINF:4,
                    seg2.ts
                    #EXT-X-ENDLIST
                """.trimIndent().toByteArray()
                // The first request for the last segment fails once the others have been served.
                "seg2.ts" -> if (lastSegmentRequests.incrementAndGet() == 1) {
                    othersServed.await(10, TimeUnit.SECONDS)
                    // The 500 goes out half a second after the other files were answered, so it is
                    // the last response to arrive.
                    Thread.sleep(500)
                    null
                } else bytes(name)
                else -> bytes(name)
            }
            // A null body means status 500 with length -1, which sends headers and no body.
            ex.sendResponseHeaders(if (body == null) 500 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
            if (name != "index.m3u8" && name != "seg2.ts") othersServed.countDown()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After fun tearDown() = server.stop(0)

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails with "timed out" if the condition is still false after 15 seconds.
        assertTrue("timed out", done())
    }

    @Test fun aLastSegmentThatFailsOnceIsFetchedAgainAndEachFileHoldsItsOwnData() {
        var playlist: M3u8Playlist? = null
        M3u8Parser().parse("$base/index.m3u8", "clip", emptyMap(), object : ParseCallback {
            override fun onSuccess(m3u8: M3u8Playlist) { playlist = m3u8 }
            override fun onError(m3u8: M3u8Playlist) = throw AssertionError(m3u8.errorMessage)
        })
        waitFor { playlist != null }

        val outcome = mutableListOf<String>()
        HlsTsDownloader(object : DownloadListener {
            override fun onStart(videoUrl: String) {}
            override fun onProgress(videoUrl: String, currentByte: Long, progress: Float, totalBytes: Long) {}
            override fun onSuccess(videoUrl: String) { outcome += "success" }
            override fun onError(videoUrl: String, error: String) { outcome += "error $error" }
        }).start("$base/index.m3u8", playlist!!, emptyMap())
        waitFor { outcome.isNotEmpty() }

        assertEquals(listOf("success"), outcome)
        // Two requests mean the failed segment was fetched once more, and the single success came
        // only after that.
        assertEquals(2, lastSegmentRequests.get())
        val dir = File(M3u8PathManager.getTsListDir("clip")!!)
        // The init segment is stored as init_0.ts, apart from the numbered segment files.
        assertEquals("data of init.mp4", File(dir, "init_0.ts").readText())
        assertEquals((0..2).map { "data of seg$it.ts" }, (0..2).map { File(dir, "$it.ts").readText() })
    }
}
