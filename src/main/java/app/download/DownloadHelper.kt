/*
 * Routes download work along two paths. Commands that start, submit, cancel, pause or enqueue
 * downloads go to DownloadService as intents. Queries, updates, deletes and settings call the one
 * shared manager directly. init must run first so the manager has its listener and application.
 * The cache is built lazily, and on first access it probes a free loopback port and stores it in
 * VideoDownloadInfo.localPort before any VideoDownloadInfo exists.
 */
package app.download

import android.app.Application
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.Utils
import com.obleza.downloader.service.DownloadService
import app.http.M3u8Downloader
import listener.TaskListener
import app.download.db.DownloadTask
import video.VideoDownloadInfo
import java.net.InetAddress
import java.net.ServerSocket

/**
 * 下载管理助手
 */
object DownloadHelper {

    /**
     * Tag for the port log line in probeLocalPort.
     */
    const val TAG = "MultiDownload"
    const val MAX_CONCURRENT = 5

    /**
     * Built once with the object, so every method here works on the same M3u8Downloader instance.
     */
    val manager: BaseDownloadManager = M3u8Downloader()

    /**
     * Kotlin's default lazy is synchronized, so the port probe and construction happen once, on
     * the first read of cache, for example from findFilePath.
     */
    val cache by lazy {
        initPort(this)
        VideoDownloadInfo()
    }

    /**
     * The listener is set before init(application), so it is already in place when the manager
     * initialises.
     */
    fun init(application: Application, listener: TaskListener) {
        manager.also {
            it.setTaskListener(listener)
            it.init(application)
        }
    }

    private fun initPort(downloadHelper: DownloadHelper) {
        downloadHelper.probeLocalPort()
    }

    fun probeLocalPort() {
        //通过 ServerSocket(0) 拿到一个可用的本地端口号
        val localIp = InetAddress.getByName("127.0.0.1")
        // Port 0 asks the system for any free port, with a backlog of 8, bound to the loopback
        // address only.
        val serverSocket = ServerSocket(
            0, 8, localIp
        )
        VideoDownloadInfo.localPort = serverSocket.localPort
        Log.e(TAG, "当前端口号 => ${VideoDownloadInfo.localPort}")
        // Only the number is kept, and the socket is closed at once, so nothing stays bound here.
        serverSocket.close()
    }

    /**
     * 启动所有下载
     */
    fun startAll() {
        // Each service command builds an explicit intent for DownloadService and selects the
        // operation with the integer "action" extra: 0 start all, 1 submit, 2 cancel, 3 pause, 4
        // enqueue.
        val intent = Intent(Utils.getApp(), DownloadService::class.java)
        intent.putExtra("action", 0)
        ServiceUtils.startService(intent)
    }

    /**
     * 开启任务队列
     */
    fun enqueue(url: String) {
        val intent = Intent(Utils.getApp(), DownloadService::class.java)
        // getTaskByUrl is nullable, so an unknown url puts a null "task" extra on the intent. This
        // also applies to pause and cancel.
        intent.putExtra("task", getTaskByUrl(url))
        intent.putExtra("action", 4)
        ServiceUtils.startService(intent)
    }

    /**
     * 暂停下载任务
     */
    fun pauseTask(url: String) {
        val intent = Intent(Utils.getApp(), DownloadService::class.java)
        intent.putExtra("task", getTaskByUrl(url))
        intent.putExtra("action", 3)
        ServiceUtils.startService(intent)
    }

    /**
     * 提交下载任务
     */
    fun submitTask(task: DownloadTask) {
        val intent = Intent(Utils.getApp(), DownloadService::class.java)
        // Unlike the url-based commands, the caller's task object is sent as-is, with no lookup
        // through the manager.
        intent.putExtra("task", task)
        intent.putExtra("action", 1)
        ServiceUtils.startService(intent)
    }

    /**
     * 取消下载任务
     */
    fun cancelTask(url: String) {
        val intent = Intent(Utils.getApp(), DownloadService::class.java)
        intent.putExtra("task", getTaskByUrl(url))
        intent.putExtra("action", 2)
        ServiceUtils.startService(intent)
    }

    /**
     * 获取下载任务
     */
    fun getTaskByUrl(url: String): DownloadTask? {
        return manager.findTask(url)
    }

    /**
     * 提交更新任务
     */
    fun updateTask(task: DownloadTask) {
        manager.notifyTaskChanged(task)
    }

    /**
     * 删除所有的下载任务
     */
    fun clearAll(complete: () -> Unit) {
        manager.clearAllTasks(complete)
    }

    /**
     * 删除指定地址下载任务
     */
    fun deleteByUrl(url: String) {
        manager.deleteTask(url)
    }

    // 查询列表
    fun queryAll(complete: (ArrayList<DownloadTask>) -> Unit) {
        manager.loadAllTasks(complete)
    }

    /**
     * 查询单个任务
     */
    fun queryTask(id: Long, what: Int, loading: Int, complete: (DownloadTask?) -> Unit) {
        // what and loading are passed through unchanged. The result arrives through complete and
        // may be null.
        manager.queryTaskAsync(id, what, loading, complete)
    }

    /**
     * 查询下载任务分组列表
     */
    fun queryTasks(id: Long, complete: (ArrayList<DownloadTask>) -> Unit) {
        manager.queryTasksAsync(id, complete)
    }

    /**
     * 查询下载任务分组列表
     */
    fun queryTasksPaged(id: Long, state: Int, complete: (ArrayList<DownloadTask>) -> Unit) {
        manager.queryTasksByState(id, state, complete)
    }

    //查询组列表
    fun getTaskList(id: Long): ArrayList<DownloadTask> {
        return manager.queryTasks(id)
    }

    //获取所有的下载未完成任务
    fun getAllTasks(): ArrayList<DownloadTask> {
        return manager.getUnfinishedTasks()
    }

    /**
     * 检测下载状态
     */
    fun checkStatus(success: (Boolean) -> Unit) {
        manager.checkDownloadStorage(success)
    }

    /**
     * 根据文件名获取路径
     */
    fun findFilePath(fileName: String): String? {
        // The first call here also triggers the lazy port probe through cache.
        return cache.getFilePath(fileName)
    }

    /**
     * Reads the manager's only-Wi-Fi flag, and hasActive below reads its use-card flag.
     */
    fun isBusy() = manager.isOnlyWifi()

    // 判断是否添加了下载任务
    fun hasTask(url: String) = manager.isDownloading(url)

    fun hasActive() = manager.isUseCard()

    /**
     * Writes the only-Wi-Fi flag, and setForeground below writes the use-card flag.
     */
    fun setEnabled(isEnable: Boolean) {
        manager.setOnlyWifi(isEnable)
    }

    fun setForeground(isForeground: Boolean) {
        manager.setUseCard(isForeground)
    }

}
