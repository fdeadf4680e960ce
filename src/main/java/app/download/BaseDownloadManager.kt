/*
 * Keeps an in-memory list of download tasks, moves each one through numbered states, and caps
 * concurrent downloads at MAX_DOWNLOADING. Callers add or resume tasks through addTask or
 * resumeTask, which run startOrQueue's input, network and duplicate checks. Subclasses supply
 * launch to begin the real transfer and report back through onStart2, onProgress, onSuccess2,
 * onError2 and onPause. State changes go through notifyTaskChanged, which persists the task via
 * DatabaseUtils and informs the single registered TaskListener. Success, failure and pause call
 * scheduleNext to fill the freed slot, and init must load stored tasks first because url lookups
 * search only taskList.
 */
package app.download

import android.app.Application
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.download.db.DownloadTask
import listener.TaskListener
import app.http.AsyncTasks
import app.http.M3u8PathManager
import app.http.ProgressFormatter
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.obleza.downloader.utils.ContextProvider
import com.obleza.downloader.utils.DatabaseUtils
import kotlin.io.deleteRecursively
import java.io.File

// Task states: 1 queued, 2 starting, 3 started, 4 downloading, 5 paused, 6 failed, 7 completed, 8 deleted
abstract class BaseDownloadManager {

    companion object {
        const val LOG_TAG = "MultiDownload"
        const val DEBUG_TAG = "测试下载"
        /**
         * Cap on tasks in states 2, 3 or 4 at the same time; every slot check in this class
         * compares against it.
         */
        const val MAX_DOWNLOADING = 2

        const val STATE_IDLE = 0
        const val STATE_WAITING = 1
    }

    /**
     * Lookups by url return the first match, so startOrQueue only appends a task when no entry
     * with that url exists.
     */
    private val taskList by lazy {
        ArrayList<DownloadTask>()
    }

    /**
     * Only one listener is held; setTaskListener replaces it, and null turns notifications off.
     */
    private var taskListener: TaskListener? = null

    abstract fun getMaxTasks(): Int

    /**
     * Callers set state 2 and notify before calling this, so the task is already marked as
     * starting when launch runs.
     */
    abstract fun launch(task: DownloadTask)

    /**
     * Hook called with a url before a task is paused, demoted or removed; the base version does
     * nothing.
     */
    open fun onUrlChanged(url: String) {}

    open fun startTask(task: DownloadTask) {
        task.state = 2
        notifyTaskChanged(task)
    }

    open fun onProgress(
        url: String,
        writeSize: Long,
        writeSpeedSize: Float,
        totalSize: Long
    ) {
        // Progress for unknown urls, or for tasks not in states 2, 3 or 4, is ignored, so a late
        // callback after pause, failure or completion cannot revive the task.
        val task = findTask(url) ?: return
        if (task.state != 4 &&
            task.state != 2 &&
            task.state != 3) return
        Log.e(LOG_TAG, "${task.taskName} => onProgress..." + ProgressFormatter.formatSize(writeSize) + " " + ProgressFormatter.formatSpeed(writeSpeedSize))
        // Any accepted progress report moves a starting or started task straight to 4.
        task.state = 4
        task.downloadedSize = writeSize
        task.speed = writeSpeedSize
        task.totalSize = totalSize
        notifyTaskChanged(task)
    }

    open fun onStart2(url: String) {
        val e = findTask(url) ?: return
        e.state = 3
        Log.e(LOG_TAG, "${e.taskName} => onStart...")
        notifyTaskChanged(e)
    }

    open fun onPause(url: String, startNext: Boolean = true) {
        val task = findTask(url) ?: return
        Log.e(LOG_TAG, "${task.taskName} => onPause...")
        // A completed task stays at 7; pausing it neither notifies nor schedules another task.
        if (task.state == 7) return
        task.state = 5
        notifyTaskChanged(task)
        // startNext defaults to true, so a pause frees its slot for scheduleNext; cancelTask
        // relies on this default.
        if (startNext) {
            scheduleNext()
        }
    }

    open fun onSuccess2(url: String) {
        Log.e(LOG_TAG, "onSuccessStatus...")
        val task = findTask(url) ?: return
        task.state = 7
        Log.e(LOG_TAG, "${task.taskName} => onSuccessStatus...视频下载完成")
        notifyTaskChanged(task)
        scheduleNext()
    }

    open fun onError2(url: String, msg: String?) {
        val task = findTask(url) ?: return
        Log.e(LOG_TAG, "${task.taskName} => onError..." + msg)
        // Errors arriving after completion are dropped, so the task keeps state 7.
        if (task.state == 7) return
        task.state = 6
        notifyTaskChanged(task)
        scheduleNext()
    }

