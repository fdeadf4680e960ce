/*
 * Tells the caller of DownloadPreparer.prepare whether preparation worked.
 */
package app.m3u8

/**
 * Outcome of preparing a stream for download (see M3u8DownloadHelper).
 */
interface PrepareListener {
    fun onPrepareSuccess()

    fun onPrepareFailed()
}
