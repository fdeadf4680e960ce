/*
 * Converts text to UTF-8 bytes through ExoPlayer's Util helper.
 */
package util

import com.google.android.exoplayer2.util.Util

object StringUtils {
    /** UTF-8 bytes of the text, e.g. for the data of a download request. */
    fun toBytes(text: String): ByteArray = Util.getUtf8Bytes(text)
}