    /**
     * States 2, 3 and 4 occupy a download slot; 1, 5, 6, 7 and 8 do not.
     */
    protected fun countActiveTasks(): Int {
        return taskList.count {
            it.state == 4 ||
                    it.state == 2 ||
                    it.state == 3
        }
    }

    protected open fun markWaiting(task: DownloadTask) {
        task.state = 1
        notifyTaskChanged(task)
    }

    fun findTask(url: String): DownloadTask? {
        return taskList.firstOrNull { it.url == url }
    }

    fun queryTasks(state: Long): ArrayList<DownloadTask> {
        return DatabaseUtils.queryTasksSync(state)
    }

    fun queryTasksAsync(state: Long, callback: (ArrayList<DownloadTask>) -> Unit) {
        DatabaseUtils.queryTasksAsync(state, callback)
    }

    fun queryTaskAsync(url: Long, taskId: Int, state: Int, callback: (DownloadTask?) -> Unit) {
        DatabaseUtils.queryTaskAsync(url, taskId, state, callback)
    }

    fun queryTasksByState(url: Long, state: Int, callback: (ArrayList<DownloadTask>) -> Unit) {
        DatabaseUtils.queryPagedTasksAsync(url, state, callback)
    }

    protected fun scheduleNext() {
        val running = countActiveTasks()
        // Nothing is scheduled while the active count is at the cap or NetworkUtils.isConnected() is false. That is
        // the same check startOrQueue uses to reject tasks as having no network.
        if (running >= MAX_DOWNLOADING || !NetworkUtils.isConnected()) {
            return
        }
        // Queued tasks (state 1) take priority; failed tasks are retried only when nothing is
        // queued.
        taskList
            .filter { it.state == 1 }
            .let { pending ->
                if (pending.isEmpty()) {
                    // 自动重试失败的任务（最多3次）
                    val retryable = taskList.filter { t: DownloadTask ->
                        t.state == 6 && t.retryCount < 3
                    }
                    if (retryable.isEmpty()) return
                    // With one task running and three retryable failures, canRun is min(2 - 1, 3)
                    // = 1, so only the first failed task in list order is retried and its
                    // retryCount rises by one. Once retryCount reaches 3 the task is no longer
                    // picked.
                    val canRun = (MAX_DOWNLOADING - running).coerceAtMost(retryable.size)
                    repeat(canRun) {
                        val task = retryable[it]
                        task.retryCount = task.retryCount + 1
                        startTask(task)
                        launch(task)
                    }
                } else {
                    // Queued tasks start in list order, as many as there are free slots.
                    val canRun = (MAX_DOWNLOADING - running).coerceAtMost(pending.size)
                    repeat(canRun) {
                        startTask(pending[it])
                        launch(pending[it])
                    }
                }
            }
    }

    @Synchronized
    open fun resumeAll() {
        Log.e("downloadTest", "resumeAllDownload...")
        val running = countActiveTasks()
        // Unlike scheduleNext, no network check is made here.
        if (running >= MAX_DOWNLOADING) {
            Log.e(LOG_TAG, "下载队列达到极限，无法进行新的下载")
            return
        }
        taskList.filter { t: DownloadTask ->
            t.state == 1
        }.let { unfinished ->
            if (unfinished.isEmpty()) return
            // Only queued tasks are candidates, and no more are launched than the free slots
            // allow. Each one has its retry count reset.
            val loadTaskCount = ((MAX_DOWNLOADING - running).coerceAtMost(unfinished.size))
            repeat(loadTaskCount) { i ->
                val task = unfinished[i]
                // State is set directly rather than through startTask, so a subclass override of
                // startTask does not run on this path.
                task.state = 2
                task.retryCount = 0
                notifyTaskChanged(task)
                launch(task)
            }
        }
    }

    @Synchronized
    open fun resumeTask(url: String) {
        startOrQueue(findTask(url) ?: return)
    }

    @Synchronized
    open fun addTask(task: DownloadTask) {
        startOrQueue(task)
    }

    @Synchronized
    open fun cancelTask(url: String) {
        // The hook runs before onPause, and onPause then lets scheduleNext start a queued task in
        // the freed slot.
        onUrlChanged(url)
        onPause(url)
    }

    /**
     * Saves first, then notifies; deleteTask and removeTask call notifyListener directly without
     * saving.
     */
    fun notifyTaskChanged(task: DownloadTask) {
        saveTask(task)
        notifyListener(task)
    }

