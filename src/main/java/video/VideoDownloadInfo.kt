/*
 * Finds a finished item's local playlist. localPort lives in the companion, so every instance and
 * caller shares one value.
 */
package video

import app.http.M3u8PathManager
import com.blankj.utilcode.util.FileUtils

/**
 * Where a finished download of the multi-task downloader can be played from.
 */
class VideoDownloadInfo {

    companion object {
        /**
         * Free loopback port found by DownloadHelper.probeLocalPort; 0 until it has run.
         */
        var localPort: Int = 0
    }

    /**
     * The playlist rewritten to the local segment files (Proxy/proxy.m3u8 of the item folder), or
     * null while that file is empty.
     */
    fun getFilePath(fileName: String): String? {
        // A null path from M3u8PathManager and a file whose length is not above 0 both give null,
        // so callers receive a path only when it has content.
        val path = M3u8PathManager.getProxyM3u8Path(fileName) ?: return null
        return if (FileUtils.getLength(path) > 0) path else null
    }
}
