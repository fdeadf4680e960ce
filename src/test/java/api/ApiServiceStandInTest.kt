package api

import backend.BackendStandIn
import backend.Envelope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solbelio.note.model.CheckResponse
import com.solbelio.note.model.CommonResponse
import com.solbelio.note.request.CheckAppRequest
import com.solbelio.note.request.CommonRequest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/** api.ApiService and api.ParseApi against the backend stand-in, with the app's key assets. */
class ApiServiceStandInTest {
    private lateinit var standIn: BackendStandIn
    private lateinit var service: ApiService
    private fun asset(n: Int) = File("src/main/assets/method0$n.crt").readText().trim()
    private val serverKey by lazy { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(asset(1)))) }
    private val clientKey by lazy { KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(asset(2)))) }

    @Before fun setUp() {
        standIn = BackendStandIn.start(0)
        service = Retrofit.Builder().baseUrl(standIn.baseUrl).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService::class.java)
    }

    @After fun tearDown() = standIn.stop()

    private fun open(response: CommonResponse?): String {
        assertEquals(200, response!!.code)
        return Envelope.decrypt(Envelope.openTicket(clientKey, response.ticket!!), response.body!!)
    }

    private fun checkApp(): String {
        val ts = System.currentTimeMillis()
        val sign = Envelope.md5(asset(5), asset(3), asset(4), ts.toString(), asset(6))
        val reply = Gson().fromJson(open(runBlocking { service.checkApp(CheckAppRequest(asset(3), ts, sign)) }), CheckResponse::class.java)
        assertEquals(32, reply.data!!.length)
        assertTrue(standIn.isTokenValid(reply.data!!))
        return reply.data!!
    }

    private fun request(token: String, inner: Any) = CommonRequest().apply {
        ticket = Envelope.sealTicket(serverKey, token)
        body = Envelope.encrypt(token, Gson().toJson(inner))
    }

    @Test fun tokenAndEnvelope() {
        val bad = runBlocking { service.checkApp(CheckAppRequest(asset(3), 1L, "0")) }!!
        assertTrue(bad.body == null && bad.code == 403)
        val rx = service.checkAppRx(CheckAppRequest(asset(3), 5L, Envelope.md5(asset(5), asset(3), asset(4), "5", asset(6)))).blockingFirst()
        assertEquals(32, JsonParser.parseString(open(rx)).asJsonObject.get("data").asString.length)
        val token = checkApp()
        assertEquals(444, runBlocking { service.version(request(Envelope.randomString(), mapOf("apiType" to "1000400004"))) }!!.code)
        val version = JsonParser.parseString(open(runBlocking { service.version(request(token, mapOf("apiType" to "1000400004"))) })).asJsonObject
        assertEquals(5L, version.get("apiVersion").asLong)
        val found = JsonParser.parseString(open(runBlocking { service.search(request(token, mapOf("keyword" to "悬疑", "page" to 1, "pageSize" to 10))) })).asJsonObject
        assertEquals(2, found.get("count").asInt)
    }

    @Test fun detailPlaysThroughParseAndHls() {
        val token = checkApp()
        val detail = JsonParser.parseString(open(runBlocking { service.getVideoDetail(2001, request(token, mapOf("id" to 2001))) })).asJsonObject
        val sources = JsonParser.parseString(Envelope.decrypt(asset(7), detail.get("playInfo").asString)).asJsonArray
        val parsed = sources.map { it.asJsonObject }.first { it.get("id").asInt == 2 }
        val page = parsed.getAsJsonArray("episodes")[0].asJsonObject.get("url").asString
        val parse = Retrofit.Builder().baseUrl(standIn.baseUrl).addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ParseApi::class.java)
        val stream = JsonParser.parseString(parse.fetch(standIn.baseUrl + "parse/flvcd?url=" + page).blockingFirst())
            .asJsonObject.getAsJsonArray("V")[0].asJsonObject.get("U").asString
        assertEquals(stream, service.get(standIn.baseUrl + "parse/json?url=" + page).blockingFirst().data!!.formats!![0].url)
        val http = OkHttpClient()
        assertTrue(http.newCall(Request.Builder().url(stream).build()).execute().body!!.string().startsWith("#EXTM3U"))
        val ts = http.newCall(Request.Builder().url(stream.replace("index.m3u8", "seg0.ts")).build()).execute().body!!.bytes()
        assertTrue(ts.size % 188 == 0 && ts[0] == 0x47.toByte())
        assertTrue(service.downloadFile(standIn.baseUrl + "apk/update.apk").execute().body()!!.contentLength() > 0)
    }

    @Test fun feedbackIsStored() = runBlocking {
        val newMsg = standIn.baseUrl + "hasnewmsg?platform=mobile-android"
        assertTrue(service.fetchSystemNewMsg(newMsg, "dev-1", "test")!!.data.hasNewMsg)
        service.sendFeedback(mapOf("device_id" to "dev-1", "msg" to "no sound", "action_date" to "1700000000000"))
        val info = service.getFeedbackInfo("dev-1", "mobile-android", 1700000000000, "test")!!
        assertEquals("no sound", info.feedbacks!![0].msg)
        assertNotNull(info.sysmsg)
        service.sendFeedback(mapOf("device_id" to "dev-1", "msg" to "ok", "news_id" to info.sysmsg!!.id.toString()))
        assertFalse(service.fetchSystemNewMsg(newMsg, "dev-1", "test")!!.data.hasNewMsg)
    }
}
