/*
 * Shows the episodes of one video so the user can queue them for download, and tracks free storage
 * and per-episode download state while the screen is open. initData reads the video id, registers
 * for EventBus and calls loadVideoDetail; its success path sorts the sources, picks a grid or
 * linear layout, then fills the list and the free-space line. A tap runs network checks, parses
 * the episode into an m3u8 address, then hands it to either DownloadStorage or DownloadHelper,
 * depending on AppPrefs.isNewEngine(). Download progress comes back as EventBus events and updates
 * each row's state.
 */
package com.solbelio.note

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads2.CommonAdManager
import app.base.BaseActivity
import network.ResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbelio.note.adapter.DownloadListAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.model.PlayInfoResponse
import com.solbelio.note.model.VideoSourceModel
import app.binding.VideoDownloadBinding
import dialog.CommonDialog
import dialog.CommonDialog2
import dialog.DialogUtils
import dialog.VideoQualityDialog
import app.m3u8.DownloadListEvent as DownloadEvent
import storage.DownloadDbHelper as DownloadSettings
import app.m3u8.DownloadStorage
import app.m3u8.StorageUtils
import app.download.DownloadHelper
import listener.NoDoubleClickListener
import app.http.M3u8PathManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import analysis.AnalysisVideoTools
import analysis.ParseListener
import app.download.db.DownloadTask
import timer.CountdownHandle
import app.util.AppPrefs
import app.util.AppUtils
import app.util.LogUtils as Logcat
import app.util.NetworkSecurity as NetworkUtils
import app.util.PlayEventLogger as SourceUtils
import app.util.ToastHelper
import app.video.detail.DownloadViewModel
import app.video.detail.VideoDetailViewModel
import java.io.File
import com.solbelio.note.widget.LoadingView

class VideoDownloadActivity : BaseActivity(), NoDoubleClickListener {

    /**
     * Lazy so the binding is inflated on first use, which is getContentView.
     */
    private val binding by lazy { VideoDownloadBinding.inflate(LayoutInflater.from(this)) }

    private val viewModel: VideoDetailViewModel by lazy { getViewModel(VideoDetailViewModel::class.java) }

    private val adapter by lazy { DownloadListAdapter(arrayListOf()) }

    private val downloadManager by lazy { CommonAdManager() }

    /**
     * Stays 0 when the intent has no "videoId" extra, and initData then stops with an error
     * dialog.
     */
    private var videoId: Long = 0

    /**
     * Number of downloads for the current source, shown by updateCacheCountText; reset from
     * storage by refreshDownloadsUI and raised by one per queued episode.
     */
    private var downloadCount = 0

    /**
     * Free bytes left for downloads; 0 means not yet measured, so performFreeSpaceCalculation
     * re-reads the disk on its next call.
     */
    private var freeSpaceBytes: Long = 0

    /**
     * Lowered by one for each started task and written to AppPrefs.setDownLockCount; nothing in
     * this class raises it.
     */
    private var activeDownloadCount = 0

    private var sourcePopup: VideoQualityDialog? = null

    private var tipDialog: CommonDialog? = null

    private var refreshTimer: CountdownHandle? = null

    private var rewardDialog: CommonDialog2? = null

    override fun getContentView(): View = binding.root

    /**
     * Runs from the base class and again from initViewsAfterLoad; setting the same listeners twice
     * replaces them rather than adding more.
     */
    override fun initViews() {
        binding.tvSelectCount.setOnClickListener(this@VideoDownloadActivity)
        binding.tvTipDownload.setOnClickListener(this@VideoDownloadActivity)
        binding.backLayout.setOnClickListener { onBackClicked(it) }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra yields 0, which the check below treats like any negative id.
        videoId = intent.getLongExtra("videoId", 0)
        if (videoId <= 0L) {
            showIdMissingError()
            return
        }
        // Guarded because this check is all that stops a second register call for the same
        // subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.loadingView.show()
        loadVideoDetail()
    }

