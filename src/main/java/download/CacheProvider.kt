/*
 * Builds one SimpleCache under a caller-chosen folder and one DownloadManager that writes into it,
 * each on first access. The folder function runs only when the cache is first built, and reading
 * downloadManager first builds the cache as well.
 */
package download

import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

/**
 * The ExoPlayer download cache kept under one storage folder, and the download manager that
 * writes into it. Both are created on first use.
 */
class CacheProvider(private val rootDir: () -> File) {

    val cache: Cache by lazy {
        // NoOpCacheEvictor never evicts, so downloaded media stays in the folder until it is
        // removed explicitly.
        SimpleCache(File(rootDir(), "download_cache"), NoOpCacheEvictor(), databaseProvider)
    }

    val downloadManager: DownloadManager by lazy {
        // Downloader work runs on a fixed pool of six threads, fetching over default HTTP data
        // sources.
        DownloadManager(
            Utils.getApp(),
            databaseProvider,
            cache,
            DefaultHttpDataSource.Factory(),
            Executors.newFixedThreadPool(6)
        )
    }

    companion object {
        /**
         * One database for the caches and download indexes of both storage folders.
         */
        private val databaseProvider by lazy { StandaloneDatabaseProvider(Utils.getApp()) }
    }
}
