/*
 * Gives online playback a single ExoPlayer cache, kept in play_cache under the app's cache folder.
 * It is built on the first getLazyCache call, and the same instance is returned from then on.
 */
package playback

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Holds the cache that online playback reads through, apart from the download cache.
 */
object PlaybackHub {

    val cacheProvider = CacheProvider()

    fun getLazyCache(): Cache = cacheProvider.cache

    class CacheProvider {
        /**
         * Created on first use: one SimpleCache may own a folder at a time.
         */
        val cache: Cache by lazy {
            val context = Utils.getApp()
            // Least-recently-used data is evicted once the folder passes 512L*1024*1024 =
            // 536,870,912 bytes. StandaloneDatabaseProvider keeps the cache's index in a database.
            // Kotlin's default lazy is synchronized, so concurrent first calls still build one
            // instance.
            SimpleCache(
                File(context.cacheDir, "play_cache"),
                LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024),
                StandaloneDatabaseProvider(context)
            )
        }
    }
}
