/*
 * Process-wide lazy singleton holding one flag; both property names read and write the same field.
 */
package app.m3u8

/**
 * Which cache the players read an m3u8 through: the playback cache when isCacheStatus is set,
 * the download cache otherwise.
 */
class M3u8Config private constructor() {
    var isCacheStatus: Boolean = false

    /** The same flag, under the name ExoVideoPlayer reads. */
    var isNativeEnabled: Boolean
        get() = isCacheStatus
        set(value) { isCacheStatus = value }

    companion object {
        val instance: M3u8Config by lazy { M3u8Config() }

        /**
         * Renamed on the JVM because the instance property already produces a getInstance getter,
         * and the two would clash.
         */
        @JvmName("instanceOf")
        fun getInstance(): M3u8Config = instance
    }
}