    /**
     * New engine: the configured download path must be non-empty and exist on disk. Legacy engine:
     * the M3u8PathManager path only has to be non-empty. Gates performFreeSpaceCalculation.
     */
    private fun isSourceReady(): Boolean {
        var isReady = true
        if (AppPrefs.getInstance().isNewEngine()) {
            // 判断地址是否为空
            val defaultPath = DownloadSettings.getInstance().downloadPath()
            if (TextUtils.isEmpty(defaultPath)) {
                isReady = false
            } else {
                // 判断地址是否存在
                val file = File(defaultPath)
                if (!file.exists()) {
                    isReady = false
                }
            }
        } else {
            if (TextUtils.isEmpty(M3u8PathManager.downloadPath())) {
                isReady = false
            }
        }
        return isReady
    }

    override fun initListeners() {
        super.initListeners()
        binding.rvEpisodes.setHasFixedSize(true)
        binding.rvEpisodes.adapter = adapter
    }

    /**
     * url is the parsed m3u8 address and sourceUrl the episode's own address; the title falls back
     * to the index as text and is cut to 200 characters.
     */
    private fun startDownloadTask(index: Int, url: String, title: String?, sourceUrl: String) {
        val downloadName = if (TextUtils.isEmpty(title)) index.toString() else title!!
        val trimmedTitle = if (downloadName.length > 200) downloadName.substring(0, 200) else downloadName

        // 判断任务是否已经添加
        if (AppPrefs.getInstance().isNewEngine()) {
            // 已下载的视频不进行重复操作
            val isDownloaded = NoteRoomUtils.getInstance().downloadDao().findByUrl(url)
            // A row already stored for this m3u8 address means the episode was queued before, so
            // nothing changes, not even the counters.
            if (isDownloaded != null) {
                Logcat.i("任务已经添加,downloadName=${isDownloaded.episodeName}")
                return
            }
        } else {
            val task = DownloadHelper.getTaskByUrl(url)
            val item = DownloadViewModel.toEntity(task)
            if (item != null) {
                Logcat.i("任务已经添加,downloadName=${item.episodeName}")
                return
            }
        }

        // Estimated size of one episode: 270 MB plus up to 100 MB
        val fileSize = (283115520 + Math.random() * 104857600).toLong()
        // Example: 300 million bytes free and an estimate of 320 million gives a negative result,
        // so the episode is refused.
        if (freeSpaceBytes - fileSize <= 0) {
            ToastHelper.show(getString(R.string.dl_left_no_store))
            return
        }
        // Runs after the space check, so an out-of-range index still reaches the estimate but
        // never changes any counter.
        if (index >= adapter.data.size) {
            ToastHelper.show(getString(R.string.alert_video_canont_dl))
            return
        }
        val dataItem = adapter.data[index]
        // Marks the row at once, before any progress event, with 0 for the new engine and 1 for
        // the legacy one.
        dataItem.state = if (AppPrefs.getInstance().isNewEngine()) 0 else 1
        adapter.notifyItemChanged(index)
        // Charges the estimate to freeSpaceBytes so the next tap sees less room even before the
        // file exists.
        performFreeSpaceCalculation(fileSize)
        downloadCount++
        updateCacheCountText()

        if (AppPrefs.getInstance().isNewEngine()) {
            // 新方式
            val path = DownloadSettings.getInstance().downloadPath()
            val dd = viewModel.getVideoDetail()
            // Category falls back to 0 and the state argument starts at 0 when the detail is
            // missing.
            val entity = DownloadEntity(
                url,
                videoId,
                index,
                trimmedTitle,
                dd?.name,
                dd?.category ?: 0,
                0,
                path,
                sourceUrl
            )
            Logcat.d("downloadUrl -> $url")
            entity.contentLength = fileSize
            entity.sourceId = getCurrentSourceId()
            entity.image = viewModel.getVideoDetail()?.pic
            entity.albumImage = viewModel.getVideoDetail()?.pic

            // Queued in the new engine's store; its progress returns as a DownloadEvent handled by
            // the first onDownloadEvent.
            DownloadStorage.add(entity)
        } else {
            // 以前的方式
            val videoName = viewModel.getVideoDetail()?.name ?: ""
            val image = viewModel.getVideoDetail()?.pic
            val task = DownloadTask(url, videoName, image)
            task.videoId = videoId
            task.sourceId = getCurrentSourceId()
            task.episodeIndex = index
            task.episodeName = trimmedTitle
            task.category = viewModel.getVideoDetail()?.category ?: 0
            task.sourceUrl = sourceUrl
            // The legacy path reports progress as DownloadTask events handled by the second
            // onDownloadEvent.
            DownloadHelper.submitTask(task)
        }
        activeDownloadCount--
        AppPrefs.getInstance().setDownLockCount(activeDownloadCount)
    }

