/*
 * Collects the HLS playlist tag and attribute names, encryption method names, MIME types, HTTP
 * header names, timeouts and precompiled regular expressions that the download code shares. Each
 * pattern captures its value in group 1, and streamInfPattern also captures a resolution in group
 * 2.
 */
package app.http

import java.util.regex.Pattern

object M3u8Constants {
    // ==================== 协议标签 ====================
    const val TAG_HEADER = "#EXTM3U"

    /**
     * Every tag in this object starts with "#EXT", so a startsWith check on this prefix matches
     * all of them.
     */
    const val TAG_PREFIX = "#EXT"
    const val TAG_INF = "#EXTINF" /**< 媒体段落时长 */
    const val TAG_KEY = "#EXT-X-KEY" /**< 加密视频的密钥/加密方式 */
    const val TAG_VERSION = "#EXT-X-VERSION" /**< M3U文件的支持版本 */
    const val TAG_MAP = "#EXT-X-MAP"
    const val TAG_MEDIA_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE" /**< 媒体文件的Sequence值 */
    const val TAG_TARGET_DURATION = "#EXT-X-TARGETDURATION" /**< 媒体文件可能的最大时长 */
    const val TAG_ENDLIST = "#EXT-X-ENDLIST" /**< M3U最后一行 */
    const val TAG_STREAM_INF = "#EXT-X-STREAM-INF"
    const val TAG_DISCONTINUITY = "#EXT-X-DISCONTINUITY" /**< 中间插入媒体文件 */
    const val TAG_I_FRAME_STREAM_INF = "#EXT-X-I-FRAME-STREAM-INF" /**< 一个关键帧推流 */
    /**
     * Same as TAG_STREAM_INF plus the colon that comes before its attribute list.
     */
    const val STREAM_INF_PREFIX = "#EXT-X-STREAM-INF:"

    // ==================== 属性标签 ====================

    const val ATTR_URI = "URI"
    const val TYPE_VIDEO = "VIDEO"
    const val TYPE_AUDIO = "AUDIO"
    const val ATTR_CODECS = "CODECS"
    const val ATTR_RESOLUTION = "RESOLUTION"
    const val ATTR_FRAME_RATE = "FRAME-RATE"
    const val ATTR_BANDWIDTH = "BANDWIDTH"
    /**
     * "AVERAGE-BANDWIDTH=" also contains this text, so a plain contains or indexOf search hits
     * both attributes.
     */
    const val BANDWIDTH_PREFIX = "BANDWIDTH="
    const val ATTR_AVERAGE_BANDWIDTH = "AVERAGE-BANDWIDTH"

    // ==================== 加密方式 ====================

    const val CRYPT_METHOD_NONE = "NONE"
    const val CRYPT_METHOD_AES_128 = "AES-128"
    const val CRYPT_METHOD_SAMPLE_AES = "SAMPLE-AES"
    const val CRYPT_METHOD_SAMPLE_AES_CENC = "SAMPLE-AES-CENC"
    const val CRYPT_METHOD_SAMPLE_AES_CTR = "SAMPLE-AES-CTR"
    const val IDENTITY_KEY_FORMAT = "identity"

    // ==================== MIME 类型 ====================

    const val MIME_VND_APPLE_MPEGURL = "vnd.apple.mpegurl"

    const val MIME_X_MPEGURL = "application/x-mpegurl"

    const val MIME_APPLE_MPEGURL_MALFORMED = "applicationnd.apple.mpegurl"

    const val MIME_APPLE_MPEGURL = "application/vnd.apple.mpegurl"

    const val MIME_OCTET_STREAM = "application/octet-stream"

    // ==================== 常量 ====================
    const val UNSET_LENGTH = -1L
    const val DEFAULT_PARALLEL_COUNT = 20

    /**
     * 2 * 1024 = 2048 bytes, held as a Long.
     */
    const val DEFAULT_BUFFER_SIZE = 2 * 1024L

