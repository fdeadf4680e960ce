/*
 * Keeps download rows in a Room table in step with the ExoPlayer DownloadManager and runs at most
 * a few of them at once through downloadingMap. The public entry points (restoreQueue,
 * resumeQueue, addDownload, playOrPause, deleteDownload) choose rows, mark them state 2 and hand
 * them to the download preparer. The listener callback onDownloadChanged records completion or
 * failure and promotes the next waiting row into the freed slot. A one-second Rx timer copies byte
 * counts from the download index into the rows and posts them as sticky EventBus events; it stops
 * when no ExoPlayer download reports state 2. downloadingMap, the timer flag and the DAO are
 * shared by all of these paths, and callers get the single instance from the companion.
 */
package app.m3u8

import android.text.TextUtils
import android.util.Log
import app.db.dao.DownloadDao
import download.DownloadApp
import app.m3u8.DownloadListEvent as DownloadUpdateEvent
import app.util.Analytics
import app.util.ObjectSink
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import io.reactivex.Observable

class NewDownloadManager : DownloadManager.Listener, DownloadController {
    private var timerSubscription: Disposable? = null
    /**
     * Keyed by downloadUrl, which is also the ExoPlayer request id. LinkedHashMap keeps insertion
     * order, so currentDownload and the eviction in playOrPause both take the oldest entry through
     * elementAt(0).
     */
    private var downloadingMap: LinkedHashMap<String, DownloadEntity> = LinkedHashMap()
    /**
     * Set by the first restoreQueue call, so later calls on this instance return at once.
     */
    private var started = false

    init {
        // The manager is the companion's shared one, and the instance getter creates only one
        // object, so the listener is registered once.
        downloadManager.addListener(this)
    }

    private val downloadDao: DownloadDao = NoteRoomUtils.getInstance().downloadDao()
    /**
     * Starts true, so the first startUiTimer call actually starts the interval.
     */
    private var timerEnabled = true


    /**
     * 判断当前是否有下载任务在执行，决定ui定时器开关
     */
    private fun checkDownloading() {
        val list: MutableList<Download> = downloadManager.currentDownloads
        // State 2 here is ExoPlayer's downloading state. For example, if every current download is
        // queued or stopped, the filtered list is empty and the timer is switched off.
        val downloadingList = list.filter { it.state == 2 }
        if (downloadingList.isEmpty())
            setTimerEnabled(false)
        else
            setTimerEnabled(true)
    }

    private fun cancelUiTimer() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

