/*
 * Describes one HLS download: the requested and redirected URLs, the header values read from the
 * playlist, the segments in order and, for a master playlist, its variants. Every field is a
 * mutable var, so the parser fills the object step by step. It is Serializable so it can be stored
 * with its task.
 */
package model

import java.io.Serializable

/**
 * A parsed playlist, kept on a download task and stored with it as JSON. status carries the
 * parser's own codes; errorMessage is set through setError.
 */
class M3u8Playlist(var url: String = "") : Serializable {
    /** Name of the item folder the playlist and its segments are saved under. */
    var videoName: String = ""
    /** URL after redirects; relative segment, key and map URIs resolve against it. */
    var finalUrl: String = ""
    var version: Int = 0
    var mediaSequence: Int = 0
    var targetDuration: Float = 0f
    var endList: Boolean = false
    /** False when the resource is not a playlist and the one segment covers the whole file. */
    var isM3u8: Boolean = false
    var parsed: Boolean = false
    var status: Int = 0
    var errorMessage: String? = null
    /**
     * Kept in the order addSegment was called. addSegment appends without checking for duplicates.
     */
    var segments: ArrayList<M3u8Segment> = ArrayList()
    /** Variants of a master playlist; null or empty for a media playlist. */
    var streams: ArrayList<StreamInfo>? = null

    fun setError(message: String?) {
        errorMessage = message
    }

    fun addSegment(segment: M3u8Segment) {
        segments.add(segment)
    }
}
