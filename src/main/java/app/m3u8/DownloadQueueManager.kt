/*
 * Runs a download queue on top of the ExoPlayer DownloadManager, starting up to three entities at
 * once. Each running entity sits in downloadingMap under its downloadUrl and is saved through
 * downloadDao with a numeric state. addDownload, playOrPause, resumeQueue and restoreQueue fill
 * free slots from state-0 rows and pass each one to startDownloadTask, which marks it state 2 and
 * hands it to the download preparer. A one-second timer copies progress from the manager into
 * state-2 and state-3 rows and posts DownloadListEvent batches over EventBus. Manager callbacks
 * come in through onDownloadChanged, which turns the timer on or off and, on the main thread,
 * records completion or failure and moves the next queued row into the freed slot.
 */
package app.m3u8

import io.reactivex.android.schedulers.AndroidSchedulers
import android.text.TextUtils
import android.util.Log
import downloadsd.DownloadAppSD as DownloadApp
import io.reactivex.disposables.Disposable
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.util.Util
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import app.db.dao.DownloadDao
import org.greenrobot.eventbus.EventBus
import app.util.Analytics
import app.util.ObjectSink
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class DownloadQueueManager : DownloadManager.Listener, DownloadController {
    private val downloadDao: DownloadDao = NoteRoomUtils.getInstance().downloadDao()
    /**
     * Slots in use, keyed by downloadUrl. Insertion order is start order, so elementAt(0) is the
     * oldest running entity; playOrPause evicts that one and currentDownload returns it.
     */
    private val downloadingMap: LinkedHashMap<String, DownloadEntity> = LinkedHashMap()
    private var uiTimer: Disposable? = null
    /**
     * Set by the first restoreQueue call, so later calls return at once.
     */
    private var resumed = false
    /**
     * Gates startUiTimer. While it is false, no timer runs, and only updateTimerEnabled(true) or
     * checkActiveDownloads finding an active download turns it back on.
     */
    private var timerEnabled = true

    /**
     * Interval callback for startUiTimer. Each tick pulls progress for state-2 rows, adds state-3
     * rows through syncDownloadProgress, and posts the combined list.
     */
    private inner class UiTimerTask : (Any?) -> Unit {
        override fun invoke(tick: Any?) {
            onTick((tick as Long))
        }

        private fun onTick(tick: Long) {
            // Only rows already handed to startDownloadTask (state 2) are read here; rows already
            // in state 3 are handled by syncDownloadProgress.
            val list = downloadDao.listByState(2)
            val downloadEntityList: ArrayList<DownloadEntity> = ArrayList()

            if (list != null && list.isNotEmpty()) {
                val downloadIndex = downloadManager.downloadIndex
                for (downloadEntity in list) {
                    if (TextUtils.isEmpty(downloadEntity.downloadUrl)) {
                        continue
                    }

                    // The download index is keyed by the same URL. Rows with no matching download
                    // are skipped: they are not updated and not posted.
                    val download = downloadIndex.getDownload(downloadEntity.downloadUrl) ?: continue

                    // A row moves from 2 to 3 only once the manager reports it downloading. Rows
                    // still preparing stay in state 2 but still get their progress copied.
                    if (download.state == Download.STATE_DOWNLOADING) {
                        //下载中
                        downloadEntity.state = 3
                    }
                    downloadEntity.bytesDownloaded = download.bytesDownloaded
                    downloadEntity.percentDownloaded = download.percentDownloaded

                    NoteRoomUtils.getInstance().downloadDao().update(downloadEntity)

                    downloadEntityList.add(downloadEntity)
                }
            }


            // Runs after the state-2 pass, so rows just moved to state 3 in this tick are read
            // again by its listByState(3).
            syncDownloadProgress(downloadEntityList)
            EventBus.getDefault().post(DownloadListEvent(downloadEntityList))

            Log.d(TAG, "-startUiTimer计时器工作")
        }
    }

    init {
        downloadManager.addListener(this)
    }

    @Synchronized
    override fun playOrPause(downloadEntity: DownloadEntity) {
        if (downloadingMap.containsKey(downloadEntity.downloadUrl)) {
            Log.d(TAG, "--playOrPause已经在现在集合中，执行暂停" + downloadEntity.episodeName)
            pauseDownload(downloadEntity)
        } else {
            // Three is the slot limit the rest of the class keeps as well (addDownload,
            // resumeQueue, restoreQueue).
            if (downloadingMap.size >= 3) {
                val keys = downloadingMap.keys
                val key = keys.elementAt(0)
                val downloadEntityT: DownloadEntity? = downloadingMap[key]
                if (downloadEntityT != null) {
                    downloadingMap.remove(key)
                    markQueued(downloadEntityT)
                }
            }

            downloadingMap[downloadEntity.downloadUrl] = downloadEntity

            startDownloadTask("playOrPause", downloadEntity)
        }

        // Restarts the timer in both branches, so progress posting resumes right after any toggle.
        startUiTimer()
    }

    /**
     * Pauses an entity by saving it as state 1 with a stop reason, then passes its slot to the
     * first state-0 row. A paused row is not picked up again by the state-0 lookups.
     */
    private fun pauseDownload(downloadEntity: DownloadEntity) {
        downloadEntity.state = 1
        downloadDao.update(downloadEntity)
        EventBus.getDefault().post(DownloadListEvent(arrayListOf(downloadEntity)))
        Log.d(TAG, "--playOrPause 执行暂停" + downloadEntity.episodeName)
        downloadManager.setStopReason(downloadEntity.downloadUrl, 100)
        if (!TextUtils.isEmpty(downloadEntity.downloadUrl)) {
            val download = downloadManager.downloadIndex.getDownload(downloadEntity.downloadUrl)
            if (download != null) {
                Log.d(
                    TAG,
                    "--playOrPause 执行暂停后" + Util.fromUtf8Bytes(download.request.data) + "state= " + download.state
                )
            } else {
                Log.d(TAG, "--playOrPause 执行暂停后 download为null")
            }
            // The slot is freed only when the URL is non-empty; an entity with an empty URL stays
            // in downloadingMap.
            downloadingMap.remove(downloadEntity.downloadUrl)
            val list = downloadDao.listByState(0)
            if (list == null || list.isEmpty()) {
                Log.d(TAG, "--playOrPause 执行暂停后 查找下一个任务 没有任务了")
                return
            }
            val next = list[0]
            Log.d(TAG, "--playOrPause 执行暂停后 执行下一个任务name=" + next.episodeName)
            downloadingMap[next.downloadUrl] = next
            startDownloadTask("stopDownloadTask", next)
        }
    }

    /** Frees the slot of a finished or failed entity; the first queued entity (state 0) takes it. */
    private fun startNextQueued(ended: DownloadEntity) {
        // Runs from DownloadStatusCallback after the row is saved as 4 or 5, so the lookup below
        // cannot return the ended row.
        downloadingMap.remove(ended.downloadUrl)
        val downloadList = downloadDao.listByState(0)
        if (downloadList != null && downloadList.isNotEmpty()) {
            val down = downloadList[0]
            downloadingMap[down.downloadUrl] = down
            startDownloadTask("onDownloadChanged", down)
            startUiTimer()
        }
    }

    /**
     * Sends an evicted entity back to the queue: state 0 makes it eligible for the next slot, and
     * the stop reason halts its transfer in the manager.
     */
    private fun markQueued(downloadEntityT: DownloadEntity) {
        Log.d(TAG, " downloadEntityT = ${downloadEntityT.episodeName}")
        downloadEntityT.state = 0
        downloadDao.update(downloadEntityT)
        EventBus.getDefault().post(DownloadListEvent(arrayListOf(downloadEntityT)))
        downloadManager.setStopReason(downloadEntityT.downloadUrl, 100)
    }

    @Synchronized
    override fun addDownload(downloadEntity: DownloadEntity) {
        // The row is always stored. It is started only if a slot is free; otherwise it waits and
        // is picked up later only if it is in state 0.
        NoteRoomUtils.getInstance().downloadDao().insert(downloadEntity)
        if (downloadingMap.size < 3) {
            downloadingMap[downloadEntity.downloadUrl] = downloadEntity
            startDownloadTask("insetTask", downloadEntity)
            startUiTimer()
        }
    }

    /**
     * Returns the oldest running entity, or null when no slot is used.
     */
    override fun currentDownload(): DownloadEntity? {
        if (downloadingMap.size > 0) {
            val keys = downloadingMap.keys
            val key = (keys.elementAt(0))
            return downloadingMap[key]
        }
        return null
    }

    override fun isPaused(): Boolean {
        return false
    }

    @Synchronized
    override fun resumeQueue() {
        val item = downloadDao.listByState(0) ?: return
        if (item.isEmpty()) return

        val oldCount = downloadingMap.size
        if (oldCount == 0) {
            if (item.size <= 3) {
                for (downloadEntity in item) {
                    downloadingMap[downloadEntity.downloadUrl] = downloadEntity
                }
            } else {
                downloadingMap[item[0].downloadUrl] = item[0]
                downloadingMap[item[1].downloadUrl] = item[1]
                downloadingMap[item[2].downloadUrl] = item[2]
            }

            for (downloadEntity in downloadingMap.values) {
                startDownloadTask("resumeTask", downloadEntity)
            }
            startUiTimer()
        } else if (oldCount == 1) {
            if (item.size <= 2) {
                for (downloadEntity in item) {
                    downloadingMap[downloadEntity.downloadUrl] = downloadEntity
                }
            } else {
                downloadingMap[item[0].downloadUrl] = item[0]
                downloadingMap[item[1].downloadUrl] = item[1]
            }
            for (downloadEntity in downloadingMap.values) {
                startDownloadTask("resumeTask", downloadEntity)
            }
            startUiTimer()
        } else if (oldCount == 2) {
            if (item.size == 1) {
                for (downloadEntity in item) {
                    downloadingMap[downloadEntity.downloadUrl] = downloadEntity
                }
            } else {
                downloadingMap[item[0].downloadUrl] = item[0]
            }
            for (downloadEntity in downloadingMap.values) {
                startDownloadTask("resumeTask", downloadEntity)
            }
            startUiTimer()
        }
    }

    @Synchronized
    override fun restoreQueue() {
        if (resumed) return
        resumed = true

        // Demoting before reading state 0 lets downloads that were running or preparing rejoin the
        // queue ahead of the slot selection.
        val list = downloadDao.listByState(3, 2)
        if (list != null && list.isNotEmpty()) {
            for (downloadEntity in list) {
                downloadEntity.state = 0
                downloadDao.update(downloadEntity)
            }
        }

        val item = downloadDao.listByState(0)
        if (item == null || item.isEmpty()) return

        // The old slots are dropped because every row they held was just demoted to state 0 and is
        // reselected below.
        downloadingMap.clear()
        if (item.size <= 3) {
            for (downloadEntity in item) {
                downloadingMap[downloadEntity.downloadUrl] = downloadEntity
            }
        } else {
            downloadingMap[item[0].downloadUrl] = item[0]
            downloadingMap[item[1].downloadUrl] = item[1]
            downloadingMap[item[2].downloadUrl] = item[2]
        }

        stopAllDownloads()

        for (downloadEntity in downloadingMap.values) {
            startDownloadTask("resumeFirst", downloadEntity)
        }
        startUiTimer()
    }

    // A non-zero stop reason keeps every download stopped
    private fun stopAllDownloads() {
        downloadManager.setStopReason(null, 100)
    }

    /**
     * Counts slots, including entities still being prepared, not only transfers the manager
     * reports as downloading.
     */
    override fun hasActiveDownloads(): Boolean {
        return downloadingMap.size > 0
    }

    /**
     * Turning the timer on is immediate. Turning it off only happens through checkActiveDownloads,
     * so the timer keeps running while the manager still reports an active download.
     */
    override fun updateTimerEnabled(enabled: Boolean) {
        if (enabled) {
            if (!timerEnabled) {
                timerEnabled = true
                startUiTimer()
            }
        } else {
            checkActiveDownloads()
        }
    }

    /**
     * Removes the row, its slot and the manager's download. It does not start a queued row in the
     * freed slot. Empty URLs are ignored, since the URL is both the slot key and the manager id.
     */
    override fun deleteDownload(dataBean: DownloadEntity) {
        if (TextUtils.isEmpty(dataBean.downloadUrl)) {
            return
        }
        downloadDao.delete(dataBean)
        downloadingMap.remove(dataBean.downloadUrl)
        downloadManager.removeDownload(dataBean.downloadUrl)
        ObjectSink.acceptSecondary("下载 -> sdcard -> 要删除的文件地址 -> ${dataBean.downloadUrl}")
    }

    /**
     * Marks the entity state 2, saves it and posts it before preparation starts, so the list shows
     * it as pending right away. On failure the slot is freed and the row saved as 5, but no queued
     * row is started here.
     */
    private fun startDownloadTask(tag: String, downloadEntity: DownloadEntity) {
        Log.d(TAG, "startDownloadTask 要下载的${downloadEntity.episodeName}")
        downloadEntity.state = 2
        downloadDao.update(downloadEntity)
        EventBus.getDefault().post(DownloadListEvent(arrayListOf(downloadEntity)))
        val downloadPreparer = DownloadApp.getDownloadPreparer()
        downloadPreparer.prepare(
            downloadEntity.downloadHeight,
            downloadEntity.episodeName,
            downloadEntity.downloadUrl,
            object : PrepareListener {
                override fun onPrepareSuccess() {
                    Log.d(
                        TAG,
                        "$tag startDownloadTask 解析成功 ${downloadEntity.episodeName}"
                    )
                }

                override fun onPrepareFailed() {
                    Log.d(TAG, "$tag startDownloadTask 解析失败 ${downloadEntity.episodeName}")
                    downloadingMap.remove(downloadEntity.downloadUrl)
                    downloadEntity.state = 5
                    downloadDao.update(downloadEntity)
                    EventBus.getDefault().post(DownloadListEvent(arrayListOf(downloadEntity)))
                }
            })
    }

    /**
     * Called by the manager on any download change. The timer toggle runs on the calling thread,
     * while the row update is moved to the main thread by emitting a single value into
     * DownloadStatusCallback.
     */
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        checkActiveDownloads()
        if (TextUtils.isEmpty(download.request.id)) {
            return
        }
        val localDownloadEntityD = download
        Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadStatusCallback(localDownloadEntityD, this)::invoke)
            .isDisposed

        Log.d(
            TAG,
            "onDownloadChanged,download=" + download.state + ",download.name=" + download.request.data
        )
    }

    /**
     * Disposes any previous interval first, so at most one timer exists. The interval starts at 0,
     * so the first tick fires immediately, and each tick is delivered on the main thread.
     */
    private fun startUiTimer() {
        if (!timerEnabled) return
        stopUiTimer()
        val uiTask = UiTimerTask()
        uiTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uiTask::invoke)
    }

    /**
     * Enables the timer while at least one manager download is in STATE_DOWNLOADING and disables
     * it otherwise.
     */
    private fun checkActiveDownloads() {
        val activeDownloads = downloadManager.currentDownloads.filter {
            it.state == Download.STATE_DOWNLOADING
        }
        if (activeDownloads.isEmpty()) {
            setTimerEnabled(false)
        } else {
            setTimerEnabled(true)
        }
    }

    /**
     * Acts only when the flag actually changes, so repeated calls with the same value neither
     * restart nor stop the timer.
     */
    private fun setTimerEnabled(enabled: Boolean) {
        if (timerEnabled) {
            if (!enabled) {
                timerEnabled = false
                stopUiTimer()
            }
        } else {
            if (enabled) {
                timerEnabled = true
                startUiTimer()
            }
        }
    }

    private fun stopUiTimer() {
        uiTimer?.dispose()
        uiTimer = null
    }

    /**
     * Stops any active manager download whose row is no longer state 2 or 3 and frees its slot.
     * Then, for each state-3 row still downloading, it derives a per-tick speed, saves progress
     * and appends the row to the tick's list.
     */
    private fun syncDownloadProgress(list: ArrayList<DownloadEntity>) {
        val downloadList = downloadDao.listByState(3)
        if (downloadList == null || downloadList.isEmpty()) return

        val downloads = DownloadApp.getDownloadManager().currentDownloads
        if (downloads.isEmpty()) return

        val activeDownloads = downloads.filter {
            it.state == Download.STATE_DOWNLOADING
        }
        if (activeDownloads.isEmpty()) return

        for (download in activeDownloads) {
            val id = download.request.id
            val downloadEntity = downloadDao.findByUrl(id)
            // A paused (1) or queued (0) row that is still transferring is halted here. Rows that
            // are not found are left alone.
            if (downloadEntity != null && downloadEntity.state != 3 && downloadEntity.state != 2) {
                downloadingMap.remove(download.request.id)
                downloadManager.setStopReason(
                    download.request.id,
                    100
                )
            }
        }

        for (downloadEntity in downloadList) {
            for (download in activeDownloads) {
                if (download.request.id == downloadEntity.downloadUrl) {
                    // The tick is one second, so the bytes delta is the speed per second. For
                    // example, 5,000,000 stored and 5,300,000 now gives a speed of 300,000.
                    if (downloadEntity.bytesDownloaded > 0) {
                        downloadEntity.speed =
                            (download.bytesDownloaded - downloadEntity.bytesDownloaded)
                    } else {
                        val random = Math.random() * 102400 + 153600
                        downloadEntity.speed = random.toLong()
                    }
                    downloadEntity.bytesDownloaded = download.bytesDownloaded
                    downloadEntity.percentDownloaded = download.percentDownloaded
                    downloadDao.update(downloadEntity)
                    list.add(downloadEntity)
                }
            }
        }
    }

    //不是同一步，是下载任务在变化回调的
    private class DownloadStatusCallback(
        private val localDownloadEntityD: Download,
        private val downloadQueueManager: DownloadQueueManager
    ) : (Any?) -> Unit {

        /**
         * The emitted value is cast to Int only to satisfy the callback signature; the outcome is
         * read from the captured Download's state.
         */
        override fun invoke(p1: Any?) {
            handleStatus((p1 as Int))
        }

        private fun handleStatus(status: Int) {
            val downloadEntityD =
                NoteRoomUtils.getInstance().downloadDao().findByUrl(localDownloadEntityD.request.id) ?: return
            // Only completed and failed downloads change the row and free a slot; any other state
            // just re-posts the stored row.
            when (localDownloadEntityD.state) {
                Download.STATE_COMPLETED -> {
                    downloadEntityD.state = 4
                    downloadEntityD.bytesDownloaded = localDownloadEntityD.bytesDownloaded
                    // On completion the downloaded byte count is saved as the content length.
                    downloadEntityD.contentLength = localDownloadEntityD.bytesDownloaded
                    downloadEntityD.percentDownloaded = localDownloadEntityD.percentDownloaded
                    downloadQueueManager.downloadDao.update(downloadEntityD)

                    downloadQueueManager.startNextQueued(downloadEntityD)
                    Analytics.onEventObject("DownloadEvent", "source_download_status", "成功")
                }

                Download.STATE_FAILED -> {
                    downloadEntityD.state = 5
                    downloadEntityD.bytesDownloaded = localDownloadEntityD.bytesDownloaded
                    downloadEntityD.percentDownloaded = localDownloadEntityD.percentDownloaded
                    downloadQueueManager.downloadDao.update(downloadEntityD)
                    downloadQueueManager.startNextQueued(downloadEntityD)
                    Analytics.onEventObject("DownloadEvent", "source_download_status", "失败")
                }
            }
            EventBus.getDefault().post(DownloadListEvent(arrayListOf(downloadEntityD)))
        }
    }

    companion object {
        const val TAG = "NewDownloadManagerSD"
        /**
         * One shared manager for every instance, read once from DownloadApp when the companion is
         * initialised.
         */
        private var downloadManager: DownloadManager = DownloadApp.getDownloadManager()
        private var instance: DownloadQueueManager? = null

        /**
         * Double-checked creation: the second null check inside synchronized prevents two threads
         * from each building an instance. The constructor registers the new instance as a manager
         * listener.
         */
        fun getOrCreate(): DownloadQueueManager {
            return instance ?: synchronized(this) {
                instance ?: DownloadQueueManager().also { instance = it }
            }
        }
    }
}
