package downloadsd

import com.google.android.exoplayer2.offline.DownloadManager
import download.CacheProvider
import download.DownloadApp
import storage.DownloadDbHelper
import java.io.File

/**
 * Downloads of the ExoPlayer engine kept on the SD card; the phone's storage stands in while no
 * card is present. Its preparer is app.m3u8.getDownloadPreparer.
 */
object DownloadAppSD {

    private val cacheProvider = CacheProvider {
        DownloadDbHelper.getInstance().sdCardPath()?.let { File(it) } ?: DownloadDbHelper.getInstance().phoneRoot()
    }

    /** Without a card the phone's manager itself: one cache folder takes one cache only. */
    fun getDownloadManager(): DownloadManager =
        if (DownloadDbHelper.getInstance().sdCardPath() != null) cacheProvider.downloadManager else DownloadApp.getDownloadManager()
}
