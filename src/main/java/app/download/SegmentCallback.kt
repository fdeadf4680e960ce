/*
 * Segment tasks report the bytes they read here, then success or failure with the segment and its
 * local file.
 */
package app.download

import model.M3u8Segment
import java.io.File

/**
 * Events of the single-segment tasks.
 */
interface SegmentCallback {
    fun onProgress(bytesRead: Int)

    fun onSegmentSuccess(ts: M3u8Segment, tsFile: File)

    fun onSegmentFail(ts: M3u8Segment, tsFile: File, throwable: Throwable?)
}
