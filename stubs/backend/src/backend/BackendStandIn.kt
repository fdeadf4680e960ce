/*
 * Stands in for the app's backend (api.ApiService: one POST path per method, named after it), for
 * the feedback host (http://api.example/hasnewmsg), the help pages (http://help.example/html/faq/),
 * the update host (downloadFile) and for the two third-party parse services the home config names
 * (an FLVCD-style parse and a generic JSON parse). The app reaches it when the Java system
 * properties app.host.backend / app.host.api / app.host.help / app.host.update point at it.
 *
 * checkApp checks the sign and issues 32-character tokens, remembered with their duration; every
 * other backend call must carry a known, unexpired token in its ticket (else code 444), its body is
 * decrypted with that token and its reply sealed under a fresh key. Content comes from data.json,
 * keys from keys.properties (both in stubs/backend). Everything answers HTTP 200 except unknown
 * paths and media (404) and segments made to fail (500, see failSegment).
 *
 * Start: BackendStandIn.start(port) (0 = a free loopback port) ... .stop(); or main(port [dir]),
 * which prints the port.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStandIn private constructor(private val server: HttpServer, dir: File) {
    private val gson = Gson()
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    val port: Int get() = server.address.port
    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"
    val keys = Keys(File(dir, "keys.properties"))
    val content = Content(File(dir, "data.json").readText(), baseUrl, keys)

    /** token -> expiry (epoch ms). */
    private val tokens = ConcurrentHashMap<String, Long>()

    /** device_id -> its feedback messages; device_id -> ids of the system messages it has read. */
    private val feedback = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val readMessages = ConcurrentHashMap<String, MutableSet<Int>>()

    private fun tokenDurationSeconds(): Long = content.data.get("tokenDuration")?.asLong ?: 86400L

    /** Whether [token] was issued here and has not expired. */
    fun isTokenValid(token: String): Boolean = (tokens[token] ?: 0L) > System.currentTimeMillis()

    /** Segment path (hls/<video>/<source>/<episode>/seg<n>.ts) -> how many more requests of it fail. */
    private val segmentFailures = ConcurrentHashMap<String, Int>()

    /**
     * Makes the next [times] requests of segment [index] of an episode fail with HTTP 500, as a
     * broken file on the media host would; later requests are served again.
     */
    fun failSegment(videoId: Long, source: Int, episode: Int, index: Int, times: Int = Int.MAX_VALUE) {
        segmentFailures["hls/$videoId/$source/$episode/seg$index.ts"] = times
    }

    fun clearSegmentFailures() {
        segmentFailures.clear()
        segmentDelayMs = 0
        slowEpisodes.clear()
    }

    /** Every segment is served [ms] after its request, as from a slow media host (0: at once). */
    @Volatile var segmentDelayMs = 0L

    /** Episode ("<video>/<source>/<episode>") -> ms its segments are served late, in place of [segmentDelayMs]. */
    val slowEpisodes = ConcurrentHashMap<String, Long>()

    /** Whether this request of [path] is one of the failures asked for (and counts it). */
    private fun takeSegmentFailure(path: String): Boolean {
        var failing = false
        segmentFailures.computeIfPresent(path) { _, left -> failing = left > 0; if (left > 1) left - 1 else null }
        return failing
    }

    /** Feedback stored for a device (for tests). */
    fun feedbackOf(deviceId: String): List<JsonObject> = feedback[deviceId]?.toList() ?: emptyList()

    /** device_id -> system messages sent to that device alone (support's replies to its feedback). */
    private val replies = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val lastMessageId = java.util.concurrent.atomic.AtomicInteger()

    /**
     * Support answers a device's feedback: a system message for that device, unread (hasnewmsg
     * true, sysmsg in getFeedbackInfo) until the app posts it back with its news_id.
     */
    fun reply(deviceId: String, content: String) {
        lastMessageId.compareAndSet(0, this.content.data.getAsJsonArray("systemMessages").maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0)
        replies.computeIfAbsent(deviceId) { CopyOnWriteArrayList() }.add(JsonObject().apply {
            addProperty("id", lastMessageId.incrementAndGet()); addProperty("content", content)
        })
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    init {
        server.executor = executor
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 200, json(error(500, "server error: ${e.message}")))
            } finally {
                exchange.close()
            }
        }
    }

    // ---------------------------------------------------------------- routing

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val query = parseForm(ex.requestURI.rawQuery)
        // The app's AppCheckInterceptor swaps the body of any call from a tampered or proxied
        // client for {"success":false,"code":-15,...}: such calls get code -15 whatever the path.
        val bytes = ex.requestBody.readBytes()
        ex.setStreams(ByteArrayInputStream(bytes), null)
        if (isClientCheckFailure(bytes)) return reply(ex, 200, json(error(-15, "client check failed")))
        when (path) {
            "checkApp" -> checkApp(ex)
            "version" -> envelope(ex) { r, _ -> JsonObject().apply { addProperty("apiVersion", version(r.str("apiType"))) } }
            "loadAds" -> envelope(ex) { _, _ -> content.data.getAsJsonObject("ads").deepCopy() }
            "checkUpgrade" -> envelope(ex) { _, _ -> upgrade(ex.requestHeaders.getFirst("version")?.toIntOrNull() ?: 0) }
            "fetchHome", "fetchHomeRemote" -> envelope(ex) { r, _ -> home(r) }
            "updateHomeItem" -> envelope(ex) { r, _ -> homeItems(r) }
            "hotSearch" -> envelope(ex) { _, _ -> JsonObject().apply { add("data", content.data.get("hotSearch").deepCopy()) } }
            "search", "searchBackup" -> envelope(ex) { r, _ ->
                val found = content.search(r.str("keyword") ?: "").map { content.detail(it, false) as JsonElement }
                content.page(found, r.int("page") ?: 1, r.int("pageSize") ?: 10)
            }
            "getCategoryContent", "getCategoryContentBackground", "getCategoryContentVip" -> envelope(ex) { r, q ->
                val genre = r.int("genreId") ?: q["id"]?.toIntOrNull() ?: 0
                val items = content.category(genre, r.int("feature") ?: 0, r.int("year") ?: 0).map { content.common(it) as JsonElement }
                JsonObject().apply { add("album", content.page(items, r.int("page") ?: 1, r.int("pageSize") ?: 24)) }
            }
            "getCategoryTag", "getCategoryTags" -> envelope(ex) { r, q ->
                val genre = r.int("genreId") ?: q["id"]?.toIntOrNull() ?: 0
                JsonObject().apply { add("data", content.data.getAsJsonObject("categoryTags").get(genre.toString())?.deepCopy() ?: JsonArray()) }
            }
            "viewAll" -> envelope(ex) { r, q -> content.album(r.long("id") ?: q["id"]?.toLongOrNull() ?: 0) }
            "unlockMore", "fetchUnlockList" -> envelope(ex) { _, _ -> JsonObject().apply { add("data", content.data.get("unlock").deepCopy()) } }
            "getVideoDetail" -> envelope(ex) { r, q -> videoOf(r, q)?.let { content.detail(it, true) } }
            "getGenuineVideoDetail" -> envelope(ex) { r, q -> videoOf(r, q)?.let { content.detail(it, true) } }
            "getVideoDetailPart", "getPartVideoDetail" -> envelope(ex) { r, q -> videoPart(r, q) }
            // The detail screen asks by its video's genre (type_id) and caches the answer per genre.
            "getVideoRecommend" -> envelope(ex) { r, q ->
                val genre = r.int("id") ?: q["id"]?.toIntOrNull() ?: 0
                JsonObject().apply { add("data", JsonArray().also { a -> content.recommendGenre(genre).forEach { a.add(content.common(it)) } }) }
            }
            // Calls of screens whose view-model code is still missing (same envelope).
            "homeTab" -> envelope(ex) { r, q -> content.homeTab(q["id"]?.toIntOrNull() ?: r.int("genreId") ?: 60, r.int("page") ?: 1) }
            "notice" -> envelope(ex) { r, _ -> notice(r.long("version") ?: 0L) }
            "limit" -> envelope(ex) { _, _ -> limit() }
            "verify" -> envelope(ex) { r, _ ->
                JsonObject().apply { addProperty("data", (r.str("txt") ?: "").trim() == content.data.get("verifyKeyword").asString) }
            }
            // Feedback: plain form requests and plain JSON replies.
            "hasnewmsg" -> reply(ex, 200, json(ok().apply {
                add("data", JsonObject().apply { addProperty("hasNewMsg", unreadMessage(query["device_id"] ?: "") != null) })
            }))
            "sendFeedback" -> sendFeedback(ex)
            "getFeedbackInfo" -> {
                val form = parseForm(String(ex.requestBody.readBytes(), Charsets.UTF_8))
                reply(ex, 200, json(feedbackInfo(form["device_id"] ?: "")))
            }
            // Parse services.
            "parse/flvcd" -> reply(ex, 200, json(flvcd(targetUrl(ex))))
            "parse/json" -> reply(ex, 200, json(pvUrl(targetUrl(ex))))
            else -> media(ex, path)
        }
    }

    // ---------------------------------------------------------------- envelope

    private fun ok() = JsonObject().apply { addProperty("code", 200); addProperty("success", "true"); addProperty("msg", "ok") }

    private fun error(code: Int, msg: String) =
        JsonObject().apply { addProperty("code", code); addProperty("success", "false"); addProperty("msg", msg) }

    private fun isClientCheckFailure(bytes: ByteArray): Boolean = try {
        val body = JsonParser.parseString(String(bytes, Charsets.UTF_8))
        body.isJsonObject && body.asJsonObject.int("code") == -15 && !body.asJsonObject.has("ticket")
    } catch (e: Exception) {
        false
    }

    private fun readJson(ex: HttpExchange): JsonObject? = try {
        JsonParser.parseString(String(ex.requestBody.readBytes(), Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: Exception) {
        null
    }

    /** A reply sealed for the app: a fresh key under the client key in ticket, [model] under it in body. */
    private fun seal(model: JsonObject): JsonObject {
        val key = Envelope.randomString(32)
        return ok().apply {
            addProperty("ticket", Envelope.sealTicket(keys.clientPublicKey, key))
            addProperty("body", Envelope.encrypt(key, gson.toJson(model)))
        }
    }

    /**
     * Opens a CommonRequest: the ticket gives the token, which must be known and unexpired (else
     * code 444); the body decrypted with it is the inner request for [handler]. A null answer is a
     * failure model (success "false", code 404) inside the envelope.
     */
    private fun envelope(ex: HttpExchange, handler: (JsonObject, Map<String, String>) -> JsonObject?) {
        val request = readJson(ex) ?: return reply(ex, 200, json(error(400, "bad request")))
        val ticket = request.str("ticket")
        val body = request.str("body")
        if (ticket.isNullOrEmpty() || body.isNullOrEmpty()) return reply(ex, 200, json(error(400, "missing ticket or body")))
        val token = try {
            Envelope.openTicket(keys.serverPrivateKey, ticket)
        } catch (e: Exception) {
            return reply(ex, 200, json(error(400, "bad ticket")))
        }
        if (!isTokenValid(token)) return reply(ex, 200, json(error(444, "token expired")))
        val inner = try {
            JsonParser.parseString(Envelope.decrypt(token, body)).asJsonObject
        } catch (e: Exception) {
            return reply(ex, 200, json(error(400, "bad body")))
        }
        val query = parseForm(ex.requestURI.rawQuery)
        val model = handler(inner, query) ?: error(404, "not found")
        if (!model.has("success")) model.addProperty("success", "true")
        reply(ex, 200, json(seal(model)))
    }

    /** checkApp: a plain CheckAppRequest whose sign is md5(method05, appId, appSecret, timestamp, method06). */
    private fun checkApp(ex: HttpExchange) {
        val request = readJson(ex) ?: return reply(ex, 200, json(error(400, "bad request")))
        val appId = request.str("appId")
        val timestamp = request.get("timestamp")?.takeIf { !it.isJsonNull }?.asString
        val expected = Envelope.md5(keys.signPrefix, appId, keys.appSecret, timestamp, keys.deviceId)
        if (appId != keys.appId || timestamp.isNullOrEmpty() || request.str("sign") != expected) {
            return reply(ex, 200, json(error(403, "sign mismatch")))
        }
        val token = Envelope.randomString(32)
        val duration = tokenDurationSeconds()
        tokens[token] = System.currentTimeMillis() + duration * 1000
        val flags = content.data.getAsJsonObject("checkApp")
        val model = JsonObject().apply {
            addProperty("success", "true")
            addProperty("data", token)
            addProperty("duration", duration)
            addProperty("eo", flags.get("eo").asBoolean)
            // uid is the play key: one of the two detail screens opens playInfo with the stored user id.
            addProperty("uid", keys.playKey)
            addProperty("tf", flags.get("tf").asString)
            addProperty("ap", flags.get("ap").asBoolean)
        }
        reply(ex, 200, json(seal(model)))
    }

    // ---------------------------------------------------------------- backend calls

    private fun version(apiType: String?): Long =
        content.data.getAsJsonObject("versions").get(apiType ?: "")?.asLong ?: -1L

    /** UpgradeResponse: the upgrade when its versionNumber is above the caller's version header, else data null. */
    private fun upgrade(clientVersion: Int): JsonObject {
        val upgrade = content.data.getAsJsonObject("upgrade")
        return JsonObject().apply {
            if (upgrade.get("versionNumber").asInt > clientVersion) add("data", upgrade.deepCopy()) else add("data", JsonNull.INSTANCE)
        }
    }

    private fun home(request: JsonObject) = JsonObject().apply {
        val home = content.data.getAsJsonObject("home")
        addProperty("aoe", home.get("aoe").asString)
        addProperty("isOpenCheckIn", home.get("isOpenCheckIn").asInt)
        add("genres", content.data.get("genres").deepCopy())
        add("analysis", content.data.get("analysis").deepCopy())
        addProperty("shareUrl", home.get("shareUrl").asString)
        addProperty("abc", request.int("abc") ?: 0)
    }

    /** HomeItemUpdateModel: fresh pic and progress for the listed video ids that exist. */
    private fun homeItems(request: JsonObject) = JsonObject().apply {
        val list = JsonArray()
        request.getAsJsonArray("videoIds")?.mapNotNull { content.video(it.asLong) }?.forEach { v ->
            list.add(JsonObject().apply {
                addProperty("id", v.get("id").asLong)
                addProperty("name", v.get("name").asString)
                addProperty("pic", content.poster(v))
                addProperty("update_progress", v.get("update_progress").asString)
            })
        }
        add("data", list)
    }

    private fun videoOf(request: JsonObject, query: Map<String, String>): JsonObject? {
        val id = request.long("id") ?: query["id"]?.toLongOrNull() ?: return null
        return content.video(id)
    }

    /**
     * VideoVersionModel / PartVideoDetailResponse: errCode 404 for an unknown video, -1 when the
     * caller's version is current, else 0 with the parts that change (playInfo, eps, progress, locks).
     */
    private fun videoPart(request: JsonObject, query: Map<String, String>): JsonObject {
        val id = request.long("id") ?: query["id"]?.toLongOrNull() ?: 0L
        val v = content.video(id)
        val known = request.str("version") ?: request.str("vodVersion") ?: request.str("times")
        return JsonObject().apply {
            addProperty("videoId", id)
            when {
                v == null -> { addProperty("errCode", 404); add("data", JsonNull.INSTANCE) }
                known == v.get("version").asString -> { addProperty("vodVersion", v.get("version").asLong); addProperty("errCode", -1) }
                else -> {
                    addProperty("vodVersion", v.get("version").asLong)
                    addProperty("errCode", 0)
                    add("data", JsonObject().apply {
                        addProperty("playInfo", content.playInfo(v))
                        addProperty("eps", content.episodeCount(v))
                        addProperty("update_progress", v.get("update_progress").asString)
                        addProperty("lockEps", v.get("lockEps").asInt)
                    })
                }
            }
        }
    }

    /** Notice: the notice when it is newer than the caller's version, else notice null. */
    private fun notice(known: Long): JsonObject {
        val config = content.data.getAsJsonObject("notice")
        return JsonObject().apply {
            addProperty("noticeSwitch", config.get("noticeSwitch").asBoolean)
            addProperty("version", config.get("version").asLong)
            if (config.get("version").asLong > known) add("notice", config.get("notice").deepCopy()) else add("notice", JsonNull.INSTANCE)
        }
    }

    /** LimitEntity, with av listing each home tab's current version. */
    private fun limit(): JsonObject = content.data.getAsJsonObject("limit").deepCopy().apply {
        add("av", JsonArray().also { av ->
            content.data.getAsJsonArray("genres").forEach { g ->
                val id = g.asJsonObject.get("id").asInt
                av.add(JsonObject().apply {
                    addProperty("id", id); addProperty("apiType", 1000400001); addProperty("version", content.tabVersion(id).toString())
                })
            }
        })
    }

    // ---------------------------------------------------------------- feedback

    private fun unreadMessage(deviceId: String): JsonObject? {
        val read = readMessages[deviceId] ?: emptySet<Int>()
        return (content.data.getAsJsonArray("systemMessages").map { it.asJsonObject } + replies[deviceId].orEmpty())
            .firstOrNull { it.get("id").asInt !in read }
    }

    private fun feedbackInfo(deviceId: String) = ok().apply {
        add("feedbacks", JsonArray().also { list -> feedbackOf(deviceId).forEach { list.add(it) } })
        add("sysmsg", unreadMessage(deviceId)?.deepCopy() ?: JsonNull.INSTANCE)
    }

    /**
     * Stores a message (roleId 1, actionDate in seconds) with the sender's platform, channel and
     * version; a post with a news_id marks that system message read and keeps it in the history as
     * the system's (roleId 2).
     */
    private fun sendFeedback(ex: HttpExchange) {
        val form = parseForm(String(ex.requestBody.readBytes(), Charsets.UTF_8))
        val deviceId = form["device_id"]
        val msg = form["msg"]
        if (deviceId.isNullOrEmpty() || msg.isNullOrEmpty()) return reply(ex, 200, json(error(400, "device_id and msg are required")))
        val millis = form["action_date"]?.toLongOrNull() ?: System.currentTimeMillis()
        feedback.computeIfAbsent(deviceId) { CopyOnWriteArrayList() }.add(JsonObject().apply {
            addProperty("msg", msg); addProperty("roleId", if (form["news_id"] != null) 2 else 1); addProperty("actionDate", millis / 1000)
            for (field in listOf("platform", "channel", "version_number", "version_code")) addProperty(field, form[field])
        })
        form["news_id"]?.toIntOrNull()?.let { readMessages.computeIfAbsent(deviceId) { ConcurrentHashMap.newKeySet() }.add(it) }
        reply(ex, 200, json(feedbackInfo(deviceId)))
    }

    // ---------------------------------------------------------------- parse services

    /** The address to parse: everything after "url=" (the app appends it unencoded). */
    private fun targetUrl(ex: HttpExchange): String {
        val raw = ex.requestURI.rawQuery ?: return ""
        val value = raw.substringAfter("url=", "")
        return try { URLDecoder.decode(value, "UTF-8") } catch (e: Exception) { value }
    }

    /** FLVCD-style answer: a direct stream in V[0].U, or error "1". */
    private fun flvcd(url: String): JsonObject {
        val key = content.resolvePage(url) ?: return JsonObject().apply { addProperty("error", "1") }
        val v = content.video(key.first)!!
        return JsonObject().apply {
            addProperty("TYPE", "DIRECT")
            addProperty("source", "stand-in")
            add("V", JsonArray().also { list ->
                list.add(JsonObject().apply {
                    addProperty("U", content.streamUrl(key.first, key.second, key.third))
                    addProperty("C", "")
                    addProperty("duration", content.segments(v) * Media.SEGMENT_SECONDS)
                    addProperty("post_key", "")
                })
            })
            addProperty("error", "0")
        }
    }

    /** Generic JSON parse answer (PVUrlModel): code 0 with the stream as the first format, or code 404. */
    private fun pvUrl(url: String): JsonObject {
        val key = content.resolvePage(url) ?: return JsonObject().apply { addProperty("code", 404) }
        val v = content.video(key.first)!!
        val stream = content.streamUrl(key.first, key.second, key.third)
        return JsonObject().apply {
            addProperty("code", 0)
            add("data", JsonObject().apply {
                addProperty("id", key.first)
                addProperty("title", "${v.get("name").asString} ${content.episodeTitle(v, key.third)}")
                addProperty("retry", 0)
                addProperty("url", url)
                add("formats", JsonArray().also { list ->
                    list.add(JsonObject().apply {
                        addProperty("format", "m3u8")
                        addProperty("url", stream)
                        add("http_headers", JsonObject().apply {
                            addProperty("Referer", url)
                            addProperty("User-Agent", "Mozilla/5.0 (stand-in)")
                        })
                    })
                })
            })
        }
    }

    // ---------------------------------------------------------------- pages and media

    private fun media(ex: HttpExchange, path: String) {
        val parts = path.split('/')
        when {
            parts.size == 5 && parts[0] == "hls" -> {
                val (video, source, episode) = Triple(parts[1].toLongOrNull() ?: -1, parts[2].toIntOrNull() ?: -1, parts[3].toIntOrNull() ?: -1)
                if (!content.hasEpisode(video, source, episode)) return notFound(ex)
                val segments = content.segments(content.video(video)!!)
                val file = parts[4]
                if (file == "index.m3u8") return reply(ex, 200, Media.playlist(segments).toByteArray(), "application/vnd.apple.mpegurl")
                val index = Regex("""seg(\d+)\.ts""").matchEntire(file)?.groupValues?.get(1)?.toIntOrNull()
                if (index == null || index >= segments) return notFound(ex)
                if (takeSegmentFailure(path)) return reply(ex, 500, json(error(500, "segment unavailable")))
                val delayMs = slowEpisodes["$video/$source/$episode"] ?: segmentDelayMs
                if (delayMs > 0) Thread.sleep(delayMs)
                reply(ex, 200, Media.segment(index, video * 1000 + source * 100 + episode), "video/mp2t")
            }
            parts.size == 4 && parts[0] == "page" -> {
                val key = content.resolvePage(baseUrl + path) ?: return notFound(ex)
                val stream = content.streamUrl(key.first, key.second, key.third)
                reply(ex, 200, "<html><body><video src=\"$stream\" controls></video></body></html>".toByteArray(), "text/html; charset=utf-8")
            }
            parts.size == 2 && parts[0] == "img" -> {
                val id = parts[1].removeSuffix(".png").toLongOrNull() ?: return notFound(ex)
                reply(ex, 200, Media.poster(id), "image/png")
            }
            path == "apk/update.apk" -> {
                val upgrade = content.data.getAsJsonObject("upgrade")
                reply(ex, 200, Media.apk(upgrade.get("versionCode").asString, upgrade.get("versionNumber").asInt), "application/vnd.android.package-archive")
            }
            path == "html/faq/${keys.appId}.html" ->
                reply(ex, 200, "<html><body><h1>常见问题</h1><p>播放失败时请切换线路后重试。</p></body></html>".toByteArray(), "text/html; charset=utf-8")
            parts.size == 2 && parts[0] == "notice" -> {
                val notice = content.data.getAsJsonObject("notice").getAsJsonObject("notice")
                if (parts[1] != notice.get("version").asString) return notFound(ex)
                reply(ex, 200, "<html><body><h1>${notice.get("title").asString}</h1><p>${notice.get("txt").asString}</p></body></html>".toByteArray(), "text/html; charset=utf-8")
            }
            else -> notFound(ex)
        }
    }

    private fun notFound(ex: HttpExchange) = reply(ex, 404, json(error(404, "not found")))

    // ---------------------------------------------------------------- plumbing

    private fun json(model: JsonObject) = gson.toJson(model).toByteArray(Charsets.UTF_8)

    private fun reply(ex: HttpExchange, status: Int, bytes: ByteArray, type: String = "application/json; charset=utf-8") {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.set("Content-Length", bytes.size.toString())
            ex.sendResponseHeaders(status, -1)
            return
        }
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        /** stubs/backend, found from the working directory upwards unless the backend.dir property names it. */
        @JvmStatic
        fun defaultDir(): File {
            System.getProperty("backend.dir")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val candidate = File(dir, "stubs/backend")
                if (File(candidate, "data.json").isFile) return candidate
                dir = dir.parentFile
            }
            throw IllegalStateException("stubs/backend/data.json not found; set -Dbackend.dir")
        }

        /** Starts the stand-in on 127.0.0.1:[port] (0 = a free port). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dir: File = defaultDir()): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val standIn = BackendStandIn(server, dir)
            server.start()
            return standIn
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.getOrNull(0)?.toIntOrNull() ?: 0, args.getOrNull(1)?.let { File(it) } ?: defaultDir())
            println(standIn.port)
        }

        internal fun parseForm(raw: String?): Map<String, String> {
            if (raw.isNullOrEmpty()) return emptyMap()
            return raw.split('&').filter { it.isNotEmpty() }.associate { pair ->
                val name = pair.substringBefore('=')
                val value = pair.substringAfter('=', "")
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
        }
    }
}

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
private fun JsonObject.int(name: String): Int? = try { get(name)?.takeIf { !it.isJsonNull }?.asInt } catch (e: Exception) { null }
private fun JsonObject.long(name: String): Long? = try { get(name)?.takeIf { !it.isJsonNull }?.asLong } catch (e: Exception) { null }
