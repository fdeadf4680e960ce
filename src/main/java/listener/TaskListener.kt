/*
 * A plain interface, so implement it with an object rather than a lambda.
 */
package listener

import app.download.db.DownloadTask

/**
 * Told of every change of a download task, after the change is saved.
 */
interface TaskListener {
    fun onTaskChanged(task: DownloadTask)
}
