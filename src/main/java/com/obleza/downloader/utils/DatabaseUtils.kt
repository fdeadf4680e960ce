/*
 * Wraps a DownloadInfoDao for stored download tasks. The DAO is built lazily from
 * ContextProvider.application, so the provider must have started first. Most methods queue work on
 * ThreadUtils' single-thread executor and pass results to a callback from onSuccess. Apart from
 * clearAllAsync, onFail and onCancel are empty, so a call that throws never reaches its callback.
 * loadTasksAsync instead uses a plain thread and tidies the list before returning it, and the Sync
 * methods block the caller's thread.
 */
package com.obleza.downloader.utils

import com.blankj.utilcode.util.FileUtils
import app.download.db.DownloadInfoDao
import app.download.db.DownloadTask
import app.http.M3u8PathManager

/**
 * 下载任务数据库存取。
 */
object DatabaseUtils {

    /**
     * The DAO is created on whichever thread first touches dbHelper, usually the executor thread
     * or the loader thread.
     */
    private val dbHelper: DownloadInfoDao by lazy {
        DownloadInfoDao(ContextProvider.application)
    }

    /**
     * complete is invoked once per call. When getAll returns null, it gets a new empty list and
     * the cleanup below is skipped.
     */
    private fun loadAndResetTasks(complete: (ArrayList<DownloadTask>) -> Unit) {
        val result = dbHelper.getAll()
            ?: run {
                complete.invoke(ArrayList())
                return
            }

        // 移除状态为 8 的任务，并删除其目录
        val stale = result.filter { it.status == 8 }
        if (stale.isNotEmpty()) {
            // Each stale task loses its row first and then its item directory. The removeAll
            // afterwards keeps these tasks out of the list handed to complete.
            stale.forEach {
                dbHelper.deleteByUrl(it.url)
                FileUtils.delete(
                    M3u8PathManager.getItemDir(it.itemKey)
                )
            }
            result.removeAll(stale)
        }

        // 将状态为 2、3、4 的任务重置为 1
        result.forEach {
            // The reset only changes the objects in memory, and nothing here writes it back. For
            // example, a row stored with status 3 reaches complete with status 1 but stays 3 in
            // the database.
            if (it.status == 2
                || it.status == 3
                || it.status == 4
            ) {
                it.status = 1
            }
        }

        complete.invoke(result as ArrayList<DownloadTask>)
    }

    fun loadTasksAsync(complete: (ArrayList<DownloadTask>) -> Unit) {
        // complete runs on this new thread, not the main thread, so UI callers must switch threads
        // themselves.
        Thread {
            loadAndResetTasks(complete)
        }.start()
    }

    /**
     * complete is called from both onFail and onSuccess. doInBackground always returns 1, so the
     * caller does not learn how many rows were removed.
     */
    fun clearAllAsync(complete: () -> Unit) {
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<Int>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {
                complete.invoke()
            }

            override fun doInBackground(): Int {
                dbHelper.deleteAll()
                return 1
            }

            override fun onSuccess(result: Int?) {
                complete.invoke()
            }
        })
    }

    fun deleteByUrlAsync(url: String) {
        // Fire-and-forget: the deleted row count is dropped in onSuccess, and failures are silent.
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<Int>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): Int {
                return dbHelper.deleteByUrl(url)
            }

            override fun onSuccess(result: Int?) {}
        })
    }


    /** 按影视ID同步查询任务 */
    fun queryTasksSync(videoId: Long): ArrayList<DownloadTask> {
        // Blocks the caller. A null DAO result becomes an empty list, matching queryTasksAsync.
        return dbHelper.getFinishedByVideoId(videoId) ?: ArrayList()
    }

    /**
     * success is called only from onSuccess; onFail ignores its Throwable.
     */
    fun queryTasksAsync(videoId: Long, success: (ArrayList<DownloadTask>) -> Unit) {
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<ArrayList<DownloadTask>>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): ArrayList<DownloadTask> {
                return dbHelper.getFinishedByVideoId(videoId) ?: ArrayList()
            }

            override fun onSuccess(result: ArrayList<DownloadTask>) {
                success.invoke(result)
            }
        })
    }

    fun queryAllTasksSync(): ArrayList<DownloadTask> {
        // Unlike loadTasksAsync, rows come back as stored, with no status-8 removal and no status
        // reset.
        return (dbHelper.getAll() as ArrayList<DownloadTask>?) ?: ArrayList()
    }

    fun queryTaskAsync(
        videoId: Long,
        episode: Int,
        source: Int,
        success: (DownloadTask?) -> Unit
    ) {
        // Looks up one task matching all three keys. A null result is passed on to success
        // unchanged, so callers must handle "not found".
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<DownloadTask?>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): DownloadTask? {
                return dbHelper.getByVideoEpisodeSource(videoId, episode, source)
            }

            override fun onSuccess(task: DownloadTask?) {
                success.invoke(task)
            }
        })
    }

    fun queryTaskByUrlAsync(url: String, success: (DownloadTask?) -> Unit) {
        // Same pattern as queryTaskAsync, keyed only by url.
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<DownloadTask?>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): DownloadTask? {
                return dbHelper.getByUrl(url)
            }

            override fun onSuccess(task: DownloadTask?) {
                success.invoke(task)
            }
        })
    }

    fun queryPagedTasksAsync(
        videoId: Long,
        page: Int,
        success: (ArrayList<DownloadTask>) -> Unit
    ) {
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<ArrayList<DownloadTask>>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): ArrayList<DownloadTask> {
                // videoId and page are passed to getBySourceAndVideoId in that order.
                return dbHelper.getBySourceAndVideoId(videoId, page) ?: ArrayList()
            }

            override fun onSuccess(result: ArrayList<DownloadTask>) {
                success.invoke(result)
            }
        })
    }

    fun queryAllTasksAsync(success: (ArrayList<DownloadTask>) -> Unit) {
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<ArrayList<DownloadTask>>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): ArrayList<DownloadTask> {
                // Despite the method name, only what getFinished returns is delivered, with no
                // video filter unlike queryTasksAsync.
                return dbHelper.getFinished() ?: ArrayList()
            }

            override fun onSuccess(result: ArrayList<DownloadTask>) {
                success.invoke(result)
            }
        })
    }

    fun hasDownloadingTaskAsync(success: (Boolean) -> Unit) {
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<Boolean>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): Boolean {
                // If this query throws, success is never called, so a caller waiting for a false
                // answer gets nothing.
                return dbHelper.hasUnfinishedTasks()
            }

            override fun onSuccess(has: Boolean) {
                success.invoke(has)
            }
        })
    }


    fun insertTaskAsync(entity: DownloadTask) {
        // The single executor runs tasks in submission order, so a query submitted after this
        // insert sees the saved row. The id returned by save is discarded.
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(object : com.blankj.utilcode.util.ThreadUtils.Task<Long>() {
            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
            override fun doInBackground(): Long {
                return dbHelper.save(entity)
            }

            override fun onSuccess(result: Long?) {}
        })
    }

}
