/*
 * prepare builds an ExoPlayer DownloadHelper for the url with default renderers and a default HTTP
 * data source. It then passes that helper, with the height, name, listener and storage flag, to
 * M3u8DownloadHelper. The storage flag is fixed for each preparer, and the two extension functions
 * give each app class its matching preparer.
 */
package app.m3u8

import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import download.DownloadApp
import downloadsd.DownloadAppSD

/**
 * Starts preparing a stream for download. M3u8DownloadHelper picks the tracks for the given
 * height and sends the request to the phone's or the SD card's download service.
 */
class DownloadPreparer(private val useSdCard: Boolean) {

    fun prepare(height: Int, name: String?, url: String, listener: PrepareListener) {
        val context = Utils.getApp()
        val downloadHelper = DownloadHelper.forMediaItem(
            context,
            MediaItem.fromUri(url),
            DefaultRenderersFactory(context),
            DefaultHttpDataSource.Factory()
        )
        // The new helper is not kept here, and a null name is passed on as an empty string.
        M3u8DownloadHelper(height, context, downloadHelper, name ?: "", listener, useSdCard)
    }
}

/** Preparer whose downloads go to DownloadApp's service (phone storage). */
fun DownloadApp.getDownloadPreparer(): DownloadPreparer = DownloadPreparer(false)

/** Preparer whose downloads go to DownloadAppSD's service (SD card). */
fun DownloadAppSD.getDownloadPreparer(): DownloadPreparer = DownloadPreparer(true)
