/*
 * Wraps a fixed update time as a function over nullable download tasks; for qualifying tasks it
 * stamps that time, marks them synced and saves them through DownloadHelper.
 */
package app.video.detail

import app.download.DownloadHelper
import app.download.db.DownloadTask

/**
 * 设置更新时间
 */
internal class UpdateTimeLambda(
    private val updateTime: Long,
) : (DownloadTask?) -> Unit {
    fun updateTask(task: DownloadTask?) {
        task?.let {
            // only tasks in status 7 are updated
            if (task.status == 7) {
                task.updateTime = updateTime
                task.isSynced = true
                DownloadHelper.updateTask(task)
            }
        }
    }

    override fun invoke(p1: DownloadTask?) {
        updateTask(p1)
    }
}
