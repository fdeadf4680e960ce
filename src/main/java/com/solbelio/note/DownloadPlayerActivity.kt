/*
 * Plays the downloaded episodes of one video full screen. initData reads the video id and start
 * index from the intent, loads entities from the Room dao or from DownloadHelper tasks depending
 * on AppPrefs.downloadType2, sorts them by episodeIndex and starts at the clamped index. The
 * player listeners (complete, next, episode pick, retry, error) move currentPos and call
 * startPlayback, which resolves a URL and resumes from the saved progress. update writes the
 * player's progress back to the dao before each manual switch and in onPause. An interstitial is
 * requested at start and after each automatic advance.
 */
package com.solbelio.note

import callback.AdCallback
import app.ads2.CommonAdManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.base.BaseActivity
import app.binding.DownloadPlayerBinding
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.widget.videoplayer.VideoPlayerView
import app.download.DownloadHelper
import listener.EpisodeSelectListener
import listener.PlayNextListener
import listener.RetryCallback
import app.util.Analytics
import app.util.AppPrefs
import app.util.DisplayUtil
import app.util.LogUtils as LogUtil
import app.util.RxTimers
import app.util.ToastHelper
import app.video.detail.DownloadViewModel

class DownloadPlayerActivity : BaseActivity() {
    private val binding: DownloadPlayerBinding by lazy {
        DownloadPlayerBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * Index into downloadList; every read assumes it lies within bounds, which initData and the
     * next-episode handler clamp to the last item.
     */
    private var currentPos = 0
    private var playUrl: String? = null
    private var interstitialAd: CommonAdManager? = null
    /**
     * Passed to showEpisodeSelector; set false whenever the item being played has category 1 or 3.
     */
    private var autoNext = true
    private val downloadList = ArrayList<DownloadEntity>()
    /**
     * Parallel to downloadList in the same sorted order, with a null episodeName stored as an
     * empty string.
     */
    private val episodeNames = ArrayList<String>()

    /**
     * Orders by episodeIndex ascending; sortedWith is stable, so entries with equal indexes keep
     * their loaded order.
     */
    private class EpisodeIndexComparator : Comparator<DownloadEntity> {
        override fun compare(a: DownloadEntity, b: DownloadEntity): Int {
            return compareValues(a.episodeIndex, b.episodeIndex)
        }
    }

    /**
     * Looks up the stored row by the current item's downloadUrl and writes the player's progress
     * into it, so nothing is saved when no row matches that URL.
     */
    private fun update() {
        val item = downloadList[currentPos]
        val dao = NoteRoomUtils.instance.downloadDao
        val entity = dao.findByUrl(item.downloadUrl)
        if (entity != null) {
            entity.playProgress = binding.videoPlayer.currentProgress
            dao.update(entity)
        }
    }

    /**
     * Category 1 uses the bare name; otherwise the 1-based number is appended, e.g. episodeIndex 0
     * gives "Name 1".
     */
    private fun buildVideoTitle(item: DownloadEntity): String? {
        return if (item.category == 1) item.videoName
        else "${item.videoName} ${item.episodeIndex + 1}"
    }

    /**
     * Releases any previous loader before creating a new one, so only the latest request can show
     * an ad.
     */
    private fun loadInterstitialAd() {
        interstitialAd?.releaseLoader()
        interstitialAd = CommonAdManager()
        interstitialAd?.requestAd(
            this,
            1100000007L,
            object : AdCallback() {
                override fun onAdShow(adData: Any?, vararg tag: Int) {
                    super.onAdShow(adData, *tag)
                    // Checked before scheduling and again after the 500 ms delay, since the
                    // activity may close in between.
                    if (isActivityGone) return
                    RxTimers.delay(500) {
                        if (isActivityGone) return@delay
                        interstitialAd?.showAd(this@DownloadPlayerActivity)
                    }
                }

                override fun onAdError(errorCode: Int) {
                    super.onAdError(errorCode)
                    LogUtil.d("InterstitialAd -> showAd 插屏广告关闭 errorCode=$errorCode")
                    if (isActivityGone) return
                    // Refreshes the controller so it reappears once no ad covers the player.
                    binding.videoPlayer.updateControllerVisibility()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    if (isActivityGone) return
                    binding.videoPlayer.updateControllerVisibility()
                }
            })
    }

    /**
     * With downloadType2 the stored downloadUrl is played; otherwise the local path is resolved
     * from newDownloadFileName, and the !! throws if that name is null.
     */
    private fun startPlayback(item: DownloadEntity) {
        playUrl = if (AppPrefs.instance.downloadType2) {
            item.downloadUrl
        } else {
            DownloadHelper.findFilePath(item.newDownloadFileName!!)
        }
        // An empty or null path ends the activity instead of starting the player.
        if (TextUtils.isEmpty(playUrl)) {
            ToastHelper.showToast("下载文件出错，无法正常播放！")
            finish()
            return
        }
        binding.videoPlayer.resetPlayer()
        val title = buildVideoTitle(item)
        binding.videoPlayer.showEpisodeSelector(
            autoNext, currentPos, false, 0, item.category, episodeNames
        )
        // Resumes from the item's saved playProgress.
        binding.videoPlayer.playUrl(playUrl, title, item.playProgress, loadAd = true, headers = null)
        binding.videoPlayer.updateControllerVisibility()
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun applyStatusBarStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun initViews() {
        binding.videoPlayer.onVideoCompleteListener = (object :
            VideoPlayerView.VideoCompleteListener {
            // Returns true only when another item follows, e.g. size 3 and currentPos 2 gives
            // false; an interstitial is requested only on an automatic advance.
            override fun onVideoComplete(): Boolean {
                LogUtil.d("OnVideoCompleteListener...")
                val size = downloadList.size
                var hasNext = currentPos < size - 1
                if (hasNext) {
                    LogUtil.d("endAd -> 还有下一集播放")
                    currentPos++
                    val nextItem = downloadList[currentPos]
                    autoNext = !(nextItem.category == 3 || nextItem.category == 1)
                    startPlayback(nextItem)
                    loadInterstitialAd()
                }
                return hasNext
            }
        })
        binding.videoPlayer.onVideoPreparedListener = VideoPlayerView.VideoPreparedListener {
            binding.videoPlayer.updateControllerVisibility()
            Analytics.onEventObject(
                "DownloadEvent",
                "source_play_result",
                "成功"
            )
        }
        // Saves progress and stops the current stream before switching; the index is clamped, so
        // on the last episode the same item is played again.
        binding.videoPlayer.onPlayNextListener = PlayNextListener {
            // 保存当前播放进度
            update()
            binding.videoPlayer.stopPlayback()
            binding.videoPlayer.resumeController()
            binding.videoPlayer.showAdLayer()
            // 更新 currentPos
            currentPos++
            if (currentPos >= downloadList.size) {
                currentPos = downloadList.size - 1
            }
            // 获取下一集
            binding.videoPlayer.postDelayed({
                val item = downloadList[currentPos]
                startPlayback(item)
            }, 500)
        }
        // Uses pos from the selector as given, and reads downloadList[pos] inside the delayed
        // block after the same save-and-stop sequence.
        binding.videoPlayer.onEpisodeClickListener = EpisodeSelectListener { pos,  fromUser ->
            // 保存当前播放进度
            update()
            binding.videoPlayer.stopPlayback()
            binding.videoPlayer.resumeController()
            binding.videoPlayer.showAdLayer()
            // 更新 currentPos
            currentPos = pos
            binding.videoPlayer.postDelayed({
                val item = downloadList[pos]
                startPlayback(item)
            }, 500)
        }
        binding.videoPlayer.onRetryListener = (object : RetryCallback {
            override fun onRetry() {
                // Retries the last resolved playUrl from position 0, not from the saved progress.
                binding.videoPlayer.playOnly(
                    playUrl, 0, true, null
                )
                binding.videoPlayer.updateControllerVisibility()
            }

        })
        binding.videoPlayer.onVideoErrorListener = (object :
            VideoPlayerView.VideoErrorListener {
            override fun onError(errorType: Int?) {
                // Records the failure before offering the retry view, whose handler is onRetry
                // above.
                Analytics.onEventObject(
                    "DownloadEvent",
                    "source_play_result",
                    "失败"
                )
                binding.videoPlayer.showRetryView()
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra yields 0, which is rejected like any non-positive id.
        val videoId = intent?.getLongExtra("videoId", 0) ?: 0L
        if (videoId <= 0) {
            ToastHelper.showToast("下载文件出错，无法正常播放！")
            finish()
            return
        }
        currentPos = intent?.getIntExtra("AROUTER_KEY_DOWNLOAD_INDEX", 0) ?: 0

        // Uses the same downloadType2 switch as startPlayback, so the list and the URL come from
        // the same source.
        val list = if (AppPrefs.instance.downloadType2) {
            NoteRoomUtils.instance.downloadDao.findByVideoId(videoId)
        } else {
            // Tasks that toEntity cannot convert are dropped.
            DownloadHelper.getTaskList(videoId).mapNotNull {
                return@mapNotNull DownloadViewModel.toEntity(it)
            }
        }
        if (list.isNullOrEmpty()) {
            ToastHelper.showToast("下载文件出错，无法正常播放！")
            finish()
            return
        }
        downloadList.addAll(list.sortedWith(EpisodeIndexComparator()))
        downloadList.forEach { item ->
            episodeNames.add(item.episodeName ?: "")
        }

        // Clamps an index past the end, e.g. index 5 with 3 items becomes 2.
        if (currentPos >= downloadList.size) {
            currentPos = downloadList.size - 1
        }
        val item = downloadList[currentPos]
        autoNext = !(item.category == 3 || item.category == 1)
        startPlayback(item)
        loadInterstitialAd()
    }

    override fun initListeners() {
        // On API 30+ bars are hidden through the insets controller; when that controller is null,
        // the elvis falls back to FLAG_FULLSCREEN as on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.getWindowInsetsController(
                binding.videoPlayer
            )?.apply {
                hide(WindowInsetsCompat.Type.statusBars())
                hide(WindowInsetsCompat.Type.navigationBars())
            } ?: window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        binding.videoPlayer.setLandscapeScreen()
    }

    override fun onPause() {
        super.onPause()
        // Progress is saved before pausing, so it is stored whenever the activity leaves the
        // foreground.
        update()
        binding.videoPlayer.pausePlayback()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Fullscreen is reapplied on resume and restart, since system bars can return while the
        // activity is in the background.
        DisplayUtil.setFullscreen(this, true)
    }

    override fun onRestart() {
        super.onRestart()
        DisplayUtil.setFullscreen(this, true)
    }

    override fun onResume() {
        super.onResume()
        // Counterpart to pausePlayback in onPause; it is also called on the first resume after
        // initData.
        binding.videoPlayer.togglePlayPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and any pending ad loader together.
        binding.videoPlayer.releasePlayer()
        interstitialAd?.releaseLoader()
    }

    override fun onBackPressed() {
        // Back is ignored while the controller is locked.
        if (binding.videoPlayer.isControllerLocked) return
        super.onBackPressed()
    }
}