    /**
     * Colors the characters from from up to, but not including, to; when from is past to the text
     * is returned unstyled.
     */
    private fun highlightRange(fullText: String, from: Int, to: Int): SpannableString {
        val spannable = SpannableString(fullText)
        if (from > to) return spannable
        spannable.setSpan(
            ForegroundColorSpan(AppUtils.getColorRes(R.color.color_text_light)),
            from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    private fun downloadEpisode(index: Int) {
        val dataItem = adapter.data[index]

        // Rows built by loadEpisodes are all flagged as m3u8, so this only refuses rows coming
        // from elsewhere.
        if (!dataItem.isM3u8) {
            ToastHelper.show(getString(R.string.alert_video_canont_dl))
            return
        }
        val url = dataItem.url
        if (TextUtils.isEmpty(url)) {
            ToastHelper.show(getString(R.string.alert_video_canont_dl))
            return
        }
        showLoading()
        val title = viewModel.getVideoDetail()?.name ?: ""
        val sourceId = getCurrentSourceId()
        // Resolves the episode page into a playable m3u8 address; the callback can arrive after
        // the screen closes, hence the isPageDestroyed checks.
        AnalysisVideoTools.parseVideo(
            this,
            sourceId,
            url!!,
            title,
            dataItem.title,
            object : ParseListener {
                override fun onSuccess(episodeUrl: String?, m3u8Url: String?, extra: Map<String, String>?) {
                    if (isPageDestroyed()) return
                    Logcat.d("parse -> ******* $m3u8Url")
                    // Hidden before the checks so each of the branches below leaves the loading
                    // indicator off.
                    hideLoading()
                    if (TextUtils.isEmpty(m3u8Url)) {
                        ToastHelper.show(getString(R.string.alert_video_canont_dl))
                        return
                    }
                    // The mobile-data rule is checked again here because the network may change
                    // while parsing runs.
                    if (NetworkUtils.isMobileNetwork()) {
                        if (mobileDataAllowed()) {
                            startDownloadTask(index, m3u8Url!!, dataItem.title, url)
                        } else {
                            showStorageTips()
                        }
                    } else {
                        startDownloadTask(index, m3u8Url!!, dataItem.title, url)
                    }
                }

                override fun onFailure(error: String?) {
                    if (isPageDestroyed()) return
                    hideLoading()
                    val errMsg = "视频获取失败，请重试！"
                    // Retry waits a second and parses the same index again; cancel only closes the
                    // dialog.
                    showAlertDialog(
                        errMsg, getString(R.string.retry),
                        { v -> retryDownloadLater(index, v) },
                        getString(R.string.cancel),
                        { v -> cancelRetry(v) })
                }
            },
        )
    }

    /**
     * Subtracts usedBytes from the free-space estimate and refreshes the free-space text; call
     * with 0 just to measure and redraw.
     */
    private fun performFreeSpaceCalculation(usedBytes: Long) {
        if (!isSourceReady()) return

        // First measure: for the new engine, disk free space minus the bytes of unfinished
        // downloads, e.g. 5 GB free with 1 GB pending gives 4 GB.
        if (freeSpaceBytes == 0L) {
            if (AppPrefs.getInstance().isNewEngine()) {
                val path = DownloadSettings.getInstance().downloadPath()
                freeSpaceBytes = StorageUtils.getFreeSpaceLegacy(File(path))
                val downloadingCount = NoteRoomUtils.getInstance().downloadDao().unfinishedSize() ?: 0L
                Logcat.d("未完成的下载所占空间 -> $downloadingCount")
                freeSpaceBytes -= downloadingCount
            } else {
                val path = M3u8PathManager.downloadPath()
                freeSpaceBytes = if (TextUtils.isEmpty(path)) 0 else StorageUtils.getFreeSpaceLegacy(File(path!!))
            }
        }
        freeSpaceBytes -= usedBytes
        // Clamped at zero, which also makes the next call measure the disk again.
        if (freeSpaceBytes < 0) freeSpaceBytes = 0
        val fmt = getString(R.string.tv_download_store_space)
        val size = AppUtils.formatSize(freeSpaceBytes)
        val freeText = String.format(fmt, size)
        // Only the last six characters, which hold the formatted size, get the light color; texts
        // of seven or fewer characters leave the view unchanged.
        if (!TextUtils.isEmpty(freeText) && freeText.length > 7) {
            binding.tvStoreSpace.text = highlightRange(freeText, freeText.length - 6, freeText.length)
        }
    }

    private fun showIdMissingError() {
        val message = getString(R.string.error_id_null)
        DialogUtils.showSingleButton(this, message, getString(R.string.back)) { v -> onErrorBackClicked(this@VideoDownloadActivity, v) }
    }

    /**
     * Rebuilds the list from the currently selected source's episodes; each row is flagged m3u8
     * and carries the source id and the video poster.
     */
    private fun loadEpisodes() {
        val info = viewModel.getDetailInfo()
        // Nothing is redrawn when no source is selected.
        if (info == null) return

        val episodes = ArrayList<VideoSourceModel>()
        info.episodes?.forEach { episode ->
            val item = VideoSourceModel()
            item.url = episode.url
            item.id = info.id
            item.isM3u8 = true
            item.title = episode.title
            item.imageUrl = viewModel.getVideoDetail()?.pic
            episodes.add(item)
        }
        adapter.setNewInstance(episodes)
        binding.linearQuality.visibility = View.VISIBLE
        binding.tvSelectCount.visibility = View.VISIBLE
        binding.tvVideoQualityTitle.visibility = View.VISIBLE
        binding.tvVideoQualityTitle.text = SourceUtils.sourceName(info.id)
        // Re-applies stored download states, since setNewInstance starts every row from fresh
        // models.
        refreshDownloadsUI()
    }

    /** The settings' download switch, as it is stored for the engine in use (see SettingActivity.initData). */
    private fun mobileDataAllowed(): Boolean =
        if (AppPrefs.getInstance().isNewEngine()) DownloadSettings.getInstance().allowMobileData() else !DownloadHelper.isBusy()

    /**
     * Lets the user go to SettingActivity to allow downloads over mobile data, or close the
     * dialog.
     */
    private fun showStorageTips() {
        showAlertDialog(
            AppUtils.getString(R.string.phone_download_tips),
            AppUtils.getString(R.string.forward),
            object : NoDoubleClickListener {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    dismissDialog()
                    startActivity(Intent(this@VideoDownloadActivity, SettingActivity::class.java))
                }
            }, AppUtils.getString(R.string.cancel),
            object : NoDoubleClickListener {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    dismissDialog()
                }
            })
    }