    fun startOrQueue(task: DownloadTask) {
        // Tasks with an empty url or videoName are dropped with no state change or callback.
        if (TextUtils.isEmpty(task.url) || TextUtils.isEmpty(task.videoName)) {
            Log.e(LOG_TAG, "url or videoName is null")
            return
        }
        if (!NetworkUtils.isConnected()) { // 网络未链接情况下，任务直接返回
            Log.e(LOG_TAG, "${task.taskName} => 没有网络，直接返回错误...")
            // onError2 only affects a task already in taskList, so a brand-new task rejected here
            // is neither stored nor reported.
            onError2(task.url, "无网络！")
            return
        }
        // When NetworkUtils.isMobileData() is true and the wifi-only setting is on, the task is rejected the same way
        // as with no network.
        if (NetworkUtils.isMobileData() && isOnlyWifi()) {
            Log.e(LOG_TAG, "${task.taskName} => 当前不允许使用流量下载...")
            onError2(task.url, "不允许流量下载！")
            return
        }

        val find = findTask(task.url)
        if (find == null) {
            Log.e(DEBUG_TAG, "当前下载没有在队列中，先添加到任务队列...")
            // A new task is marked 1 and saved before it is appended; if a slot is free it goes
            // straight on to 2 and launch.
            markWaiting(task)
            taskList.add(task)
            Log.e(DEBUG_TAG, "${task.taskName} => 加入下载队列...")
            if (countActiveTasks() >= MAX_DOWNLOADING) {
                Log.e(DEBUG_TAG, "已达到最大队列，无法进行下载，等待其他下载完成...")
                return
            }
            Log.e(DEBUG_TAG, "${task.taskName} => 开始新的任务...")
            startTask(task)
            launch(task)
        } else {

            Log.e(DEBUG_TAG, "${task.taskName} => 当前下载已经加入下载...")

            // A completed duplicate only shows a toast and is not restarted.
            if (find.state == 7) {
                Toast.makeText(
                    ContextProvider.application,
                    "视频已完成下载！",
                    Toast.LENGTH_SHORT,
                ).show()
                return
            }
            // The reset applies to the argument; the list entry find is the one started below, and
            // the two are the same object only when the caller passed the stored instance.
            task.retryCount = 0
            taskList.filter { t: DownloadTask ->
                t.state == 4 ||
                        t.state == 2 ||
                        t.state == 3
            }.let { downloading ->
                Log.e(DEBUG_TAG, "当前正在下载的任务数量..." + downloading.size)
                // find itself may already be one of the downloading tasks counted here.
                if (downloading.size < MAX_DOWNLOADING) { // 可以直接启动当前任务
                    Log.e(DEBUG_TAG, "${task.taskName} => 可以直接启动当前任务...")
                    startTask(find)
                    launch(find)
                    return
                }
                Log.e(DEBUG_TAG, "此处表示当前下载数达到最大值, 无法启动新任务，需要先暂停其他的任务...")
                // 此时表示当前下载数达到了最大值, 无法进行下载，需要把当前的下载交给其他的下载数进行下载
                val downloadTask = downloading.sortedWith(
                    ProgressDescComparator(),
                ).firstOrNull()
                downloadTask?.let { dt ->
                    onUrlChanged(dt.url)
                    Log.e(DEBUG_TAG, "暂停" + dt.taskName + "...")
                    markWaiting(dt)
                    Log.e(DEBUG_TAG, "让" + dt.taskName + "处于排队...")
                }
                Log.e(DEBUG_TAG, "${task.taskName} => 启动...")
                startTask(find)
                launch(find)
            }
        }
    }

    // Orders tasks by progress, highest first
    private class ProgressDescComparator : Comparator<DownloadTask> {
        override fun compare(o1: DownloadTask, o2: DownloadTask): Int {
            // Arguments are swapped so that larger progress sorts first.
            return compareValues(o2.progress, o1.progress)
        }
    }

    fun isOnlyWifi(): Boolean {
        // Defaults to true, so downloads over mobile data are refused until setOnlyWifi(false) is
        // stored.
        return SPUtils
            .getInstance()
            .getBoolean("isOnlyWifi", true)
    }

    fun setOnlyWifi(isOnly: Boolean) {
        SPUtils
            .getInstance()
            .put("isOnlyWifi", isOnly)
    }

    fun isUseCard(): Boolean {
        return SPUtils
            .getInstance()
            .getBoolean("isUseCard", false)
    }

    fun setUseCard(isOnly: Boolean) {
        SPUtils
            .getInstance()
            .put("isUseCard", isOnly)
    }


    protected fun saveTask(task: DownloadTask) {
        DatabaseUtils.insertTaskAsync(task)
    }

