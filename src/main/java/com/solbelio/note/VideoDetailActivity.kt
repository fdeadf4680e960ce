/*
 * Runs the playback screen for one video: it loads the video's details by id, lists its play
 * sources and episodes, and plays the selected episode through the player view. Details flow from
 * the view model into the source list, then the episode list, then switchEpisode, which resolves
 * the episode page through AnalysisVideoTools and hands the resulting stream to the player. When a
 * stream or a source fails, the error paths first try the next parsed stream, then the next
 * unmarked source, and finally show an error dialog. The manualSourceSwitch flag, shared by these
 * paths, decides whether a failure moves on by itself or stops with a tip. Banner and interstitial
 * ads are requested beside playback, and playback resumes once an interstitial closes.
 */
package com.solbelio.note

import callback.AdCallback
import app.ads2.CommonAdManager
import app.ads2.OpenAdHelper
import analysis.AnalysisVideoTools
import analysis.ParseListener
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.ActivityVideoDetailBinding
import network.ResultCallback
import com.solbelio.note.model.EpisodesModel
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode
import app.util.ScreenUtils2
import app.ads.TimeFormatter
import com.aliyun.player.alivcplayerexpand.widget.tipsview.TipsView
import com.solbelio.note.adapter.CategoryListAdapter
import com.solbelio.note.adapter.EpisodeAdapter
import com.solbelio.note.adapter.SourceListAdapter
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.db.entity.VideoRecommendModel
import com.solbelio.note.model.CommonModel
import com.solbelio.note.model.PlayInfoModel
import com.solbelio.note.tools.WrapGridLayoutManager
import com.solbelio.note.tools.WrapLinearLayoutManager
import com.solbelio.note.widget.LoadingView
import dialog.CommonDialog
import dialog.DialogUtils
import dialog.WatchlistTipDialog
import listener.EpisodeClickListener
import listener.NoDoubleClickListener
import app.util.Analytics
import app.util.NetworkSecurity
import app.util.ObjectSink
import app.util.PlayEventLogger
import app.video.detail.VideoDetailViewModel
import java.util.ArrayList

/**
 * The screen itself; it also receives debounced clicks for its buttons through
 * NoDoubleClickListener.
 */
class VideoDetailActivity : BaseActivity(), NoDoubleClickListener {
    /**
     * The binding is created on first access, so getContentView and every listener share one view
     * tree.
     */
    private val binding by lazy { ActivityVideoDetailBinding.inflate(LayoutInflater.from(this)) }
    private val viewModel by lazy { getViewModel(VideoDetailViewModel::class.java) }
    /**
     * Each adapter is built once per activity by its top-level factory lambda, starting with an
     * empty list.
     */
    private val sourceAdapter by lazy(SourceAdapterFactory)
    private val episodeAdapter by lazy(EpisodeAdapterFactory)
    private val categoryAdapter by lazy(CategoryAdapterFactory)

    /**
     * Holds the single-button dialog shown when casting is refused, so that dialog's own button
     * can dismiss it.
     */
    private var errorDialog: CommonDialog? = null
    /**
     * Created lazily by setWatchingDialog and reused for both its loading tip and its success tip.
     */
    private var loadingDialog: WatchlistTipDialog? = null

    /**
     * Read from the intent extra; any value of 0 or below is treated as invalid, and releaseState
     * resets it to 0.
     */
    private var videoId: Long = 0

    /**
     * Set only when the user taps a different source, and cleared once the player prepares or any
     * failure is handled. While it is set, failures show a tip instead of moving to another source
     * on their own.
     */
    private var manualSourceSwitch = false

    /**
     * The last stream URL given to the player; casting sends it, and ad callbacks resume playback
     * only when it is non-empty.
     */
    private var playUrl: String? = null
    /**
     * The selected episode's page URL, which parsePlayUrl resolves into a playable stream.
     */
    private var episodeUrl: String? = null
    private var videoTitle: String? = null
    /**
     * Rebuilt from the displayed episode list on every switchEpisode.
     */
    private var episodeTitles: ArrayList<String>? = null

    private var adHelper: CommonAdManager? = null

    override fun getContentView(): View = binding.root

    /**
     * A missing or non-positive id, or no network, ends setup with an error dialog before any
     * request is made.
     */
    override fun initData(savedInstanceState: Bundle?) {
        videoId = intent?.getLongExtra("videoId", -1L) ?: -1L
        if (videoId <= 0) {
            showErrorState(STATE_ID_NULL)
            return
        }
        if (!NetworkSecurity.isNetworkAvailable()) {
            showErrorState(STATE_NO_NETWORK)
            return
        }
        // The detail request comes first; the interstitial and the banner are requested next,
        // independent of its result.
        loadVideoDetail()
        loadInterstitialAd()
        showAdIfNeeded()
    }

