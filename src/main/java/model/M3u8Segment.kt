/*
 * Holds one segment's source URL, its key and EXT-X-MAP data, its place in the playlist and its
 * download progress. The setters setSegment, setKey and setMap each fill one group of fields, so
 * they can be called in any order. Every alias property reads and writes the same @JvmField behind
 * it, so a value set under one name is seen under all the others. Only fileName has storage of its
 * own. Local names come from index alone, so two segments with the same index share files.
 */
package model

import app.http.M3u8Constants
import java.io.Serializable

/**
 * One media segment of a playlist. The fields marked @JvmField are the stored form: they are
 * what the playlist JSON holds and what DownloadInfoDao.parseSegments fills in. The parser and
 * the downloader reach some of them under other names, listed below the fields.
 */
class M3u8Segment : Serializable {
    @JvmField var url: String = ""
    @JvmField var name: String = ""
    /** URL of the playlist the segment was read from, which relative URIs resolve against. */
    @JvmField var parentUrl: String = ""
    /** EXT-X-KEY METHOD, set only when hasKey is true. */
    @JvmField var method: String? = null
    @JvmField var keyUri: String? = null
    @JvmField var keyIV: String? = null
    /** EXT-X-MAP URI, set only when hasInitSegment is true. */
    @JvmField var initSegmentUri: String = ""
    @JvmField var segmentByteRange: String? = null
    /** Position in the playlist, starting at 0; local file names are built from it. */
    @JvmField var index: Int = 0
    @JvmField var sequence: Int = 0
    @JvmField var retryCount: Int = 0
    /** Bytes written to the local file. */
    @JvmField var tsSize: Long = 0L
    /** Length the server announced, M3u8Constants.UNSET_LENGTH while unknown. */
    @JvmField var contentLength: Long = M3u8Constants.UNSET_LENGTH
    @JvmField var duration: Float = 0f
    @JvmField var hasDiscontinuity: Boolean = false
    @JvmField var hasKey: Boolean = false
    @JvmField var hasInitSegment: Boolean = false

    /** Local file name recorded once the segment is on disk. */
    var fileName: String = ""

    // Names the parser uses for the fields above.
    var baseUrl: String
        get() = parentUrl
        set(value) { parentUrl = value }
    var keyMethod: String?
        get() = method
        set(value) { method = value }
    var keyIv: String?
        get() = keyIV
        set(value) { keyIV = value }
    var discontinuity: Boolean
        get() = hasDiscontinuity
        set(value) { hasDiscontinuity = value }
    var hasMap: Boolean
        get() = hasInitSegment
        set(value) { hasInitSegment = value }
    var mapUri: String
        get() = initSegmentUri
        set(value) { initSegmentUri = value }
    var mapByteRange: String?
        get() = segmentByteRange
        set(value) { segmentByteRange = value }

    // Names the downloader uses for the fields above.
    var initSegmentUrl: String
        get() = initSegmentUri
        set(value) { initSegmentUri = value }
    var fileSize: Long
        get() = tsSize
        set(value) { tsSize = value }
    var expectedLength: Long
        get() = contentLength
        set(value) { contentLength = value }

    /**
     * Key files are saved under one name, so each segment carrying a key URI overwrites the file
     * written for the one before.
     */
    val keyFileName: String
        get() = "local.key"

    /** Local file name of the media segment, e.g. "12.ts". */
    fun indexName(): String = "$index.ts"

    /** Local file name of the segment's EXT-X-MAP data, e.g. "init_12.ts". */
    fun initSegmentName(): String = "init_$index.ts"

    fun setSegment(url: String, duration: Float, index: Int, sequence: Int, discontinuity: Boolean) {
        this.url = url
        this.name = url.substringBefore('?').substringAfterLast('/')
        this.duration = duration
        this.index = index
        this.sequence = sequence
        this.hasDiscontinuity = discontinuity
    }

    /**
     * hasKey becomes true even when every argument is null, so a reader must check keyUri and not
     * only hasKey.
     */
    fun setKey(method: String?, uri: String?, iv: String?) {
        hasKey = true
        this.method = method
        keyUri = uri
        keyIV = iv
    }

    /**
     * A null URI is stored as "", because initSegmentUri is non-null.
     */
    fun setMap(uri: String?, byteRange: String?) {
        hasInitSegment = true
        initSegmentUri = uri ?: ""
        segmentByteRange = byteRange
    }
}
