/*
 * Serves a master playlist, a variant and a key from a loopback HTTP server and checks what
 * M3u8Parser.parse hands back to its callback. Each request path is looked up in the files map,
 * and the parse helper runs the main looper until the callback fires. The first test follows the
 * master to a variant and checks every segment field, the stored key and the proxy playlist. It
 * then stops the server and parses again from the cache. The second test feeds missing, malformed
 * and non-HTTP playlists.
 */
package app.http

import android.os.Looper
import callback.ParseCallback
import com.sun.net.httpserver.HttpServer
import model.M3u8Playlist
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/**
 * M3u8Parser.parse as M3u8Downloader calls it, against playlists served from a loopback server:
 * a master playlist is followed to its richest variant, whose segments, key, map and relative
 * URLs are read, the key fetched and the playlist cached for the next parse.
 */
@RunWith(RobolectricTestRunner::class)
class M3u8ParserTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val key = ByteArray(16) { it.toByte() }
    /**
     * Request path to response body; a path not in the map gets a 404 with no body, which the
     * error test relies on.
     */
    private val files = mutableMapOf<String, ByteArray>()

    @Before fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = files[ex.requestURI.path]
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        // The I-frame entry is not a variant; of the two variants, the one with bandwidth
        // 2,500,000 is expected to win over 800,000.
        files["/master.m3u8"] = """
            #EXTM3U
            #EXT-X-I-FRAME-STREAM-INF:BANDWIDTH=90000,URI="iframes.m3u8"
            #EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720
            hi/index.m3u8
            #EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360
            low/index.m3u8
        """.trimIndent().toByteArray()
        // Relative URIs here resolve against /hi/, and ../keys/k.bin against its parent; the
        // second segment is already absolute and keeps its query.
        files["/hi/index.m3u8"] = """
            #EXTM3U
            #EXT-X-VERSION:6
            #EXT-X-TARGETDURATION:10
            #EXT-X-MEDIA-SEQUENCE:7
            #EXT-X-MAP:URI="init.mp4",BYTERANGE="720@0"
            #EXT-X-KEY:METHOD=AES-128,URI="../keys/k.bin",IV=0x0102
            #EXTINF:9.5,
            seg0.ts
            #EXT-X-DISCONTINUITY
            #EXTINF:4,
            $base/abs/seg1.ts?t=1
            #EXT-X-ENDLIST
        """.trimIndent().toByteArray()
        files["/keys/k.bin"] = key
    }

    @After fun tearDown() = server.stop(0)

    private fun parse(url: String, name: String): Pair<String, M3u8Playlist> {
        var result: Pair<String, M3u8Playlist>? = null
        M3u8Parser().parse(url, name, emptyMap(), object : ParseCallback {
            override fun onSuccess(m3u8: M3u8Playlist) { result = "success" to m3u8 }
            override fun onError(m3u8: M3u8Playlist) { result = "error" to m3u8 }
        })
        // Polls for up to 10 seconds, running the main looper so a posted callback can land.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result ?: throw AssertionError("no result for $url")
    }

    @Test fun masterPlaylistLeadsToTheRichestVariantsSegments() {
        val (outcome, m3u8) = parse("$base/master.m3u8", "film")
        assertEquals("success", outcome)
        assertEquals("$base/hi/index.m3u8", m3u8.finalUrl)
        assertEquals(listOf("$base/hi/seg0.ts", "$base/abs/seg1.ts?t=1"), m3u8.segments.map { it.url })
        // Sequence numbers start at the MEDIA-SEQUENCE value, 7, and count up one per segment.
        assertEquals(listOf(7, 8), m3u8.segments.map { it.sequence })
        val (first, second) = m3u8.segments
        assertEquals(9.5f, first.duration)
        assertEquals("AES-128" to "$base/keys/k.bin", first.keyMethod to first.keyUri)
        assertEquals("0x0102", first.keyIv)
        assertEquals("$base/hi/init.mp4" to "720@0", first.mapUri to first.mapByteRange)
        assertFalse(first.discontinuity)
        // Key and map apply to the segment under them only; the discontinuity to the next.
        assertTrue(second.discontinuity && !second.hasKey && !second.hasMap)
        assertEquals(6 to 10f, m3u8.version to m3u8.targetDuration)
        assertTrue(m3u8.endList && m3u8.parsed)
        assertArrayEquals(key, File(M3u8PathManager.getKeysDir("film"), first.keyFileName).readBytes())
        // The proxy playlist the player reads offline points at the local key and segment files.
        val proxy = File(M3u8PathManager.getProxyM3u8Path("film")!!).readText()
        assertTrue(proxy.contains("URI=\"${M3u8PathManager.getKeysDir("film")}/local.key\",IV=0x0102"))
        // 1.ts is the second segment's local file, named by its place in the list, not by its
        // sequence number 8.
        assertTrue(proxy.contains("${M3u8PathManager.getTsListDir("film")}/1.ts"))

        // The next parse of the same item comes from the cache, with the same base URL.
        server.stop(0)
        val (again, cached) = parse("$base/master.m3u8", "film")
        assertEquals("success", again)
        assertEquals(m3u8.segments.map { it.url }, cached.segments.map { it.url })
        assertEquals(listOf(7, 8), cached.segments.map { it.sequence })
    }

    @Test fun unreadableOrMalformedPlaylistsReportAnError() {
        val (missing, notFound) = parse("$base/none.m3u8", "missing")
        assertEquals("error", missing)
        // A 404 still reaches onError, with no segments and a message set.
        assertTrue(notFound.segments.isEmpty() && !notFound.errorMessage.isNullOrEmpty())

        // BANDWIDTH=high is not a number, which fails the master playlist and leaves streams null.
        files["/bad.m3u8"] = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=high\nv.m3u8\n".toByteArray()
        val (bad, malformed) = parse("$base/bad.m3u8", "bad")
        assertEquals("error", bad)
        assertTrue(malformed.segments.isEmpty())
        assertNull(malformed.streams)

        // An ftp URL also ends in onError.
        assertEquals("error", parse("ftp://127.0.0.1/x.m3u8", "scheme").first)
    }
}