    override fun initViews() {
        binding.linearDes.setOnClickListener(this)
        binding.layoutVideoEpisode.setOnClickListener(this)
        binding.btnFavorite.setOnClickListener(this)
        binding.btnDl.setOnClickListener(this)
        binding.btnWatching.setOnClickListener(this)
        binding.tvEpisodeOrder.setOnClickListener(this)

        // Once a stream is ready, the saved seek position is cleared so a later restart begins at
        // zero, and the played source id is reported.
        binding.videoPlayer.setOnPreparedListener {
            viewModel.setSeekPosition(0L)
            val sourceId = viewModel.getPlayInfo()?.id ?: -2
            // Only for automatic choices, the first listed source id is logged beside the one
            // actually playing; the fallbacks are -1 and -2.
            if (!manualSourceSwitch) {
                val finalSourceId = viewModel.getVideoDetail()?.play_info?.firstOrNull()?.id ?: -1
                PlayEventLogger.logFinalSource(finalSourceId, sourceId)
            }
            manualSourceSwitch = false
            viewModel.reportPlaySource(sourceId)
            dismissErrorDialog()
        }

        binding.videoPlayer.setOnCompletionListener {
            ObjectSink.acceptPrimary("OnVideoCompleteListener...")
            // Moves on while a later episode exists. Example: with 10 episodes, index 8 gives 9 >
            // 8, so episode 9 plays; at index 9 the complete view shows.
            if ((viewModel.getPlayInfo()?.episodes?.size ?: 0) - 1 > viewModel.getEpisodeIndex()) {
                ObjectSink.acceptPrimary("endAd -> 还有下一集播放")
                switchEpisodeTo(viewModel.getEpisodeIndex() + 1)
            } else {
                binding.videoPlayer.showCompleteView()
            }
        }

        binding.videoPlayer.setOnStoppedListener {
            ObjectSink.acceptPrimary("onVideoPrepareStop -> " + binding.videoPlayer.getCurrentPosition())
            // Keeps the stop position so a restart on another stream resumes there, then stores it
            // in history.
            viewModel.setSeekPosition(binding.videoPlayer.getCurrentPosition())
            saveHistory()
            if (binding.videoPlayer.getIsCreenCosting()) {
                binding.videoPlayer.exitScreenCast()
                binding.screenCastView.hide()
            }
        }

        // Failover has two levels: first the other parsed streams of this episode, then the other
        // sources through switchToNextSource.
        binding.videoPlayer.setOnErrorListener { errorInfo ->
            errorInfo ?: return@setOnErrorListener
            ObjectSink.acceptPrimary("videoPlayer onError..........是否手动切换视频源 -> $manualSourceSwitch")
            manualSourceSwitch = false
            // Without a network, trying other streams cannot help, so only the player's error tip
            // is shown.
            if (!NetworkSecurity.isNetworkAvailable()) {
                binding.videoPlayer.showErrorTip(errorInfo.getMsg())
                return@setOnErrorListener
            }
            val tools = AnalysisVideoTools
            // Drops the stream that just failed from the head; if another stream remains, it
            // becomes the head.
            tools.moveToNextSource()
            if (tools.hasNextSource()) {
                binding.videoPlayer.resetPlayer()
                val otherSource = tools.getCurrentSource() ?: return@setOnErrorListener
                playUrl = otherSource.url
                // The next stream starts at the saved seek position and current episode, with its
                // own request headers.
                binding.videoPlayer.startPlay(otherSource.url, otherSource.title, viewModel.getSeekPosition(), viewModel.getEpisodeIndex(), otherSource.headers)
                PlayEventLogger.logOtherSourceError()
            } else {
                // Once the streams are used up, a manual choice stops with a tip, while an
                // automatic one moves to the next source.
                if (manualSourceSwitch) {
                    binding.videoPlayer.showErrorTip(errorInfo.getMsg())
                    manualSourceSwitch = false
                } else {
                    switchToNextSource()
                }
                if (tools.isAllSourceFailed()) {
                    Analytics.onEvent("source", "all_source_error")
                }
            }
        }

        binding.videoPlayer.setOnTipClickListener(object : TipsView.OnTipClickListener {
            override fun onContinuePlay() {
                binding.videoPlayer.resumePlay()
            }

            override fun onReplay() {
                binding.videoPlayer.replay()
            }

            override fun onStopPlay() {
                binding.videoPlayer.stopPlay()
            }

            override fun onExit() {
                binding.videoPlayer.stopPlay()
                finish()
            }

            override fun onWait() {
            }

            // Retry resets the player and parses the current episode URL again from the start.
            override fun onRetryPlay(code: Int) {
                binding.videoPlayer.resetPlayer()
                parsePlayUrl()
            }
        })

        // Returns whether a next episode existed; e.g. 5 episodes at index 4 gives 5 < 5, which is
        // false, so nothing switches.
        binding.videoPlayer.setOnPlayNextClickListener {
            val episodeCount = viewModel.getPlayInfo()?.episodes?.size ?: 0
            val newIndex = viewModel.getEpisodeIndex() + 1
            if (newIndex < episodeCount) {
                switchEpisodeTo(newIndex)
            }
            newIndex < episodeCount
        }

        binding.videoPlayer.setOnScreenCostingSingleTagListener {
            binding.videoPlayer.pausePlay()
            ObjectSink.acceptSecondary("OnScreenCostingSingleTagListener -> 准备投屏")
            val sourceId = viewModel.getPlayInfo()?.id ?: 0
            // Sources whose id is 21 through 28 get a dialog instead of casting; any other source
            // casts the current URL at the current position.
            if (sourceId in 21..28) {
                errorDialog = DialogUtils.showSingleButton(this, "当前线路无法投屏，请切换其他线路尝试！", getString(R.string.confirm)) {
                    errorDialog?.dismiss()
                }
            } else {
                binding.screenCastView.startCast(videoTitle, playUrl, binding.videoPlayer.getDuration(), binding.videoPlayer.getCurrentPosition())
            }
        }

        binding.videoPlayer.setOnScreenCostingVideoCompletionListener {
            binding.videoPlayer.exitScreenCast()
            binding.screenCastView.hide()
        }

        binding.videoPlayer.setOnUnlockUIClickListener {
            unlockEpisode()
        }

        binding.videoPlayer.setOnEpisodeClickListener { index ->
            switchEpisodeTo(index)
        }

        // Adapter positions are display positions. With reverse order on, 10 items and position 0
        // map to episode index 10 - 0 - 1 = 9.
        episodeAdapter.setOnItemClickListener { _, _, position ->
            val actualIndex = if (viewModel.isReverseOrder()) episodeAdapter.itemCount - position - 1 else position
            switchEpisodeTo(actualIndex)
        }

        // The full episode panel already reports episode indexes, so no mapping is applied here.
        binding.videoEpisodeView.episodeClick = (object : EpisodeClickListener {
            override fun onEpisodeClick(index: Int, isLast: Boolean) {
                ObjectSink.acceptSecondary("OnEpisodeClickListener -> $index")
                switchEpisodeTo(index)
            }
        })

        // Tapping the selected source does nothing. Any other tap keeps the current position,
        // marks the switch as manual and plays the chosen source.
        sourceAdapter.setOnItemClickListener { _, _, position ->
            if (viewModel.getSourceIndex() == position) {
                return@setOnItemClickListener
            }
            binding.videoPlayer.stopPlay()
            manualSourceSwitch = true
            viewModel.setSeekPosition(binding.videoPlayer.getCurrentPosition())
            viewModel.setSourceIndex(position)
            playCurrentSource()
        }

        categoryAdapter.setOnItemClickListener { _, _, position ->
            val video = categoryAdapter.data[position] as CommonModel
            // Opens this screen for the recommended item; if the intent comes back to this
            // instance, onNewIntent resets and reloads it.
            start(this, video.id)
        }
    }

