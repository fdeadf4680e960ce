/*
 * encode writes one line of Base64 with no newlines, and decode takes the bytes of such text.
 */
package app.util

import android.util.Base64

/**
 * Text form of CipherHelper's AES ciphertext: Base64 without line breaks, as for the RSA parts.
 */
object TextCodec {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    fun decode(text: ByteArray): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
