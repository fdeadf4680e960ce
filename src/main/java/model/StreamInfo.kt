/*
 * Holds one variant's attributes. compareTo lets a list of variants be sorted so the best one ends
 * up last.
 */
package model

import java.io.Serializable

/**
 * One variant of a master playlist (an EXT-X-STREAM-INF or EXT-X-I-FRAME-STREAM-INF line).
 * Width and height stay -1 when the RESOLUTION attribute is missing or unusable.
 */
class StreamInfo : Comparable<StreamInfo>, Serializable {
    var url: String = ""
    var bandwidth: Int = 0
    var averageBandwidth: Int = 0
    var codecs: String? = null
    var width: Int = -1
    var height: Int = -1
    var frameRate: Float = 0f
    var video: String? = null
    var audio: String? = null

    /**
     * Orders by BANDWIDTH, then by pixel count, so after sorting the last stream is the richest.
     */
    override fun compareTo(other: StreamInfo): Int {
        // At an equal bandwidth of 800000, 1280x720 (921600 pixels) sorts after 640x360 (230400).
        // A stream without RESOLUTION counts as (-1)*(-1)=1 pixel.
        return compareValuesBy(this, other, { it.bandwidth }, { it.width * it.height })
    }
}