    override fun initListeners() {
        super.initListeners()

        binding.recyclerSource.layoutManager = WrapLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerSource.setHasFixedSize(true)
        binding.recyclerSource.adapter = sourceAdapter

        binding.episodeRecyclerView.layoutManager = WrapLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.episodeRecyclerView.adapter = episodeAdapter

        // Pushes the three overlay panels 2000 pixels down so they start hidden below the screen.
        binding.videoDesView.animate().translationYBy(2000F).start()
        binding.videoEpisodeView.animate().translationYBy(2000F).start()
        binding.screenCastView.animate().translationYBy(2000F).start()

        // Recommendations are laid out in a three-column grid.
        binding.recyclerRecommend.layoutManager = WrapGridLayoutManager(this, 3)
        binding.recyclerRecommend.adapter = categoryAdapter
    }

    override fun onBackPressed() {
        // Back closes the topmost layer first: fullscreen, then the description, episode and cast
        // panels. Only then does it leave, to MainActivity when isFirstRun() is true.
        when {
            binding.videoPlayer.getScreenMode() == AliyunScreenMode.Full -> {
                binding.videoPlayer.exitFullScreen(true)
            }
            binding.videoDesView.isOpened() -> {
                binding.videoDesView.dismiss()
            }
            binding.videoEpisodeView.isShowing -> {
                binding.videoEpisodeView.hide()
            }
            binding.screenCastView.isShowing -> {
                binding.screenCastView.hide()
            }
            isFirstRun() -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateScreenLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the cast view and player, clears screen state and the shared parse data, then
        // frees the banner loader.
        binding.screenCastView.release()
        binding.videoPlayer.release()
        releaseState()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        AnalysisVideoTools.clearAll()
        adHelper?.releaseLoader()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Logs the previous id, since videoId is replaced only after releaseState.
        ObjectSink.acceptPrimary("onNewIntent -> $videoId")
        setIntent(intent)
        // Hides the old content and stops playback before the new id is read, so nothing from the
        // previous video stays on screen.
        binding.scrollVideo.visibility = View.GONE
        binding.videoPlayer.stopPlay()
        releaseState()
        videoId = intent?.getLongExtra("videoId", -1L) ?: -1L
        if (videoId <= 0) {
            showErrorState(STATE_ID_NULL)
            return
        }
        // Re-runs the full setup for the new id: listeners, data load and ads.
        initViews()
        initData(null)
        showAdIfNeeded()
    }

    override fun onNoDoubleClick(v: View?) {
        v ?: return
        when (v) {
            binding.linearDes -> showIntroduction()
            binding.layoutVideoEpisode -> toggleEpisodePanel()
            binding.btnFavorite -> toggleFavorite()
            binding.btnDl -> {
                val intent = Intent(this, VideoDownloadActivity::class.java)
                intent.putExtra("videoId", videoId)
                startActivity(intent)
            }
            binding.btnWatching -> toggleWatching()
            binding.tvEpisodeOrder -> {
                // The order button needs at least two episodes; otherwise there is nothing to
                // reverse.
                if (episodeAdapter.data.size <= 1) return
                // Only the display order flips; the view model's episode index stays in source
                // order and is mapped wherever it meets a display position.
                viewModel.setReverseOrder(!viewModel.isReverseOrder())
                val reversedList = ArrayList(episodeAdapter.data.reversed())
                episodeAdapter.setList(reversedList)
                val layoutManager = binding.episodeRecyclerView.layoutManager as LinearLayoutManager
                val currentIndex = episodeAdapter.data.indexOfFirst { it.isPlaying }
                // Scrolls only when the playing item lies outside the visible range; the post
                // waits for the new list to lay out.
                if (currentIndex !in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
                    binding.episodeRecyclerView.post { binding.episodeRecyclerView.scrollToPosition(currentIndex) }
                }
                val iconRes = if (viewModel.isReverseOrder()) R.drawable.ic_order_d else R.drawable.ic_order
                binding.tvEpisodeOrder.setBackgroundResource(iconRes)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.pausePlay()
        saveHistory()
    }

    override fun onResume() {
        super.onResume()
        updateScreenLayout()
        binding.videoPlayer.onActivityResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateScreenLayout()
    }

    private fun updateScreenLayout() {
        val resources = getResources()
        val configuration = resources!!.configuration
        val orientation = configuration.orientation
        // Orientation 1 gives a 16:9 player under the page, e.g. a width of 1080 gives a height of
        // (1080 * 9 / 16).toInt() = 607. Orientation 2 gives -1 for both width and height.
        if (orientation == 1) {
            window.clearFlags(1024)
            binding.videoPlayer.setSystemUiVisibility(0)
            val layoutParams = binding.videoPlayer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = (ScreenUtils2.getScreenWidth(this) * 9.0f / 16).toInt()
            layoutParams.width = -1
        } else if (orientation == 2) {
            // The listed devices keep their window flags and system UI visibility in landscape.
            if (!isSpecialDevice()) {
                window.setFlags(1024, 1024)
                binding.videoPlayer.setSystemUiVisibility(5894)
            }
            val layoutParams2 = binding.videoPlayer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.height = -1
            layoutParams2.width = -1
        }
    }

    private fun toggleWatching() {
        // A missing detail counts as not watching, so the first tap asks to set it.
        val isWatching = viewModel.getVideoDetail()?.isWatching ?: false
        viewModel.setWatching(!isWatching) { isSuccess, isLoading ->
            setWatchingDialog(isSuccess, isLoading)
        }
    }

    private fun setWatchingDialog(isSuccess: Boolean, isLoading: Boolean) {
        // The callback arrives twice, once while loading and once when done; the done call
        // refreshes the icon and shows a tip only on success.
        if (isLoading) {
            if (loadingDialog == null) {
                loadingDialog = WatchlistTipDialog(this)
            }
            loadingDialog?.showTip(true)
            return
        }
        refreshWatchingIcon()
        if (isSuccess) {
            if (loadingDialog == null) {
                loadingDialog = WatchlistTipDialog(this)
            }
            loadingDialog?.showTip(false)
        }
    }

    private fun playCurrentSource() {
        // A usable source gets the selection, a rebuilt episode list and playback of the current
        // episode without an interstitial; otherwise the failure path runs.
        if (viewModel.checkCurrentSource()) {
            PlayEventLogger.logChangeSource(viewModel.getSourceIndex())
            sourceAdapter.setSelectedIndex(viewModel.getSourceIndex())
            sourceAdapter.notifyDataSetChanged()
            refreshEpisodeList()
            switchEpisode(false)
        } else {
            handleNoSource()
        }
    }

    private fun releaseState() {
        // Resets everything tied to one video (banner, id, panels, flag, scroll, view model and
        // both lists) so the next video starts clean.
        binding.adBannerRoot.removeAllViews()
        binding.adBannerRoot.setVisibility(View.GONE)
        videoId = 0L
        binding.videoDesView.dismiss()
        manualSourceSwitch = false
        binding.scrollVideo.scrollTo(0, 0)
        viewModel.reset()
        sourceAdapter.setList(ArrayList())
        episodeAdapter.setList(ArrayList())
    }

    private fun bindVideoInfo() {
        // Sources are refreshed, and sorted if enabled, before episodes, because the episode list
        // reads the selected source.
        refreshFavoriteIcon()
        refreshWatchingIcon()
        refreshSourceList()
        refreshEpisodeCount()
        refreshEpisodeList()
        binding.scrollVideo.setVisibility(View.VISIBLE)
        binding.tvInfoTitle.text = viewModel.getVideoDetail()?.name
        Analytics.onEventObject("video", "name", viewModel.getVideoDetail()?.name)
        // Recommendations that arrived before the detail are revealed here, since
        // loadRecommendList shows the group only once a detail exists.
        if (binding.recommendGroup.visibility != View.VISIBLE
            && !categoryAdapter.data.isEmpty()
        ) {
            binding.recommendGroup.setVisibility(View.VISIBLE)
        }
        // Starts the current episode; false skips the interstitial on first load.
        switchEpisode(false)
        dismissLoadingDialog()
    }

    private fun saveHistory() {
        // Stores the player's current position for the current episode; called on pause and
        // whenever playback stops.
        val position = binding.videoPlayer.getCurrentPosition()
        val positionText = TimeFormatter.formatDuration(position)
        ObjectSink.acceptPrimary("excSaveHistory -> 保存播放记录，episodeIndex=" + viewModel.getEpisodeIndex() + ", progress=" + positionText)
        viewModel.saveHistory(position)
    }

    private fun toggleFavorite() {
        val isFavorite = viewModel.getVideoDetail()?.isFavorite ?: false
        // The callback's value is written back to the cached detail so the icon matches the
        // result.
        viewModel.setFavorite(!isFavorite) { favorite ->
            dismissLoadingDialog()
            viewModel.getVideoDetail()?.isFavorite = favorite
            refreshFavoriteIcon()
        }
    }

    private fun parsePlayUrl() {
        // Resolves episodeUrl for the current source id, falling back to 0 when no source is
        // selected; the video name goes in as an empty string if absent.
        AnalysisVideoTools.parseVideo(
            this,
            viewModel.getPlayInfo()?.id ?: 0,
            episodeUrl,
            viewModel.getVideoDetail()?.name ?: "",
            videoTitle,
            object : ParseListener {
                override fun onSuccess(sourceName: String?, url: String?, headerMap: Map<String, String>?) {
                    // Callbacks can arrive after the screen has closed, so each first checks
                    // isActivityGone.
                    if (isActivityGone()) return
                    ObjectSink.acceptSecondary("parse -> ******* $url")
                    playUrl = url
                    viewModel.markParsed()
                    // Starts at the saved seek position, so a source switch continues where the
                    // last stream stopped.
                    binding.videoPlayer.startPlay(url, videoTitle, viewModel.getSeekPosition(), viewModel.getEpisodeIndex(), headerMap)
                }

                override fun onFailure(message: String?) {
                    if (isActivityGone()) return
                    Analytics.onEventObject("video", "play_error", viewModel.getVideoDetail()?.name)
                    // As with player errors, a manual source choice stops with a tip, while an
                    // automatic one tries the next source.
                    if (manualSourceSwitch) {
                        binding.videoPlayer.showErrorTip("当前线路视频播放失败，请切换其他线路！")
                        manualSourceSwitch = false
                    } else {
                        switchToNextSource()
                    }
                }
            }
        )
    }

    private fun refreshEpisodeList() {
        val episodes = viewModel.getPlayInfo()?.episodes
        // A source with no episodes is treated like a failed source.
        if (episodes.isNullOrEmpty()) {
            handleNoSource()
            return
        }
        // isPlaying is set by source-order index before the list may be reversed for display.
        episodes.forEachIndexed { index, episode ->
            episode?.isPlaying = (index == viewModel.getEpisodeIndex())
        }
        // The adapter shows the selected source's episodes, in the order the order button set.
        episodeAdapter.setList(if (viewModel.isReverseOrder()) episodes.reversed() else episodes)
        episodeAdapter.setTopIconCount(viewModel.getTopIconCount())
        episodeAdapter.setShowTopIcon(viewModel.getShowTopIcon())
        // Category 2 is the fallback mode when the detail has no category.
        episodeAdapter.setDisplayMode(viewModel.getVideoDetail()?.category ?: 2)
        scrollToPlayingEpisode()
    }

    private fun refreshSourceList() {
        val playInfo = viewModel.getVideoDetail()?.play_info
        if (playInfo.isNullOrEmpty()) return
        // Sorting by episode count happens only when enabled and there are at least two sources;
        // the sorted list is written back to the detail.
        if (BaseApplication.shouldSortSources() && playInfo.size > 1) {
            playInfo.sortWith(EpisodeCountComparator())
        }
        viewModel.getVideoDetail()?.play_info = playInfo
        sourceAdapter.setSelectedIndex(viewModel.getSourceIndex())
        sourceAdapter.setList(playInfo)
        // The scroll is posted so it runs after the new list has been laid out.
        binding.recyclerSource.post {
            binding.recyclerSource.scrollToPosition(viewModel.getSourceIndex())
        }
    }

    private fun refreshFavoriteIcon() {
        val data = viewModel.getVideoDetail()
        val iconRes = if (data?.isFavorite == true) R.drawable.ic_video_favorited else R.drawable.ic_favorite
        binding.btnFavorite.setBackgroundResource(iconRes)
    }

    private fun refreshWatchingIcon() {
        val data = viewModel.getVideoDetail()
        val iconRes = if (data?.isWatching == true) R.drawable.ic_video_watching else R.drawable.ic_video_watch
        binding.btnWatching.setBackgroundResource(iconRes)
    }

    // Devices on which the fullscreen window flags are not applied in landscape
    private fun isSpecialDevice(): Boolean {
        // Since && binds tighter than ||, "V4" and "m1metal" match only with their paired
        // manufacturer; the other names match on the device alone.
        return Build.DEVICE.equals("mx5", true) ||
                Build.DEVICE.equals("Redmi Note2", true) ||
                Build.DEVICE.equals("Z00A_1", true) ||
                Build.DEVICE.equals("hwH60-L02", true) ||
                Build.DEVICE.equals("hermes", true) ||
                Build.DEVICE.equals("V4", true) && Build.MANUFACTURER.equals("Meitu", true) ||
                Build.DEVICE.equals("m1metal", true) && Build.MANUFACTURER.equals("Meizu", true)
    }

    private fun showAdIfNeeded() {
        // A banner already showing is kept. Otherwise any earlier loader is released before a new
        // manager requests one.
        if (binding.adBannerRoot.visibility == View.VISIBLE) return
        adHelper?.releaseLoader()
        adHelper = CommonAdManager()
        adHelper?.requestAd(this, 1100000011L, object : AdCallback() {
            // Closing or failing empties and hides the banner container, so the next call may
            // request again.
            override fun onAdClose() {
                super.onAdClose()
                binding.adBannerRoot.removeAllViews()
                binding.adBannerRoot.setVisibility(View.GONE)
            }

            override fun onAdError(code: Int) {
                super.onAdError(code)
                binding.adBannerRoot.removeAllViews()
                binding.adBannerRoot.setVisibility(View.GONE)
            }

            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                // A banner that loads after the screen has gone is dropped.
                if (isActivityGone()) return
                binding.adBannerRoot.setVisibility(View.VISIBLE)
                adHelper?.showInGroup(binding.adBannerRoot)
            }
        })
    }

    private fun showAd() {
        // Locked episodes show the unlock flow instead of an interstitial.
        if (viewModel.isEpisodeLocked()) return
        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        OpenAdHelper.load(this, object : AdCallback() {
            override fun onAdClose() {
                super.onAdClose()
                if (isActivityGone()) return
                ObjectSink.acceptSecondary("newShowStyle -> 广告展示完成...")
                // Close and error both resume playback, but only if a stream URL was set and the
                // player is not already playing.
                if (!TextUtils.isEmpty(playUrl) && !binding.videoPlayer.isPlaying()) {
                    binding.videoPlayer.resumePlay()
                }
            }

            override fun onAdError(code: Int) {
                super.onAdError(code)
                ObjectSink.acceptSecondary("newShowStyle -> 有广告缓存，并且没有广告展示, 但是出现错误...$code")
                if (isActivityGone()) return
                if (!TextUtils.isEmpty(playUrl) && !binding.videoPlayer.isPlaying()) {
                    binding.videoPlayer.resumePlay()
                }
            }

            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                if (isActivityGone()) return
                ObjectSink.acceptSecondary("newShowStyle -> 显示广告...")
                // The show waits 500 ms, and the screen is checked again at that time, since it
                // may have closed meanwhile.
                binding.videoPlayer.postDelayed({
                    if (isActivityGone()) return@postDelayed
                    OpenAdHelper.show(this@VideoDetailActivity)
                }, 500L)
            }
        })
    }

    private fun loadRecommendList() {
        // The detail's type id selects related titles, with 0 when the detail is missing.
        val categoryId = viewModel.getVideoDetail()?.type_id ?: 0
        viewModel.loadRecommend(categoryId, object : ResultCallback<VideoRecommendModel> {
            override fun onSuccess(model: VideoRecommendModel) {
                if (isActivityGone()) return
                val list = model.data
                if (list.isNullOrEmpty()) {
                    binding.recommendGroup.setVisibility(View.GONE)
                    return
                }
                // The group appears only once a detail exists; otherwise bindVideoInfo reveals it
                // later when the list is non-empty.
                if (viewModel.getVideoDetail() != null) {
                    binding.recommendGroup.setVisibility(View.VISIBLE)
                }
                categoryAdapter.setList(model.data)
            }

            override fun onFailed(msg: String) {
                if (isActivityGone()) return
                // On failure the group still shows, with an error and a retry that reloads after
                // 500 ms.
                binding.recommendGroup.setVisibility(View.VISIBLE)
                binding.recommendLoadingView.showError(getString(R.string.error_net), getString(R.string.retry)) {
                    binding.recommendLoadingView.showLoading()
                    binding.recommendLoadingView.postDelayed({ loadRecommendList() }, 500L)
                }
            }
        })
    }

    private fun loadVideoDetail() {
        // The loading view stays up until bindVideoInfo or showErrorState hides it.
        showLoadingDialog()
        viewModel.loadVideoDetail(videoId, object : ResultCallback<VideoDetailModel> {
            override fun onSuccess(model: VideoDetailModel) {
                if (isActivityGone()) return
                bindVideoInfo()
                loadRecommendList()
            }

            override fun onFailed(msg: String) {
                if (isActivityGone()) return
                // The message "1001" maps to the all-sources-failed dialog; any other message maps
                // to the network-error dialog.
                if (msg == "1001") {
                    showErrorState(STATE_ALL_SOURCE_FAILED)
                } else {
                    showErrorState(STATE_NETWORK_ERROR)
                }
            }
        })
    }

    /**
     * Locks and resets the player, then waits on the view model's ad flow; its second callback
     * marks this episode unlocked and plays it.
     */
    private fun unlockEpisode() {
        binding.videoPlayer.setLocked(true)
        binding.videoPlayer.resetPlayer()
        viewModel.loadMultipleAd(this, 0, { _: Int ->
            if (!isActivityGone()) {
                showErrorDialog("需要领取奖励！", getString(R.string.confirm), { dismissErrorDialog() })
            }
        }, {
            if (!isActivityGone()) {
                viewModel.getLockStates().put(viewModel.getEpisodeIndex(), false)
                switchEpisode(false)
            }
        })
    }

    private fun switchEpisode(forceUpdate: Boolean) {
        // While a proxy is on, playback is refused; retry runs the same call again with the same
        // forceUpdate.
        if (NetworkSecurity.isProxyEnabled()) {
            showErrorDialog("请关闭代理后再次尝试播放！", getString(R.string.retry), {
                dismissErrorDialog()
                switchEpisode(forceUpdate)
            }, getString(R.string.cancel), { dismissErrorDialog() })
            return
        }
        val episodes = episodeAdapter.data as ArrayList<EpisodesModel>
        if (episodes.isEmpty()) {
            showErrorState(STATE_SOURCE_NULL)
            return
        }
        // Clamps an index beyond the list, e.g. index 7 with 5 episodes becomes 4.
        if (viewModel.getEpisodeIndex() >= episodes.size) {
            viewModel.setEpisodeIndex(episodes.size - 1)
        }
        // Maps the source-order index to the display position, e.g. 10 episodes in reverse order
        // with index 2 gives 10 - 2 - 1 = 7.
        val displayIndex = if (viewModel.isReverseOrder()) episodes.size - viewModel.getEpisodeIndex() - 1 else viewModel.getEpisodeIndex()
        episodes.forEachIndexed { index, episode ->
            episode.isPlaying = (index == displayIndex)
        }
        episodeAdapter.notifyDataSetChanged()
        scrollToPlayingEpisode()
        val model = episodes[displayIndex]
        // The episode title is added only when the view model allows it; otherwise the title ends
        // in a space after the name.
        val episodeTitle = if (viewModel.isShowEpisodeTitle()) model.title else ""
        videoTitle = viewModel.getVideoDetail()?.name + " " + episodeTitle
        episodeUrl = model.url ?: ""
        episodeTitles = ArrayList()
        episodes.forEach { episode ->
            episodeTitles?.add(episode.title ?: "")
        }
        binding.videoPlayer.clearTips()
        // Only user-driven switches pass true and may show an interstitial.
        if (forceUpdate) {
            showAd()
        }
        // Locked episodes show the lock view and unlock tip instead of parsing; unlockEpisode
        // later replays them.
        if (viewModel.isEpisodeLocked()) {
            binding.videoPlayer.showLockView()
            showPlayerAd()
        } else {
            binding.videoPlayer.setLocked(false)
            parsePlayUrl()
        }
    }

    private fun switchEpisodeTo(index: Int) {
        // Choosing the episode already selected does nothing, so playback is not restarted.
        if (viewModel.getEpisodeIndex() == index) return
        binding.videoPlayer.stopPlay()
        viewModel.setEpisodeIndex(index)
        switchEpisode(true)
        showAdIfNeeded()
    }

    /**
     * Scrolls the strip to the item marked as playing when it is outside the visible range,
     * posting so layout finishes first.
     */
    private fun scrollToPlayingEpisode() {
        val layoutManager = binding.episodeRecyclerView.layoutManager as LinearLayoutManager
        val playingIndex = episodeAdapter.data.indexOfFirst { it.isPlaying }
        if (playingIndex !in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
            binding.episodeRecyclerView.post { binding.episodeRecyclerView.scrollToPosition(playingIndex) }
        }
    }

    private fun refreshEpisodeCount() {
        // Compares the stated total with the first source's episode count, e.g. 20 stated and 12
        // loaded gives the "updated 12 / total 20" form; otherwise only the loaded count shows.
        // Category 3 uses its own unit word.
        val totalEpisodes = viewModel.getVideoDetail()?.eps ?: 0
        val loadedEpisodes = viewModel.getVideoDetail()?.play_info?.firstOrNull()?.episodes?.size ?: 0
        val unit = if (viewModel.getVideoDetail()?.category == 3) "期" else "集"
        binding.tvEpisodeCount.text = if (totalEpisodes > loadedEpisodes) {
            String.format("已更新%d$unit / 共%d$unit", loadedEpisodes, totalEpisodes)
        } else {
            String.format("共%d$unit", loadedEpisodes)
        }
    }

    private fun showIntroduction() {
        // The panel is filled on every tap, then toggled, so it always shows the current detail.
        viewModel.getVideoDetail()?.let { model ->
            binding.videoDesView.setInfo(model.name, model.director, model.actor, model.description)
            if (binding.videoDesView.isOpened()) {
                binding.videoDesView.dismiss()
            } else {
                binding.videoDesView.open()
            }
        }
    }

    private fun toggleEpisodePanel() {
        if (binding.videoEpisodeView.isShowing) {
            binding.videoEpisodeView.hide()
        } else {
            binding.videoEpisodeView.bindEpisodes(viewModel.isReverseOrder(), episodeAdapter)
            // The panel is opened at the display position, e.g. 10 episodes in reverse order with
            // index 0 opens at 9.
            val actualIndex = if (viewModel.isReverseOrder()) episodeAdapter.itemCount - viewModel.getEpisodeIndex() - 1 else viewModel.getEpisodeIndex()
            binding.videoEpisodeView.showAtPosition(actualIndex)
        }
    }

    private fun switchToNextSource() {
        // Every caller comes here after the current source failed, so it is marked before the
        // search and is not picked again.
        viewModel.getPlayInfo()?.isPlayError = true
        // Picks the first source not yet marked, e.g. with A failed among [A, B, C] it selects
        // index 1; when all are marked, the all-sources-failed dialog shows.
        val sources = viewModel.getVideoDetail()?.play_info
        val validIndex = sources?.indexOfFirst { !it.isPlayError } ?: -1
        if (validIndex != -1) {
            viewModel.setSourceIndex(validIndex)
            ObjectSink.acceptPrimary("切换视频源 " + viewModel.getSourceIndex())
            playCurrentSource()
        } else {
            ObjectSink.acceptPrimary("所有视频源都尝试过了 ")
            binding.videoPlayer.showErrorTip("当前线路视频无法播放，请使用其他线路！")
            showErrorState(STATE_ALL_SOURCE_FAILED)
        }
    }

    private fun showErrorState(errorType: Int) {
        // A finishing screen shows no dialog; otherwise the loading view is hidden before the
        // dialog for this error type is built.
        if (isFinishing) return
        dismissLoadingDialog()
        val message: String
        val confirmText: String
        val confirmListener: View.OnClickListener
        val cancelText: String?
        val cancelListener: View.OnClickListener?
        when (errorType) {
            STATE_NETWORK_ERROR -> {
                // The network-error text depends on connectivity at the moment the dialog is
                // built; its retry reloads the detail after 1000 ms.
                message = if (!NetworkSecurity.isNetworkAvailable()) getString(R.string.error_no_network) else getString(R.string.error_video_null)
                confirmText = getString(R.string.retry)
                confirmListener = View.OnClickListener {
                    dismissErrorDialog()
                    showLoadingDialog()
                    binding.loadingView.postDelayed({ loadVideoDetail() }, 1000L)
                }
                cancelText = getString(R.string.back)
                cancelListener = View.OnClickListener {
                    dismissErrorDialog()
                    if (isFirstRun()) {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    } else {
                        finish()
                    }
                }
            }
            // Source errors only dismiss the dialog, with no second button.
            STATE_SOURCE_NULL -> {
                message = getString(R.string.error_video_source_null)
                confirmText = getString(R.string.confirm)
                confirmListener = View.OnClickListener { dismissErrorDialog() }
                cancelText = null
                cancelListener = null
            }
            STATE_ALL_SOURCE_FAILED -> {
                message = getString(R.string.error_video_all_source_failed)
                confirmText = getString(R.string.confirm)
                confirmListener = View.OnClickListener { dismissErrorDialog() }
                cancelText = null
                cancelListener = null
            }
            STATE_ID_NULL -> {
                message = getString(R.string.error_id_null)
                confirmText = getString(R.string.confirm)
                confirmListener = View.OnClickListener {
                    dismissErrorDialog()
                    if (isFirstRun()) {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    } else {
                        finish()
                    }
                }
                cancelText = null
                cancelListener = null
            }
            // Retry re-runs switchEpisode for the current episode without an interstitial.
            STATE_SOURCE_FAIL -> {
                message = getString(R.string.error_video_source_fail)
                confirmText = getString(R.string.retry)
                confirmListener = View.OnClickListener {
                    dismissErrorDialog()
                    switchEpisode(false)
                }
                cancelText = null
                cancelListener = View.OnClickListener { dismissErrorDialog() }
            }
            else -> {
                message = getString(R.string.error_no_network)
                confirmText = getString(R.string.retry)
                confirmListener = View.OnClickListener {
                    dismissErrorDialog()
                    showLoadingDialog()
                    binding.loadingView.postDelayed({ loadVideoDetail() }, 1000L)
                }
                cancelText = getString(R.string.cancel)
                cancelListener = View.OnClickListener {
                    dismissErrorDialog()
                    if (isFirstRun()) {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    } else {
                        finish()
                    }
                }
            }
        }
        showErrorDialog(message, confirmText, confirmListener, cancelText, cancelListener)
    }

    override fun showLoadingDialog() {
        binding.loadingView.showLoading()
    }

    override fun dismissLoadingDialog() {
        binding.loadingView.hideLoading()
    }

    private fun showPlayerAd() {
        binding.videoPlayer.showUnlockTip()
    }

    /**
     * A manual choice with no episodes stops at a dialog; an automatic one moves on to the next
     * source.
     */
    private fun handleNoSource() {
        if (manualSourceSwitch) {
            showErrorState(STATE_SOURCE_NULL)
        } else {
            switchToNextSource()
        }
    }

    companion object {
        /**
         * Error types passed to showErrorState; each selects a dialog text and its buttons.
         */
        const val STATE_ID_NULL = 0
        const val STATE_NETWORK_ERROR = 1
        const val STATE_SOURCE_NULL = 5
        const val STATE_ALL_SOURCE_FAILED = 6
        const val STATE_NO_NETWORK = 7
        const val STATE_SOURCE_FAIL = 8

        /**
         * Launches the screen for a video id; a null id is sent as 0, which initData rejects with
         * the id error.
         */
        fun start(context: Context, videoId: Long?) {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra("videoId", videoId ?: 0L)
            context.startActivity(intent)
        }
    }
}

/**
 * Passed to lazy() by the activity; each call builds an adapter over a new empty list.
 */
private val EpisodeAdapterFactory = { EpisodeAdapter(ArrayList()) }
private val SourceAdapterFactory = { SourceListAdapter(ArrayList()) }
private val CategoryAdapterFactory = { CategoryListAdapter(ArrayList()) }

// AnalysisVideoTools under the names the player's error handler uses. Its parsed streams for the
// episode are the "sources" here: the head is the stream handed to the player.
private fun AnalysisVideoTools.moveToNextSource() = removeFirstSource()

/**
 * True while another parsed stream remains after the failed one was removed.
 */
private fun AnalysisVideoTools.hasNextSource() = hasPendingRequests()

private fun AnalysisVideoTools.getCurrentSource() = firstSource

/**
 * The negation of hasNextSource, read after the parsed streams run out.
 */
private fun AnalysisVideoTools.isAllSourceFailed() = !hasPendingRequests()

/**
 * The stream's label, passed to the player as the title.
 */
private val AnalysisVideoTools.ParsedSource.title: String?
    get() = label

// LoadingView's progress state under the names this screen uses
private fun LoadingView.showLoading() = showProgress()

private fun LoadingView.hideLoading() = hide()

// EpisodeAdapter's properties set through the setter names this screen uses
private fun EpisodeAdapter.setTopIconCount(count: Int) {
    topIconCount = count
}

private fun EpisodeAdapter.setShowTopIcon(show: Boolean) {
    showTopIcon = show
}

/**
 * Receives the detail's category, with 2 as the fallback when it is missing.
 */
private fun EpisodeAdapter.setDisplayMode(mode: Int) {
    displayMode = mode
}

// Orders play sources by episode count, largest first
class EpisodeCountComparator : Comparator<PlayInfoModel> {
    /**
     * Compares o2 before o1, so longer lists come first; a null source or list counts as 0, e.g.
     * sizes 5 and 12 order as 12 then 5.
     */
    override fun compare(o1: PlayInfoModel?, o2: PlayInfoModel?): Int =
        compareValues(o2?.episodes?.size ?: 0, o1?.episodes?.size ?: 0)
}