    fun downloadVideoFile(
        url: String,
        videoName: String,
        videoCover: String?,
    ) {
        // Nothing happens without a cover url, or when a non-empty cover file already exists at
        // the expected path.
        if (TextUtils.isEmpty(videoCover)) return
        val coverFilePath =
            M3u8PathManager.getExistingCoverPath(videoName)
        if (FileUtils.isFileExists(coverFilePath) && FileUtils.isFile(coverFilePath) && FileUtils.getLength(coverFilePath) > 0L) return
        M3u8PathManager.downloadToFile(videoCover, coverFilePath) { isSuccess, msg ->
            if (isSuccess) {
                // The callback may arrive after the task was removed; the file is then kept, but
                // no record is updated.
                val currentTask = findTask(url) ?: return@downloadToFile
                currentTask.localPath = coverFilePath
                DatabaseUtils.insertTaskAsync(currentTask)
            } else {
                // Deleting the file on failure stops a partial file from passing the existence and
                // length check above later.
                FileUtils.delete(coverFilePath)
            }
        }
    }

    fun loadAllTasks(callback: (ArrayList<DownloadTask>) -> Unit) {
        DatabaseUtils.queryAllTasksAsync(callback)
    }

    @Synchronized
    open fun clearAllTasks(callback: () -> Unit) {
        // taskList is cleared only inside the callback, after the database has been emptied, and
        // the whole external download root is deleted as well.
        DatabaseUtils.clearAllAsync {
            taskList.clear()
            FileUtils.delete(M3u8PathManager.getExternalDownloadRoot())
            callback()
        }
    }

    fun getUnfinishedTasks(): ArrayList<DownloadTask> {
        return taskList.filterTo(ArrayList()) {
            it.state != 7
        }
    }

    fun checkDownloadStorage(callback: (Boolean) -> Unit) {
        DatabaseUtils.hasDownloadingTaskAsync(callback)
    }

    @Synchronized
    open fun init(application: Application) {
        // The guard makes repeat calls no-ops once tasks are in memory; loading is asynchronous,
        // so calls made before the callback see an empty list.
        if (taskList.isNotEmpty()) return
        DatabaseUtils.loadTasksAsync { tasks ->
            Log.e(DEBUG_TAG, "初始化完成...")
            // An empty result leaves taskList untouched, keeping tasks added during loading; a
            // non-empty result replaces them.
            if (tasks.isEmpty()) return@loadTasksAsync
            taskList.clear()
            taskList.addAll(tasks)
        }
    }

    private fun notifyListener(task: DownloadTask) {
        taskListener?.onTaskChanged(task)
    }

    fun setTaskListener(listener: TaskListener?) {
        this.taskListener = listener
    }

    fun isDownloading(url: String): Boolean {
        val task = findTask(url) ?: return false
        return task.state == 2 ||
                task.state == 3 ||
                task.state == 4
    }

    @Synchronized
    open fun deleteTask(url: String) {
        val task = findTask(url) ?: return
        DatabaseUtils.deleteByUrlAsync(url)
        // State 8 is set only on the in-memory object so the listener sees the deletion; the
        // database row is already queued for removal.
        task.state = 8
        Log.e(BaseDownloadManager.LOG_TAG, "${task.videoName} => 视频已删除")
        notifyListener(task)
        taskList.remove(task)

        // Files are removed on a new thread after a one-second sleep, so the calling thread is not
        // blocked.
        Thread {
            Thread.sleep(1000)
            FileUtils.delete(
                M3u8PathManager.getItemDir(task.taskName),
            )
        }.start()
    }

    @Synchronized
    open fun removeTask(url: String) {
        val task = findTask(url) ?: return
        // Unlike deleteTask, this calls the url hook first and does the database delete,
        // notification and file removal inside the AsyncTasks.runAsync block.
        onUrlChanged(url)
        taskList.remove(task)

        AsyncTasks.runAsync {

            DatabaseUtils.deleteByUrlAsync(url)
            task.state = 8

            Log.e(BaseDownloadManager.LOG_TAG, "${task.videoName} => 视频已删除")

            notifyListener(task)

            Thread.sleep(1000);
            val taskFileUrl = M3u8PathManager.getItemDir(task.taskName)
            // The directory path is checked for emptiness before use, and the folder is deleted
            // recursively only if it exists.
            if (!TextUtils.isEmpty(taskFileUrl)) {
                val taskPath = File(taskFileUrl!!)
                if (taskPath.exists()) {
                    taskPath.deleteRecursively()
                }
            }
            return@runAsync true
        }
    }

}