    override fun hasActiveDownloads(): Boolean {
        return downloadingMap.size > 0
    }

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, e1: Exception?) {
        // 一个任务完成后检查下载状态，决定定时器的开关
        checkDownloading()
        // Rows are looked up by request id, so a download without one has no row to update.
        if (TextUtils.isEmpty(download.request.id))
            return
        // Observable.just hops onto the main thread, so the DAO calls and the EventBus post below
        // run there rather than on the manager's callback thread.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
            NoteRoomUtils.getInstance().downloadDao().getByUrl(download.request.id)?.let { downloadEntity ->
                when (download.state) {
                    3 -> {
                        // 任务完成
                        downloadEntity.state = 4
                        downloadEntity.bytesDownloaded = download.bytesDownloaded
                        // When the download completes, contentLength is set to the final byte
                        // count, so size and progress agree.
                        downloadEntity.contentLength = download.bytesDownloaded
                        downloadEntity.percentDownloaded = download.percentDownloaded
                        downloadDao.update(downloadEntity)
                        // Frees this row's slot and starts the next waiting row, the same as on
                        // failure below.
                        startNextWaiting(downloadEntity)
                        Analytics.onEventObject("DownloadEvent", "source_download_status", "成功")
                    }
                    4 -> {
                        //失败
                        downloadEntity.state = 5
                        downloadEntity.bytesDownloaded = download.bytesDownloaded
                        downloadEntity.percentDownloaded = download.percentDownloaded
                        downloadDao.update(downloadEntity)
                        startNextWaiting(downloadEntity)
                        Analytics.onEventObject("DownloadEvent", "source_download_status", "失败")
                    }
                }
                // Posted for every state value, including values other than 3 and 4, where the entity
                // is unchanged.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(DownloadUpdateEvent(arrayListOf(downloadEntity)))
            }
        }.isDisposed
        Log.d(TAG, "onDownloadChanged,download=" + download.state + ",download.name=" + download.request.data)
    }

    /** Frees the slot of a finished or failed entity; the first waiting row (state 0) takes it. */
    private fun startNextWaiting(ended: DownloadEntity) {
        // Example: the map holds A, B and C and A completes; the map becomes B and C, then the
        // first state-0 row D is added and started, giving B, C and D.
        downloadingMap.remove(ended.downloadUrl)
        // Only the first row of the DAO's result is taken, so one slot freed starts at most one
        // task.
        downloadDao.getByStates(0)?.let {
            if (it.isNotEmpty()) {
                it[0].let { dataBean ->
                    downloadingMap[dataBean.downloadUrl] = dataBean
                    startDownloadTask("onDownloadChanged", dataBean)
                    startUiTimer()
                }
            }
        }
    }

    override fun updateTimerEnabled(enable: Boolean) {
        if (enable) {
            // Enabling restarts the timer only when it was off. Disabling goes through
            // checkDownloading, so the timer keeps running while any task reports state 2.
            if (!timerEnabled) {
                timerEnabled = true
                startUiTimer()
            }
        } else
            checkDownloading()
    }

    /**
     * Acts only on a change: true to false cancels the subscription and true to false is never
     * repeated; false to true restarts the interval. A call with the current value does nothing.
     */
    private fun setTimerEnabled(enabled: Boolean) {
        if (timerEnabled) {
            if (!enabled) {
                timerEnabled = false
                cancelUiTimer()
            }
        } else {
            if (enabled) {
                timerEnabled = true
                startUiTimer()
            }
        }
    }

    private fun startDownloadTask(methodName: String, entity: DownloadEntity) {
        // The row is saved as state 2 before preparing, so the timer, which reads state-2 rows,
        // sees it from its next tick.
        entity.state = 2
        downloadDao.update(entity)
        try {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(DownloadUpdateEvent(arrayListOf(entity)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Preparation is asynchronous. Success only logs, and the timer later moves the row to
        // state 3 once the tracker reports it downloading.
        DownloadApp.getDownloadPreparer().prepare(
            entity.downloadHeight,
            entity.episodeName,
            entity.downloadUrl,
            object : PrepareListener {
                override fun onPrepareFailed() {
                    Log.d(TAG, "$methodName startDownloadTask 解析失败 " + entity.episodeName)
                    // On failure the row leaves the map and is marked 5, but no waiting row is
                    // promoted into the freed slot here.
                    downloadingMap.remove(entity.downloadUrl)
                    entity.state = 5
                    downloadDao.update(entity)
                    try {
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(DownloadUpdateEvent(arrayListOf(entity)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPrepareSuccess() {
                    Log.d(TAG, "$methodName startDownloadTask 解析成功 " + entity.episodeName)
                }
            })
    }

    private fun startUiTimer() {//每一秒给rx发送一次UI刷新数据
        // While disabled no timer starts. setTimerEnabled(true) or updateTimerEnabled(true) turns it
        // back on.
        if (!timerEnabled)
            return
        // Disposing any earlier subscription first means repeated calls leave exactly one interval
        // running.
        cancelUiTimer()
        // The interval fires at once and then every second. observeOn keeps the DAO writes and the
        // EventBus post on the main thread.
        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // 结果都在这里处理
                val downloadingList = downloadDao.getByStates(2)
                val list = ArrayList<DownloadEntity>()
                if (!downloadingList.isNullOrEmpty()) {
                    val downloadStatus = downloadManager.downloadIndex
                    downloadingList.forEach {
                        if (TextUtils.isEmpty(it.downloadUrl))
                            return@forEach
                        // A row with no entry in the download index is neither updated nor added
                        // to the posted list.
                        val ret = downloadStatus.getDownload(it.downloadUrl) ?: return@forEach
                        // A row moves from 2 to 3 once the tracker reports state 2 for its url.
                        // syncDownloadProgress only reads rows in state 3.
                        if (ret.state == 2) {
                            it.state = 3
                        }
                        it.bytesDownloaded = ret.bytesDownloaded
                        it.percentDownloaded = ret.percentDownloaded
                        NoteRoomUtils.getInstance().downloadDao().update(it)
                        list.add(it)
                    }
                }
                // syncDownloadProgress appends the matched state-3 rows to the same list before it
                // is posted.
                syncDownloadProgress(list)
                // Posted on every tick, even when the list is empty.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(DownloadUpdateEvent(list))
                Log.d(TAG, "-startUiTimer计时器工作")
            }, Consumer {

            })
    }

    override fun deleteDownload(dataBean: DownloadEntity) {
        // A row without a URL is left untouched: it is not deleted from the table or the map.
        if (TextUtils.isEmpty(dataBean.downloadUrl))
            return
        downloadDao.delete(dataBean)
        downloadingMap.remove(dataBean.downloadUrl)
        // This removes the ExoPlayer download with the same id. No waiting row is started into the
        // freed slot.
        downloadManager.removeDownload(dataBean.downloadUrl)
        ObjectSink.acceptSecondary("下载 -> 要删除的文件地址 -> " + dataBean.downloadUrl)
    }

    override fun currentDownload(): DownloadEntity? {
        if (downloadingMap.size > 0) {// 先不考虑取两个的情况
            // Returns the oldest entry by insertion order, or null when nothing is running.
            val key = downloadingMap.keys.elementAt(0)
            return downloadingMap.get(key)
        }
        return null
    }

    @Synchronized
    override fun restoreQueue() {
        // Together with @Synchronized, this flag makes only the first call do any work, even when
        // calls come from several threads.
        if (started)
            return
        started = true
        // 把上次未结束的任务重置为待下载
        val unfinishedList = downloadDao.getByStates(3, 2)
        if (!unfinishedList.isNullOrEmpty()) {
            unfinishedList.forEach {
                it.state = 0
                downloadDao.update(it)
            }
        }
        val pendingList = downloadDao.getByStates(0)
        if (pendingList.isNullOrEmpty())
            return
        downloadingMap.clear()
        // Example: with five waiting rows only the first three enter the map; with two waiting
        // rows both enter.
        if (pendingList.size <= 3) {
            pendingList.forEach { entity: DownloadEntity ->
                downloadingMap[entity.downloadUrl] = entity
            }
        } else {
            downloadingMap[pendingList[0].downloadUrl] = pendingList[0]
            downloadingMap[pendingList[1].downloadUrl] = pendingList[1]
            downloadingMap[pendingList[2].downloadUrl] = pendingList[2]
        }
        // setStopReason is called with null before the chosen rows are started again.
        pauseAllDownloads()
        downloadingMap.values.forEach {
            startDownloadTask("resumeFirst", it)
        }
        startUiTimer()
    }

    @Synchronized
    override fun resumeQueue() {
        // Fills the map up to three entries from the waiting rows. A map of size 3 returns, and a
        // size above 3 matches no branch, so nothing happens.
        downloadDao.getByStates(0)?.let {
            if (it.isNullOrEmpty()) {
                // 没有了待下载任务
                return
            }
            when (downloadingMap.size) {
                3 -> {
                    return
                }
                2 -> {
                    if (it.size == 1) {
                        // With two running, one free slot takes the first waiting row. Both
                        // branches add exactly one row.
                        downloadingMap[it[0].downloadUrl] = it[0]
                    } else {
                        downloadingMap[it[0].downloadUrl] = it[0]
                    }
                    // startDownloadTask runs for every entry in the map, not only the ones just
                    // added, so entries already running are marked 2 again and prepared again.
                    downloadingMap.values.forEach {
                        startDownloadTask("resumeTask", it)
                    }
                    startUiTimer()
                }
                1 -> {
                    // Example: one row running and five waiting; the first two waiting rows are
                    // added, making three.
                    if (it.size <= 2) {
                        it.forEach { entity: DownloadEntity ->
                            downloadingMap[entity.downloadUrl] = entity
                        }
                    } else {
                        downloadingMap[it[0].downloadUrl] = it[0]
                        downloadingMap[it[1].downloadUrl] = it[1]
                    }
                    downloadingMap.values.forEach {
                        startDownloadTask("resumeTask", it)
                    }
                    startUiTimer()
                }
                0 -> {
                    if (it.size <= 3) {
                        it.forEach { entity: DownloadEntity ->
                            downloadingMap[entity.downloadUrl] = entity
                        }
                    } else {
                        downloadingMap[it[0].downloadUrl] = it[0]
                        downloadingMap[it[1].downloadUrl] = it[1]
                        downloadingMap[it[2].downloadUrl] = it[2]
                    }
                    downloadingMap.values.forEach {
                        startDownloadTask("resumeTask", it)
                    }
                    startUiTimer()
                }
            }
        }
    }

    @Synchronized
    override fun addDownload(downloadEntity: DownloadEntity) {
        //新插入的任务
        NoteRoomUtils.getInstance().downloadDao().insert(downloadEntity)
        // With three already in the map the row is only inserted. It keeps the state it was
        // inserted with and is picked up later only by queries for state 0.
        if (downloadingMap.size < 3) {
            downloadingMap[downloadEntity.downloadUrl] = downloadEntity
            startDownloadTask("insetTask", downloadEntity)
            startUiTimer()
        }
    }

    @Synchronized
    override fun playOrPause(downloadEntity: DownloadEntity) {
        // A row already in the map is paused. Otherwise it is started, first evicting the oldest
        // entry when three are running.
        if (downloadingMap.containsKey(downloadEntity.downloadUrl)) {
            Log.d(TAG, "--playOrPause已经在现在集合中，执行暂停" + downloadEntity.episodeName)
            //如果这集在下载中，点击就是暂停状态
            pauseTask(downloadEntity)
        } else {
            //如果不在下载中，且集合中小于3个，直接执行
            if (downloadingMap.size >= 3) {
                //删除一个，暂停，然后添加这个
                val key = downloadingMap.keys.elementAt(0)
                // Example: the map holds A, B and C and D is tapped; A goes back to waiting and is
                // stopped, and the map becomes B, C and D.
                downloadingMap.get(key)?.let {
                    downloadingMap.remove(key)
                    queueTask(it)
                }
            }
            downloadingMap.put(downloadEntity.downloadUrl, downloadEntity)
            startDownloadTask("playOrPause", downloadEntity)
        }
        // Runs in both branches, so the progress posts continue after a pause or a start.
        startUiTimer()
    }

    private fun queueTask(downloadEntity: DownloadEntity) {//执行
        Log.d(TAG, " downloadEntityT = " + downloadEntity.episodeName)
        // State 0 puts the row back among the waiting rows, so startNextWaiting, pauseTask or
        // resumeQueue can pick it again. The caller removes it from the map.
        downloadEntity.state = 0
        //修改数据库
        downloadDao.update(downloadEntity)
        //rxbus post
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(DownloadUpdateEvent(arrayListOf(downloadEntity)))
        // A nonzero stop reason keeps ExoPlayer from continuing this download until the stop
        // reason is cleared.
        downloadManager.setStopReason(downloadEntity.downloadUrl, 100)
    }

    private fun pauseTask(downloadEntity: DownloadEntity) {//暂停
        // State 1 keeps the row out of every state-0 query, so it is not promoted again
        // automatically; only playOrPause restarts it.
        downloadEntity.state = 1
        //修改数据库
        downloadDao.update(downloadEntity)
        //rxbus post
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(DownloadUpdateEvent(arrayListOf(downloadEntity)))
        Log.d(TAG, "--playOrPause 执行暂停" + downloadEntity.episodeName)
        downloadManager.setStopReason(downloadEntity.downloadUrl, 100)
        downloadingMap.remove(downloadEntity.downloadUrl)
        // The return inside also exits pauseTask when there is no waiting row; otherwise the first
        // waiting row takes the freed slot.
        downloadDao.getByStates(0).also {
            if (it.isNullOrEmpty()) {
                Log.d(TAG, "--playOrPause 执行暂停后 查找下一个任务 没有任务了")
                return
            } else {
                it[0].let {
                    Log.d(TAG, "--playOrPause 执行暂停后 执行下一个任务name=" + it.episodeName)
                    downloadingMap.put(it.downloadUrl, it)
                    startDownloadTask("stopDownloadTask", it)
                }
            }
        }
    }

    override fun isPaused(): Boolean {
        // Returns false whatever the queue holds.
        return false
    }

    private fun syncDownloadProgress(list: ArrayList<DownloadEntity>) {
        // Only rows in state 3 get a speed and progress here; rows still in state 2 are handled by
        // the timer loop.
        downloadDao.getByStates(3)?.let { entities ->
            if (entities.isNullOrEmpty()) {
                return
            }
            DownloadApp.getDownloadManager().currentDownloads.let {
                if (it.isEmpty()) {
                    return
                }
                //正在下载的exo数据
                val downloading = it.filter { it.state == 2 }
                if (downloading.isEmpty()) return@let
                // Any ExoPlayer download still running whose row is in neither state 2 nor 3, such
                // as a paused row in state 1, is removed from the map and stopped.
                downloading.forEach {
                    downloadDao.getByUrl(it.request.id)?.let { data ->
                        if (data.state != 3 && data.state != 2) {
                            downloadingMap.remove(it.request.id)//从集合中删除
                            downloadManager.setStopReason(it.request.id, 100)
                        }
                    }
                }
                //匹配到数据库
                entities.forEach { entity ->
                    downloading.forEach { donwloadItem ->
                        if (donwloadItem.request.id == entity.downloadUrl) {
                            // 网速
                            if (entity.bytesDownloaded > 0) {
                                // The timer runs once a second, so this difference approximates
                                // bytes per second. Example: stored 1,000,000 and now 1,300,000
                                // give a speed of 300,000.
                                entity.speed = donwloadItem.bytesDownloaded - entity.bytesDownloaded
                            } else {
                                // When no bytes are stored yet, the speed is a random value from
                                // 153,600 up to 256,000.
                                val speed = 150 * 1024L + Math.random() * 100 * 1024L
                                entity.speed = speed.toLong()
                            }
                            entity.bytesDownloaded = donwloadItem.bytesDownloaded
                            entity.percentDownloaded = donwloadItem.percentDownloaded
                            downloadDao.update(entity)
                            list.add(entity)
                        }
                    }
                }
            }
        }
    }

    // 停止所有下载
    private fun pauseAllDownloads() {
        // A null id applies the stop reason to every download the ExoPlayer manager holds.
        downloadManager.setStopReason(null, 100)
    }

    companion object {
        const val TAG: String = "NewDownloadManager"
        /**
         * Fetched once when the class loads and shared by the instance and its listener
         * registration.
         */
        private val downloadManager: DownloadManager = DownloadApp.getDownloadManager()
        private var singleton: NewDownloadManager? = null

        val instance: NewDownloadManager
            get() = singleton ?: synchronized(this) {
                singleton ?: NewDownloadManager().also { singleton = it }
            }
    }
}
