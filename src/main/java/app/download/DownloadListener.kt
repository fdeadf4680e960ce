/*
 * Callbacks for a playlist download. Every event carries the task url as videoUrl, so one listener
 * can serve several downloads at once, and onError adds a text message.
 */
package app.download

/**
 * Progress of one playlist download, keyed by the task url.
 */
interface DownloadListener {
    fun onStart(videoUrl: String)

    /**
     * currentByte counts the bytes since the previous report, progress is the percentage of
     * segments done and totalBytes the bytes received so far.
     */
    fun onProgress(videoUrl: String, currentByte: Long, progress: Float, totalBytes: Long)

    fun onSuccess(videoUrl: String)

    fun onError(videoUrl: String, error: String)
}
