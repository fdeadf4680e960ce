package app.http

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SDCardUtils
import java.io.File
import java.io.InputStream

/**
 * Every folder sits under (external files dir)/ExoDownload/(fileName)/. Each getter returns null
 * as soon as FileUtils.createOrExistsDir gives false for any level.
 */
object M3u8PathManager {

    /**
     * complete gets (true, null) on success and (false, message) otherwise. The message may be
     * null when the thrown exception has none.
     */
    fun downloadToFile(
        url: String?,
        savePath: String?,
        headers: Map<String, String>? = null,
        complete: (Boolean, String?) -> Unit,
    ) {
        // Either value null or empty ends here with complete(false, …); no task is created.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            complete(false, "Url is null or empty!")
            return
        }
        val isOk: Boolean = FileUtils.createFileByDeleteOldFile(savePath)
        if (!isOk) {
            complete(false, "文件创建失败！")
            return
        }
        val task = FileDownloadTask(url, headers, savePath, complete)
        // notifyTimeout, given here with TIMEOUT_MS (30 000 ms), reports failure with the timeout
        // text.
        task.setTimeout(M3u8Constants.TIMEOUT_MS) { notifyTimeout(complete) }
        ThreadUtils.executeByIo(task)
    }

    private fun notifyTimeout(complete: (Boolean, String?) -> Unit) {
        complete(false, "下载文件超时！")
    }

    // 主要是计算下载到本地的m3u8和文件路径

    /**
     * 获取归一化的m3u8缓存路径
     * @param fileName title of film or play item
     *
     * @return path/(filename)/M3U/local.m3u
     */
    fun getLocalM3u8Path(fileName: String): String? {
        val filmPath = getItemDir(fileName) ?: return null
        val m3u8Path = filmPath + File.separator + "M3U"
        val isDirExist = FileUtils.createOrExistsDir(m3u8Path)
        return if (isDirExist) {
            "$m3u8Path${File.separator}local.m3u" // 本地m3u8文件路径
        } else null
    }

    /**
     * 获取封面Image路径
     * @param fileName title of film or play item
     *
     * @return path/(filename)/Cover/cover.png
     */
    fun getCoverPath(fileName: String): String? {
        val filmPath = getItemDir(fileName) ?: return null
        val coverPath = filmPath + File.separator + "Cover"
        return if (FileUtils.createOrExistsDir(coverPath)) {
            "$coverPath" + File.separator + "cover.png" // 封面路径
        } else null
    }

    /**
     * get dir for key files
     * @param fileName title of film or play item
     *
     * @return path/(filename)/Keys
     */
    fun getKeysDir(fileName: String): String? {
        val filmPath = getItemDir(fileName)
        if (TextUtils.isEmpty(filmPath)) {
            return null
        }
        val keyPath = filmPath + File.separator + "Keys"
        return if (FileUtils.createOrExistsDir(keyPath)) {
            keyPath
        } else null
    }

    /**
     * ts to one mp4 file
     * @param fileName title of film or play item
     *
     * @return path/(filename)/Mp4/final.mp4
     */
    fun getMp4Path(fileName: String): String? {
        val filmPath = getItemDir(fileName) ?: return null
        val mp4Path = filmPath + File.separator + "Mp4"
        val isDirExist = FileUtils.createOrExistsDir(mp4Path)
        return if (isDirExist) {
            "$mp4Path${File.separator}final.mp4"
        } else null
    }

    /**
     * 获取已存在的封面Image路径
     * @param fileName title of film or play item
     *
     * @return path/(filename)/Cover/cover.png, or null if the file does not exist
     */
    fun getExistingCoverPath(fileName: String): String? {
        val filmPath = getItemDir(fileName) ?: return null
        val coverPath = filmPath + File.separator + "Cover"
        if (!FileUtils.createOrExistsDir(coverPath)) {
            return null
        }
        val localPath = coverPath + File.separator + "cover.png"
        // Unlike getCoverPath, the path is returned only when FileUtils.createOrExistsFile also gives true for the file
        // itself; getProxyM3u8Path works the same way.
        return if (FileUtils.createOrExistsFile(localPath)) {
            localPath
        } else null
    }

    /**
     * get download root dir, on the SD card if it is chosen and available
     *
     * @return (external files dir)/ExoDownload
     */
    fun getExternalDownloadRoot(): String? {
        val isUseCard =
            SPUtils.getInstance().getBoolean(M3u8Constants.IS_USE_CARD_KEY)
        val externalFilesDirs: Array<File> = Utils.getApp()
            .getExternalFilesDirs(null)
        // The second external dir is used only when the IS_USE_CARD_KEY flag and SDCardUtils.isSDCardEnableByEnvironment() are both
        // true and more than one dir exists. Otherwise the first is used. E.g. dirs [A, B] with
        // both true give B/ExoDownload.
        val filmPath = if (isUseCard && SDCardUtils.isSDCardEnableByEnvironment() && externalFilesDirs.size > 1) {
            val rootPath = externalFilesDirs[1].absolutePath
            // An empty path for the second dir falls back to the first.
            if (TextUtils.isEmpty(rootPath)) {
                externalFilesDirs[0].absolutePath
            } else {
                rootPath
            }
        } else {
            externalFilesDirs[0].absolutePath
        }
        val downloadPath = filmPath + File.separator + "ExoDownload"
        return if (FileUtils.createOrExistsDir(downloadPath)) {
            downloadPath
        } else null
    }

    /**
     * Root folder of the downloads, as getExternalDownloadRoot gives it.
     */
    fun downloadPath(): String? = getExternalDownloadRoot()

    /**
     * get cache temporary local m3u8 file
     * @param fileName title of film or play item
     *
     * @return path/(filename)/Proxy/proxy.m3u8
     */
    fun getProxyM3u8Path(fileName: String): String? {
        Log.e("测试下载", "创建并返回代理m3u8文件 => ")
        val filmPath = getItemDir(fileName) ?: return null
        val proxyPath = filmPath + File.separator + "Proxy"
        val isDirExist = FileUtils.createOrExistsDir(proxyPath)
        if (!isDirExist) {
            return null
        }
        val localPath = proxyPath + File.separator + "proxy.m3u8"
        return if (FileUtils.createOrExistsFile(localPath)) {
            localPath
        } else null
    }

    /**
     * get cache temporary TS file
     * @param fileName title of film or play item
     *
     * @return path/(filename)/TsList/
     */
    fun getTsListDir(fileName: String): String? {
        val filmPath = getItemDir(fileName)
        if (TextUtils.isEmpty(filmPath)) {
            return null
        }
        val tsPath = filmPath + File.separator + "TsList"
        return if (FileUtils.createOrExistsDir(tsPath)) {
            tsPath
        } else null
    }

    fun getItemDir(fileName: String): String? {
        val downloadRoot = getExternalDownloadRoot() ?: return null
        val filmPath = downloadRoot + File.separator + fileName
        return if (FileUtils.createOrExistsDir(filmPath)) {
            filmPath
        } else null
    }

    /**
     * No null check: a null tsListDir is joined as the text "null", e.g. "null/0.ts".
     */
    fun getTsFilePath(tsListDir: String?, tsFilePath: String): String {
        return tsListDir + File.separator + tsFilePath
    }


    /**
     * complete is invoked from onCancel when cancelled, from onFail on a thrown error and from onSuccess on success.
     * Each first disconnects loader if doInBackground has set it.
     */
    private class FileDownloadTask(
        val url: String?,
        val headers: Map<String, String>?,
        val saveFile: String?,
        private val complete: (Boolean, String?) -> Unit,
    ) : ThreadUtils.Task<Boolean?>() {
        /**
         * Set inside doInBackground, so it is still null if onCancel or onFail run before doInBackground starts; hence the safe calls.
         */
        var loader: HttpConnectUtils? = null

        override fun onCancel() {
            loader?.disconnectAsync()
            complete(false, M3u8ErrorMessages.ERR_USER_CANCELLED)
        }

        override fun onFail(e: Throwable?) {
            e?.printStackTrace()
            loader?.disconnectAsync()
            complete(false, e?.message)
        }

        @Throws(Exception::class)
        override fun doInBackground(): Boolean {
            val connectUtils = HttpConnectUtils()
            loader = connectUtils
            // url was checked non-empty in downloadToFile, so the !! holds. A null stream makes doInBackground
            // return false without writing saveFile.
            val stream: InputStream = connectUtils.openInputStream(url!!, headers) ?: return false
            return FileIOUtils.writeFileFromIS(saveFile, stream)
        }

        override fun onSuccess(success: Boolean?) {
            loader?.disconnectAsync()
            if (success == true) complete(true, null) else complete(false, "下载文件失败！")
        }
    }


}
