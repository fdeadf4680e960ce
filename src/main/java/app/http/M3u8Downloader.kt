/*
 * Runs HLS downloads on top of BaseDownloadManager. launch checks connectivity, then either parses
 * the task's playlist with an M3u8Parser or downloads its segments with an HlsTsDownloader once
 * they exist. Two maps keyed by task url hold the parser and downloader that are in flight, so a
 * url change, a removal or a reparse can cancel them. Each finishing callback removes its own
 * entry. Downloader events are forwarded to the base class's onStart2, onProgress, onSuccess2 and
 * onError2.
 */
package app.http

import android.util.Log
import app.download.BaseDownloadManager
import app.download.db.DownloadTask
import app.download.CancellableTask
import app.download.DownloadListener
import callback.ParseCallback
import com.blankj.utilcode.util.NetworkUtils
import model.M3u8Playlist

class M3u8Downloader : BaseDownloadManager() {
    /**
     * url to running HlsTsDownloader. put replaces any earlier entry for the same url.
     */
    private val requestMap: HashMap<String, CancellableTask> by lazy { hashMapOf() }
    /**
     * url to the M3u8Parser still fetching that url's playlist.
     */
    private val parseMap: HashMap<String, M3u8Parser> by lazy { hashMapOf() }

    /**
     * After the base class handles the change, any parser and downloader still registered for the
     * url are cancelled and dropped.
     */
    @Synchronized
    override fun onUrlChanged(url: String) {
        super.onUrlChanged(url)
        if (parseMap.containsKey(url)) {
            parseMap.remove(url)?.cancel()
        }
        if (requestMap.containsKey(url)) {
            requestMap.remove(url)?.cancel()
        }
    }

    @Synchronized
    override fun removeTask(url: String) {
        if (parseMap.containsKey(url)) {
            parseMap.remove(url)?.cancel()
        }
        if (requestMap.containsKey(url)) {
            requestMap.remove(url)?.cancel()
        }
        super.removeTask(url)
        scheduleNext()
    }

    /**
     * remove parse runnable ONLY.
     */
    private fun removeParseTask(url: String) {
        if (parseMap.containsKey(url)) {
            parseMap.remove(url)?.cancel()
        }
    }

    /**
     * remove download runnable ONLY.
     */
    private fun cancelDownload(url: String) {
        if (requestMap.containsKey(url)) {
            requestMap.remove(url)?.cancel()
        }
    }

    private fun onPrepare(task: DownloadTask) {

    }

    /**
     * With no connection the task fails at once, and neither map is touched.
     */
    override fun launch(task: DownloadTask) {
        if (!NetworkUtils.isConnected()) {
            Log.e("MultiDownload", task.fileName + " => 没有网络，直接返回错误...")
            onError2(task.url, "无网络！")
            return
        }
        // A task with no playlist or no segments is parsed first. onSuccess then stores the
        // playlist and calls launch again, which takes the download branch.
        if (task.m3u8 == null || task.m3u8?.segments.isNullOrEmpty()) {
            restartParsing(task)
        } else {
            startDownloadTask(task)
        }
    }

    /**
     * Any running parser or downloader for the url is cancelled first, so only the new parser
     * stays registered for it.
     */
    private fun restartParsing(task: DownloadTask) {
        if (parseMap.containsKey(task.url)) {
            parseMap.remove(task.url)?.cancel()
        }
        if (requestMap.containsKey(task.url)) {
            requestMap.remove(task.url)?.cancel()
        }
        val m3u8Parser: M3u8Parser = parsePlaylist(task.url, task.fileName, task.headers, task)
        parseMap.put(task.url, m3u8Parser)
    }

    /**
     * The !! holds because launch reaches this only when task.m3u8 is non-null and has segments.
     */
    private fun startDownloadTask(task: DownloadTask)
        = startDownload(task.url, task.m3u8!!, task.headers)

    private fun startDownload(
        videoUrl: String,
        m3u8Info: M3u8Playlist,
        headers: Map<String, String>,
    ) {
        // onSuccess and onError call cancelDownload before forwarding, so a finished downloader
        // leaves requestMap.
        val downloader = HlsTsDownloader(object : DownloadListener{
            override fun onStart(videoUrl: String) {
                this@M3u8Downloader.onStart2(videoUrl)
            }

            override fun onProgress(videoUrl: String, currentByte: Long, progress: Float, totalBytes: Long) {
                this@M3u8Downloader.onProgress(videoUrl, currentByte, progress, totalBytes)

            }

            override fun onSuccess(videoUrl: String) {
                Log.e("MultiDownload", "onSuccess...下载成功")
                cancelDownload(videoUrl)
                this@M3u8Downloader.onSuccess2(videoUrl)
            }

            override fun onError(videoUrl: String, error: String) {
                Log.e("MultiDownload", "onError..."+error+"  停止下载")
                cancelDownload(videoUrl)
                this@M3u8Downloader.onError2(videoUrl, error)
            }

        })
        // The entry is stored before start, so removeTask or onUrlChanged can find and cancel the
        // downloader while it runs.
        requestMap.put(videoUrl, downloader)
        downloader.start(videoUrl, m3u8Info, headers)
    }

    private fun parsePlaylist(
        url: String,
        saveDir: String,
        headers: Map<String, String>,
        task: DownloadTask,
    ): M3u8Parser {
        val parser = M3u8Parser()
        parser.parse(url, saveDir, headers, object : ParseCallback {
            // task.m3u8 is set before launch(task), so launch's check now sees the parsed
            // segments. A playlist with zero segments sends launch back into restartParsing.
            override fun onSuccess(m3u8: M3u8Playlist) {
                removeParseTask(url)
                downloadVideoFile(url, saveDir, task.savePath)
                Log.d("MultiDownload", "解析完成 => tsSize => ${m3u8.segments.size}")
                task.m3u8 = m3u8
                notifyTaskChanged(task)
                launch(task)
            }

            // The failure text comes from the errorMessage of the playlist object passed back, and
            // the url's entry is dropped before the error is reported.
            override fun onError(m3u8: M3u8Playlist) {
                Log.e("MultiDownload", "解析失败 => 错误信息：${m3u8.errorMessage}")
                removeParseTask(url)
                onError2(url, m3u8.errorMessage)
            }
        })
        return parser
    }

    override fun getMaxTasks() = 0
}
