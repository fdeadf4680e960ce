package app.video.detail

import android.app.Activity
import android.text.TextUtils
import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoDetailModel
import jg.AdCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads2.AdHelper

class VideoDetailViewModel : BaseViewModel() {
    val videoDetailLiveData = MutableLiveData<Result<VideoDetailModel>>()

    val videoIdToExpandState: SparseBooleanArray by lazy { SparseBooleanArray() }

    var episodeIndex = 0

    var playSourceIndex = 0

    var playProgress = 0L

    /** 插屏广告 */
    private var interstitialAd: AdHelper? = null

    /** 激励视频广告 */
    private var rewardAd: AdHelper? = null

    /**
     * 检查是否显示下载广告
     * @param isSettingDownloadAd Boolean -> Unit
     */
    fun isSettingDownloadAd(isSettingDownloadAd: (isSettingDownloadAd: Boolean) -> Unit) {
        viewModelScope.launch {
            val rewardEntity = withContext(Dispatchers.IO) {
                rewardAdQuery()
            }
            // A configured reward ad takes precedence, so the interstitial setting is only queried
            // when the reward ad id is null or empty.
            if (!TextUtils.isEmpty(rewardEntity?.adId)) {
                isSettingDownloadAd(true)
                return@launch
            }

            val interstitialEntity = withContext(Dispatchers.IO) {
                interstitialAdQuery()
            }
            isSettingDownloadAd(!TextUtils.isEmpty(interstitialEntity?.adId))
        }
    }

    /**
     * 显示下载广告：先显示激励视频，未获得奖励（19）时回调 onFail，其他失败时改为显示插屏广告
     */
    fun showDownloadAd(activity: Activity, adType: Int, onFail: (Int) -> Unit, onFinish: () -> Unit) {
        showRewardAd(activity, adType, { code ->
            if (code == 19) {
                onFail(code)
            } else {
                showInterstitialAd(activity, adType, onFinish)
            }
        }, onFinish)
    }

    /**
     * 显示激励视频广告
     */
    private fun showRewardAd(activity: Activity, adType: Int, onFail: (Int) -> Unit, onFinish: () -> Unit) {
        // Assigned to the field before load() so the callbacks can reach this instance through
        // rewardAd.
        rewardAd = AdHelper(activity, adType, object : AdCallback() {
            // Set by onRewardVerify before the close; onAdClose reads it to pick onFinish or
            // onFail(19).
            var rewarded = false

            override fun onAdClose() {
                super.onAdClose()
                // When the activity is finishing or destroyed, the callback is dropped, so neither
                // onFinish nor onFail is called.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (rewarded) {
                        onFinish()
                    } else {
                        onFail(19)
                    }
                    rewardAd?.destroy()
                }
            }

            override fun onAdError(code: Int) {
                super.onAdError(code)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (code == 21) {
                        onFail(code)
                    } else {
                        onFinish()
                    }
                }
            }

            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    rewardAd?.show(activity)
                }
            }

            override fun onRewardVerify(type: Int) {
                super.onRewardVerify(type)
                rewarded = true
            }
        })
        rewardAd?.load()
    }

    /**
     * 显示插屏广告，关闭或出错时回调 onFinish
     */
    private fun showInterstitialAd(activity: Activity, adType: Int, onFinish: () -> Unit) {
        interstitialAd = AdHelper(activity, adType, object : AdCallback() {
            override fun onAdClose() {
                super.onAdClose()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    onFinish()
                    interstitialAd?.destroy()
                }
            }

            override fun onAdError(code: Int) {
                super.onAdError(code)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    onFinish()
                    interstitialAd?.destroy()
                }
            }

            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    interstitialAd?.show(activity)
                }
            }
        })
        interstitialAd?.load()
    }

    /**
     * 设置历史的播放剧集记录
     * @param videoInfo VideoDetailModel
     */
    suspend fun setHistoryEpisode(videoInfo: VideoDetailModel) {
        // Runs on the IO dispatcher, so the three index fields are written off the main thread.
        withContext(Dispatchers.IO) {
            val historyData = NoteRoomUtils.getInstance().searchHistoryDao().findByVideoId(videoInfo.id)

            var noSourceMatch = true
            if (historyData == null) {
                episodeIndex = 0
                playProgress = 0L
                playSourceIndex = 0
            } else {
                episodeIndex = historyData.episode
                playProgress = historyData.progress
                // If several sources share the saved sourceId, the last match wins. A null
                // play_info leaves noSourceMatch true.
                videoInfo.play_info?.forEachIndexed { index, playInfo ->
                    if (playInfo.id == historyData.sourceId) {
                        playSourceIndex = index
                        noSourceMatch =  false
                    }
                }
                // The saved source is gone, so playback falls back to the first source.
                if (noSourceMatch) {
                    playSourceIndex = 0
                    val episodeTotalCount = videoInfo.play_info?.size ?: 0
                    if (episodeIndex >= episodeTotalCount) {
                        episodeIndex = episodeTotalCount - 1
                        playProgress = 0L
                    }
                }
            }
        }
    }
}
