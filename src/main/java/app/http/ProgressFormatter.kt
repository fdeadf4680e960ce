/*
 * Stateless helpers. formatSize and formatSpeed turn byte counts into text. HeaderCodec turns a
 * header map into a JSON object string and back, and holds the regex, URL and content-type checks
 * used for playlists.
 */
package app.http

import com.google.android.exoplayer2.util.UriUtil
import org.json.JSONObject
import java.util.Locale
import java.util.regex.Pattern

/**
 * Text forms used by the downloader: byte counts for the logs, and (HeaderCodec) request headers
 * stored as JSON plus the attribute lookups of the playlist parser.
 */
object ProgressFormatter {

    /**
     * Binary units with two decimals, e.g. 1536 gives "1.50KB".
     */
    fun formatSize(size: Long): String {
        // The limits are compared as Long, so 1023 shows as "1023B" and 1024 as "1.00KB".
        // Locale.US keeps the decimal separator a dot.
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024f)
            // 1024 * 1024 * 1024 is computed as an Int and fits (1073741824); anything at or above
            // it falls through to GB.
            size < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", size / 1024f / 1024f)
            else -> String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f)
        }
    }

    fun formatSpeed(speed: Float): String {
        // toLong drops the fraction of a byte, e.g. 2047.9 becomes 2047 and shows as "2.00KB/s".
        return formatSize(speed.toLong()) + "/s"
    }

    object HeaderCodec {

        @JvmStatic
        fun encode(headers: Map<String, String>): String {
            // Produces JSON object text that decode turns back into a map.
            return JSONObject(headers).toString()
        }

        /**
         * Throws JSONException when the text is not a JSON object.
         */
        @JvmStatic
        fun decode(json: String): HashMap<String, String> {
            val result = HashMap<String, String>()
            val obj = JSONObject(json)
            for (key in obj.keys()) {
                // optString gives the text form of a member that is not a string, so every value
                // comes back as a String.
                result[key] = obj.optString(key)
            }
            return result
        }

        /**
         * Group 1 of the first match, or null when the line has none.
         */
        fun findGroup(line: String, pattern: Pattern): String? {
            val matcher = pattern.matcher(line)
            // find, not matches, so the attribute may sit anywhere in the line. The pattern must
            // have a group 1, or group(1) throws.
            return if (matcher.find()) matcher.group(1) else null
        }

        /**
         * An attribute value such as METHOD or IV; null when the attribute is absent.
         */
        fun findValue(line: String, pattern: Pattern): String? = findGroup(line, pattern)

        /**
         * Resolves a relative URI against the playlist URL; an absolute one comes back as is.
         */
        fun resolveUrl(baseUrl: String, url: String): String = UriUtil.resolve(baseUrl, url)

        fun hasValidScheme(url: String): Boolean {
            return url.startsWith("http://", true) || url.startsWith("https://", true)
        }

        /**
         * True for the playlist MIME types in M3u8Constants, with any parameters after them.
         */
        fun isPlaylistContentType(contentType: String?): Boolean {
            if (contentType.isNullOrEmpty()) return false
            return contentType.contains(M3u8Constants.MIME_VND_APPLE_MPEGURL, true) ||
                contentType.contains(M3u8Constants.MIME_X_MPEGURL, true) ||
                contentType.contains(M3u8Constants.MIME_APPLE_MPEGURL_MALFORMED, true)
        }
    }
}