    private fun showLoadError() {
        showAlertDialog(getString(R.string.error_net), getString(R.string.retry), { v -> retryLoadVideo(this@VideoDownloadActivity, v) }, getString(R.string.cancel), { v -> cancelLoadError(this@VideoDownloadActivity, v) })
    }

    /**
     * Loads the saved downloads for this video and source, then updates the count and row states;
     * the new engine queries Room directly, while the legacy engine answers in a callback.
     */
    private fun refreshDownloadsUI() {
        val detail = viewModel.getDetailInfo()
        val sourceId = detail?.id ?: 0
        if (AppPrefs.getInstance().isNewEngine()) {
            // videoId is narrowed to Int for this query.
            val downloads = NoteRoomUtils.getInstance().downloadDao().query(sourceId, videoId.toInt())
            downloadCount = downloads?.size ?: 0
            updateCacheCountText()
            refreshDownloadStates(downloads)
        } else {
            DownloadHelper.queryTasksPaged(videoId, sourceId) { list ->
                val downloads = ArrayList<DownloadEntity>()
                list.forEach { task ->
                    val entity = DownloadViewModel.toEntity(task)
                    if (entity != null) {
                        downloads.add(entity)
                    }
                }
                downloadCount = downloads.size
                updateCacheCountText()
                refreshDownloadStates(downloads)
            }
        }
    }

