/*
 * Holds one download's percent done, bytes done and an active flag as mutable fields.
 */
package app.m3u8

class DownloadProgress {
    var percentDownloaded: Int = 0
    var bytesDownloaded: Int = 0
    var active: Boolean = false
}
