/*
 * Singleton wrapper around a CacheProvider rooted at the phone storage folder; the cache and
 * manager it returns are built lazily on first call.
 */
package download

import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.cache.Cache
import storage.DownloadDbHelper

/**
 * Downloads of the ExoPlayer engine kept on the phone's own storage (DownloadAppSD keeps those on
 * the SD card). Its preparer is app.m3u8.getDownloadPreparer.
 */
object DownloadApp {

    val cacheProvider = CacheProvider { DownloadDbHelper.getInstance().phoneRoot() }

    fun getLazyDownload(): Cache = cacheProvider.cache

    fun getDownloadManager(): DownloadManager = cacheProvider.downloadManager
}