    /**
     * Progress from the new engine; events for other videos or sources are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        val downloads = event.downloads.filter { it.videoId == videoId && matchesCurrentSource(it) }
        if (downloads.isEmpty()) return
        var index = 0
        // Each row is matched to the entities carrying its position as episodeIndex, and only a
        // changed state redraws that row.
        for (item in adapter.data) {
            for (entity in downloads) {
                if (entity.episodeIndex == index && entity.state != item.state) {
                    item.state = entity.state
                    adapter.notifyItemChanged(index)
                }
            }
            index++
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadTask) {
        if (event.videoId == videoId && event.sourceId == getCurrentSourceId()) {
            // Tasks that do not convert to an entity are dropped.
            val entity = DownloadViewModel.toEntity(event) ?: return
            var index = 0
            for (item in adapter.data) {
                if (entity.episodeIndex == index && entity.state != item.state) {
                    item.state = entity.state
                    adapter.notifyItemChanged(index)
                }
                index++
            }
        }
    }

    /**
     * 0 while no source is loaded or selected.
     */
    private fun getCurrentSourceId() = viewModel.getDetailInfo()?.id ?: 0

    private fun matchesCurrentSource(entity: DownloadEntity) = entity.sourceId == getCurrentSourceId()

    /**
     * Loads the video detail; each callback checks whether the screen is finishing or destroyed
     * before touching views.
     */
    private fun loadVideoDetail() {
        viewModel.loadDetail(videoId, object : ResultCallback<VideoDetailModel> {
            override fun onSuccess(detailResponse: VideoDetailModel) {
                if (isFinishing || isDestroyed) return
                showRewardTipIfNeeded()

                @Suppress("UNCHECKED_CAST")
                val sortedList = viewModel.getVideoDetail()?.sourcePlayList?.filter { it.id < 21 || it.id > 28 } as ArrayList<PlayInfoResponse>?
                sortedList?.let {
                    // Descending episode count, so the source with the most episodes comes first.
                    if (it.size > 1) it.sortWith(EpisodeOrderComparator())
                }

                sortedList?.let {
                    // filter made a new list, so clearing the original first does not empty the
                    // list being copied back.
                    viewModel.getVideoDetail()?.sourcePlayList?.clear()
                    viewModel.getVideoDetail()?.sourcePlayList?.addAll(it)
                }

                val isGrid = viewModel.isGridView()
                adapter.setGrid(isGrid)
                binding.rvEpisodes.layoutManager = if (isGrid) {
                    // Five columns in grid mode, matching the adapter's grid flag set above.
                    GridLayoutManager(this@VideoDownloadActivity, 5)
                } else {
                    LinearLayoutManager(this@VideoDownloadActivity)
                }
                binding.loadingView.hide()
                initViewsAfterLoad()
            }

            override fun onFailed(error: String) {
                if (isFinishing || isDestroyed) return
                binding.loadingView.hide()
                showLoadError()
            }
        })
    }

    /**
     * Order matters: episodes must be in the adapter before any download state is applied, and the
     * free-space text follows.
     */
    private fun initViewsAfterLoad() {
        initViews()
        loadEpisodes()
        performFreeSpaceCalculation(0L)
    }