    /**
     * HttpURLConnection has no named constants for 307 and 308.
     */
    const val HTTP_TEMP_REDIRECT = 307

    const val HTTP_PERMANENT_REDIRECT = 308

    /**
     * 10 * 1000 = 10,000 ms. It is an Int, the type that URLConnection's timeout setters take.
     */
    const val CONNECT_TIMEOUT_MS = 10 * 1000

    const val READ_TIMEOUT_MS = 10 * 1000

    // ==================== 请求头 ====================
    const val HEADER_RANGE = "Range"
    const val HEADER_USER_AGENT = "User-Agent"
    const val HEADER_CONTENT_RANGE = "Content-Range"
    const val HEADER_CONTENT_LENGTH = "Content-Length"
    const val HEADER_ACCEPT_ENCODING = "Accept-Encoding"
    const val HEADER_CONTENT_TYPE = "Content-Type"

    const val TIMEOUT_MS = 30_000L  // 30秒超时阈值

    // ==================== 正则表达式 ====================

    val ivPattern: Pattern = Pattern.compile("IV=([^,.*]+)")
    /**
     * The lazy .+? stops at the first closing quote, so URI="a",KEYFORMAT="b" gives "a".
     */
    val uriPattern: Pattern = Pattern.compile("URI=\"(.+?)\"")
    val keyFormatPattern: Pattern = Pattern.compile("KEYFORMAT=\"(.+?)\"")
    val versionPattern: Pattern = Pattern.compile("#EXT-X-VERSION:(\\d+)\\b")
    val mediaSequencePattern: Pattern = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)\\b")
    val targetDurationPattern: Pattern = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)\\b")
    /**
     * The value must be quoted. BYTERANGE="1000@200" gives "1000@200", and BYTERANGE="1000" gives
     * "1000".
     */
    val byteRangePattern: Pattern = Pattern.compile("BYTERANGE=\"(\\d+(?:@\\d+)?)\\b\"")
    /**
     * "#EXTINF:9.009," gives "9.009". With "#EXTINF:10.," the regex backtracks before the dot to
     * reach a word boundary, so the result is "10".
     */
    val extInfPattern: Pattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b")
    /**
     * The greedy leading .* makes group 1 take the digits after the last "BANDWIDTH=" on the line.
     * Group 2 is set only when RESOLUTION comes after that point, e.g.
     * "BANDWIDTH=1280000,RESOLUTION=1280x720" gives 1280000 and 1280x720.
     */
    val streamInfPattern: Pattern =
        Pattern.compile("#EXT-X-STREAM-INF:.*(?:,\\s)?BANDWIDTH=(\\d+)(?:.*?RESOLUTION=([\\dx]+))?.*")
    /**
     * The trailing (,|$) is what lets the longer names win. For "METHOD=SAMPLE-AES-CTR," the
     * SAMPLE-AES branch fails at "-", so matching backtracks until SAMPLE-AES-CTR fits.
     */
    val methodPattern: Pattern =
        Pattern.compile("METHOD=($CRYPT_METHOD_NONE|$CRYPT_METHOD_AES_128|$CRYPT_METHOD_SAMPLE_AES|$CRYPT_METHOD_SAMPLE_AES_CENC|$CRYPT_METHOD_SAMPLE_AES_CTR)\\s*(,|$)")
    /**
     * "bytes 0-499/1234" gives start 0 and end 499. The total may be "*".
     */
    val contentRangePattern: Pattern = Pattern.compile("bytes (\\d+)-(\\d+)/(?:\\d+|\\*)")
    val contentRangeTotalPattern: Pattern = Pattern.compile("bytes (?:(?:\\d+-\\d+)|\\*)/(\\d+)")

    // ==================== M3U8 相关 ====================
    const val IS_USE_CARD_KEY = "isUseCard"

    const val FILE_EXTENSION_M3U8 = "m3u8"

    // ==================== 其他配置 ====================
    const val KEY_ONLY_WIFI = "isOnlyWifi"
}
