/*
 * Checks CipherHelper's AES and RSA helpers against Envelope, the backend side, using the key
 * pairs loaded from keys.properties. AES runs under the 32-character token stored in AppPrefs.
 * Requests carry that token sealed with the server's public key. Responses carry a random key
 * sealed for the app, which parseResponse opens before decrypting the body.
 */
package app.util

import app.video.detail.BaseViewModel
import backend.Envelope
import backend.Keys
import com.solbelio.note.model.CheckResponse
import com.solbelio.note.model.CommonResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64

/**
 * CipherHelper's AES and RSA parts as the request/response envelope of BaseViewModel uses them,
 * with the backend's halves of the key pairs (stubs/backend/keys.properties) on the other side.
 */
@RunWith(RobolectricTestRunner::class)
class CipherHelperTest {
    private val keys = Keys(File("stubs/backend/keys.properties"))
    private val token = "0123456789abcdefFEDCBA9876543210"
    /**
     * The JSON holds non-ASCII text, so a round trip also checks the text encoding on both sides.
     */
    private val json = """{"data":"悬疑 ok","uid":"7"}"""

    /**
     * encryptAes and decryptAes read their key from this stored token; tearDown clears it.
     */
    @Before fun setUp() { AppPrefs.getInstance().token = token }

    @After fun tearDown() = AppPrefs.getInstance().clearAll()

    @Test fun aesRoundTripUnderA32CharKey() {
        val sealed = CipherHelper.encryptAes(json)!!
        assertNotEquals(json, sealed)
        assertEquals(json, CipherHelper.decryptAes(sealed))
        assertEquals(json, CipherHelper.decryptAesWithKey(sealed, token))
        assertEquals(json, Envelope.decrypt(token, sealed))
        // A wrong or short key gives null, as does a short stored token.
        assertNull(CipherHelper.decryptAesWithKey(sealed, token.reversed()))
        assertNull(CipherHelper.decryptAesWithKey(sealed, token.take(31)))
        AppPrefs.getInstance().token = token.take(16)
        assertNull(CipherHelper.decryptAes(sealed))
    }

    @Test fun requestEnvelopeOpensOnTheServer() {
        val request = BaseViewModel().buildCommonRequest(mapOf("keyword" to "悬疑"))
        // The ticket opens to the token itself, which is also the AES key of the body.
        assertEquals(token, Envelope.openTicket(keys.serverPrivateKey, request.ticket))
        assertEquals("""{"keyword":"悬疑"}""", Envelope.decrypt(token, request.body))
        assertEquals("pay", Envelope.openTicket(keys.serverPrivateKey, CipherHelper.encryptWithPublicKey("pay")!!))
    }

    @Test fun responseEnvelopeOpensWithTheAppsPrivateKey() {
        val vm = BaseViewModel()
        // rand acts as the per-reply key: sealed for the client's public key in the ticket and
        // used to encrypt the body.
        val rand = Envelope.randomString()
        val reply = CommonResponse().apply {
            ticket = Envelope.sealTicket(keys.clientPublicKey, rand)
            body = Envelope.encrypt(rand, json)
        }
        assertEquals("悬疑 ok" to "7", vm.parseResponse(reply, CheckResponse::class.java)!!.let { it.data to it.uid })
        // decryptBody works under playKey, not under a key from a ticket.
        assertEquals(json, vm.decryptBody(Envelope.encrypt(keys.playKey, json)))

        // A ticket sealed for another key pair, or a missing body, opens to nothing.
        val foreign = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        reply.ticket = Envelope.sealTicket(foreign.public, rand)
        assertNull(CipherHelper.decryptWithPrivateKey(reply.ticket))
        assertNull(vm.parseResponse(reply, CheckResponse::class.java))
        assertNull(vm.parseResponse(CommonResponse().apply { ticket = Base64.getEncoder().encodeToString(ByteArray(128)) }, CheckResponse::class.java))
    }
}