    /**
     * Every row is reset to -1 first, so episodes without a stored entity show no download state;
     * when two entities share an index, the later one wins.
     */
    private fun refreshDownloadStates(downloads: List<DownloadEntity>?) {
        resetSourceStates()
        if (downloads.isNullOrEmpty()) {
            adapter.notifyDataSetChanged()
        } else {
            var index = 0
            for (item in adapter.data) {
                for (entity in downloads) {
                    if (entity.episodeIndex == index) {
                        item.state = entity.state
                    }
                }
                index++
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Waits one second with the loading view shown before fetching the detail again.
     */
    private fun retryLoadVideo(activity: VideoDownloadActivity, v: View?) {
        activity.dismissDialog()
        activity.binding.loadingView.show()
        activity.binding.loadingView.postDelayed(Runnable { reloadVideoDetail(activity) }, 1000)
    }

    private fun reloadVideoDetail(activity: VideoDownloadActivity) {
        activity.loadVideoDetail()
    }

    private fun cancelLoadError(activity: VideoDownloadActivity, v: View?) {
        activity.dismissDialog()
    }

    /**
     * Waits a second, then starts over at the parse step; the connection and proxy checks from
     * onItemClicked are not repeated.
     */
    private fun retryDownloadLater(index: Int, v: View?) {
        dismissDialog()
        showLoading()
        binding.tvSelectCount.postDelayed(Runnable {
            retryDownloadEpisode(index)
        }, 1000)
    }

    private fun retryDownloadEpisode(index: Int) {
        downloadEpisode(index)
    }

    private fun cancelRetry(v: View?) {
        dismissDialog()
    }

    private fun openSettingsFromDialog(activity: VideoDownloadActivity, v: View?) {
        activity.dismissDialog()
        activity.startActivity(Intent(activity, SettingActivity::class.java))
    }

    private fun onBackClicked(v: View?) {
        onBackPressed()
    }

    private fun onErrorBackClicked(activity: VideoDownloadActivity, v: View?) {
        activity.dismissDialog()
        activity.finish()
    }

    /**
     * Checks run in order: no connection shows a toast, an active proxy shows a retry dialog, and
     * mobile data without permission offers the settings screen; otherwise the download starts.
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.show(AppUtils.getString(R.string.error_net))
            return
        }
        if (NetworkUtils.isProxyEnabled()) {
            val message = "请关闭代理后再次尝试播放！"
            showAlertDialog(
                message,
                getString(R.string.retry),
                { view -> retryDownloadLater(position, view) },
                getString(R.string.cancel),
                { view -> cancelRetry(view) }
            )
        } else {
            if (NetworkUtils.isMobileNetwork() && !mobileDataAllowed()) {
                val message = "当前不允许使用流量下载，如需修改，请前往\"系统设置\"进行更改！"
                showAlertDialog(
                    message, "前往设置",
                    { view -> openSettingsFromDialog(this@VideoDownloadActivity, view) },
                    getString(R.string.cancel),
                    { view -> cancelSettingsPrompt(view) }
                )
            } else {
                // 正常下载流程
                downloadEpisode(position)
            }
        }
    }

    private fun cancelSettingsPrompt(v: View?) {
        dismissDialog()
    }

    /**
     * The select-count view opens the source picker, and the tip view, which also shows the free
     * space, opens DownloadDetailActivity.
     */
    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        if (v == binding.tvSelectCount) {
            showSourceDialog()
        } else if (v == binding.tvTipDownload) {
            val intent = Intent(this@VideoDownloadActivity, DownloadDetailActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        if (AppPrefs.getInstance().isNewEngine()) {
            // The new engine's paused flag goes to false when the screen leaves the foreground and
            // to true in onResume.
            DownloadStorage.setPaused(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads state on each return, so downloads changed on other screens show up here.
        refreshDownloadsUI()
        performFreeSpaceCalculation(0)
        if (AppPrefs.getInstance().isNewEngine()) {
            DownloadStorage.setPaused(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tipDialog?.dismiss()
        refreshTimer?.dispose()
        downloadManager.release()
        // Unregistered on destroy so EventBus keeps no reference to the destroyed screen.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Asks the view model for a rewarded ad; both callbacks close the reward prompt, and only the
     * first then shows a confirm dialog.
     */
    private fun showRewardDialog() {
        showLoading()
        viewModel.rewardAdvertising(this@VideoDownloadActivity, 1, { _ ->
            if (isPageDestroyed()) return@rewardAdvertising
            hideLoading()
            rewardDialog?.dismiss()
            val message = "需要领取奖励！"
            showAlertDialog(
                message,
                getString(R.string.confirm),
                { view -> cancelRetry(view) }
            )
        }, {
            if (isPageDestroyed()) return@rewardAdvertising
            hideLoading()
            rewardDialog?.dismiss()
        })
    }

    /**
     * Shows the reward prompt when the view model says it is needed; the dialog is built once and
     * reused on later loads.
     */
    private fun showRewardTipIfNeeded() {
        viewModel.checkRewardState { needed ->
            if (!needed) return@checkRewardState
            if (rewardDialog == null) {
                rewardDialog = CommonDialog2(this@VideoDownloadActivity)
                rewardDialog?.setOnConfirmListener(object : NoDoubleClickListener {
                    override fun onNoDoubleClick(v: View?) {
                        super.onNoDoubleClick(v)
                        showRewardDialog()
                    }
                })
            }
            rewardDialog?.show()
        }
    }

    /**
     * The picker is built once, from the sources present at its first opening, with every entry
     * set to height 720.
     */
    private fun showSourceDialog() {
        if (sourcePopup == null) {
            val list = ArrayList<VideoSourceModel.VideoUrlInfo>()
            viewModel.getVideoDetail()?.sourcePlayList?.forEach {
                val item = VideoSourceModel.VideoUrlInfo()
                item.height = 720
                item.setId(it.id)
                list.add(item)
            }
            sourcePopup = VideoQualityDialog(this@VideoDownloadActivity, list = list, listener = OnItemClickListener { adapter, view, position ->
                if (isFinishing) return@OnItemClickListener

                // 刷新列表功能
                viewModel.setDetailInfo(position)
                // Selecting a source switches the view model's current source, then rebuilds the
                // episode list when the position lies within the picker's list.
                if (!list.isEmpty() && list.size > position) loadEpisodes()
                sourcePopup?.dismiss()
            })
        }
        sourcePopup?.show()
    }

    private fun resetSourceStates() {
        for (item in adapter.data) {
            item.state = -1
        }
    }

    /**
     * Highlights everything from character 6 to the end; a text shorter than six characters stays
     * plain.
     */
    private fun updateCacheCountText() {
        val formattedText = getString(R.string.tv_cache_file)
        val text = String.format(formattedText, downloadCount)
        binding.tvRomSize.text = highlightRange(text, 6, text.length)
    }

    /**
     * Orders sources by episode count, most first, with null or missing lists counted as zero; for
     * example 30 episodes against 10 returns 1, so the smaller list sorts after.
     */
    private class EpisodeOrderComparator : Comparator<PlayInfoResponse> {
        override fun compare(
            a: PlayInfoResponse?,
            b: PlayInfoResponse?
        ): Int = (b?.episodes?.size ?: 0).compareTo(a?.episodes?.size ?: 0)
    }
}

// The binding names the episode list recyclerEpisode
private val VideoDownloadBinding.rvEpisodes get() = recyclerEpisode

// The free-space line is shown in the download tip row
private val VideoDownloadBinding.tvStoreSpace get() = tvTipDownload

/**
 * Maps show() onto LoadingView.showProgress.
 */
private fun LoadingView.show() = showProgress()

// Grid rows (numbers only) are the adapter's edit mode; list rows show the episode title
private fun DownloadListAdapter.setGrid(grid: Boolean) {
    // Applied before the layout manager is chosen, so rows and layout stay in the same mode.
    editMode = grid
}

/**
 * Lets showSourceDialog set the entry's id in one call.
 */
private fun VideoSourceModel.VideoUrlInfo.setId(id: Int) {
    this.id = id
}
