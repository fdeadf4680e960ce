package com.solbelio.note.base

import app.download.db.DownloadTask
import org.greenrobot.eventbus.EventBus as EventDispatcher
import listener.TaskListener

// Posts every download task update to the event dispatcher.
class TaskEventForwarder : TaskListener {
    /**
     * Posts the DownloadTask itself, so subscribers match on that type.
     */
    override fun onTaskChanged(task: DownloadTask) {
        EventDispatcher.getDefault().post(task)
    }
}
