/*
 * Stacks an AliyunPlayerView and a TipsView in one ConstraintLayout and routes the player's
 * callbacks to listeners the detail screen sets later. Each callback reads its listener field when
 * the event fires, so listeners may be set at any time after construction. startPlay records the
 * url, title, episode and headers, and replay reuses them from position zero. The locked flag
 * gates onActivityResume, and screenCasting is set by the player's cast button and cleared only by
 * exitScreenCast.
 */
package com.solbelio.note.widget.videoplayer.aliplayer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import callback.VodPreparedListener
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode
import com.aliyun.player.alivcplayerexpand.widget.tipsview.TipsView
import com.aliyun.player.bean.ErrorInfo
import com.dalretec.videoplayer.AliyunPlayerView
import contract.VodChangeEpisodeListener
import listener.CastScreenListener
import listener.UnlockAdListener

/**
 * The detail screen's player: the app's AliyunPlayerView with a TipsView over it for the error and
 * replay prompts. Playback errors go to the screen's error listener instead of the player's own
 * error layer, so the screen can move on to another source first.
 */
class MyAliyunVodPlayerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Created with null attributes, so it takes no XML styling from this view's attrs.
     */
    private val playerView = AliyunPlayerView(context, null)
    private val tipsView = TipsView(context)

    /**
     * Kept in step by the fullscreen status callback; getScreenMode reads it.
     */
    private var screenMode = AliyunScreenMode.Small
    /**
     * Set by the cast button and read back by the player through isCastPlaying.
     */
    private var screenCasting = false
    /**
     * Consulted by onActivityResume so a locked episode is not restarted.
     */
    private var locked = false

    // The last video opened, for replay.
    private var url: String? = null
    private var title: String? = null
    private var episodeIndex = 0
    private var headers: Map<String, String>? = null

    private var completionListener: (() -> Unit)? = null
    private var stoppedListener: (() -> Unit)? = null
    private var errorListener: ((ErrorInfo?) -> Unit)? = null
    /**
     * Answers whether a next episode exists.
     */
    private var playNextClickListener: (() -> Boolean)? = null
    private var screenCostingSingleTagListener: (() -> Unit)? = null
    private var screenCostingVideoCompletionListener: (() -> Unit)? = null
    private var episodeClickListener: ((Int) -> Unit)? = null

    init {
        // AliyunPlayerView sizes itself through ConstraintLayout params when fullscreen changes.
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the player, so tips draw over the video.
        addView(tipsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Fullscreen changes made from the player controls reach getScreenMode through this.
        playerView.setFullScreenStatusListener { isFullScreen ->
            screenMode = if (isFullScreen) AliyunScreenMode.Full else AliyunScreenMode.Small
        }
        playerView.setVodCompleteListener {
            // Read once, so the call and the returned flag agree even if the listener changes
            // during the call.
            val listener = completionListener
            listener?.invoke()
            // Without a listener the player shows its own end-of-video controls.
            listener != null
        }
        // The stop position is reported before the error, so the error handler can resume from it.
        playerView.setVodErrorListener { msg ->
            val listener = errorListener
            // Runs on every error, even when no error listener is set.
            stoppedListener?.invoke()
            // The message is wrapped in a fresh ErrorInfo, and no error code is set.
            listener?.invoke(ErrorInfo().apply { setMsg(msg) })
            // True only when no error listener is set, the reverse of the completion callback's
            // flag.
            listener == null
        }
        playerView.setVodChangeEpisodeListener(object : VodChangeEpisodeListener {
            // With no listener this answers false, which VodChangeEpisodeListener defines as
            // having no next episode.
            override fun onPlayNext(): Boolean = playNextClickListener?.invoke() ?: false

            // Opening the episode list from the controls is ignored here.
            override fun onEpisodeChanged() {}
        })
        // The screen's own cast bar drives the cast session; only the cast button and the end of
        // the session reach the screen from here.
        playerView.setCastScreenListener(object : CastScreenListener {
            override fun onCastBack() {
                // Set before notifying the screen, so a listener that calls getIsCreenCosting
                // already sees true.
                screenCasting = true
                screenCostingSingleTagListener?.invoke()
            }

            // Reports the flag set by onCastBack and cleared by exitScreenCast.
            override fun isCastPlaying(): Boolean = screenCasting

            override fun onCastStop() {
                // Does not clear screenCasting; it stays true until exitScreenCast.
                screenCostingVideoCompletionListener?.invoke()
            }

            // State changes and seeks coming from the cast side are ignored.
            override fun onCastStateChanged(isPlaying: Boolean) {}

            override fun seekTo(time: Long) {}
        })
    }

    fun startPlay(url: String?, title: String?, position: Long, episodeIndex: Int, headers: Map<String, String>?) {
        // A null url returns before any field changes, so replay keeps the previous video.
        url ?: return
        this.url = url
        this.title = title
        this.episodeIndex = episodeIndex
        this.headers = headers
        // Clears error or replay tips from the previous attempt before the new video opens.
        tipsView.hideAll()
        playerView.playUrl(url, title, position, episodeIndex, false, headers)
    }

    fun replay() {
        // Restarts from 0, not from the last position; before any startPlay, url is null and this
        // does nothing.
        startPlay(url, title, 0L, episodeIndex, headers)
    }

    fun resumePlay() = playerView.resumePlayback()

    fun pausePlay() = playerView.pausePlayback()

    // Stops playback and shows the cover until the next video is opened.
    fun stopPlay() = playerView.showCoverAndStop()

    /**
     * Hides tips first, so a reset player shows no stale prompt.
     */
    fun resetPlayer() {
        tipsView.hideAll()
        playerView.resetAll()
    }

    fun release() = playerView.releaseView()

    // Resumes only what pausePlay suspended, and never a locked episode.
    fun onActivityResume() {
        if (!locked && playerView.isVodSuspended()) {
            playerView.resumePlayback()
        }
    }

    fun isPlaying(): Boolean = playerView.isPlayingNow()

    fun getCurrentPosition(): Long = playerView.currentPosition

    fun getDuration(): Long = playerView.duration

    fun getScreenMode(): AliyunScreenMode = screenMode

    fun exitFullScreen(fromUser: Boolean) = playerView.setFullScreen(false)

    fun getIsCreenCosting(): Boolean = screenCasting

    fun exitScreenCast() {
        // Only the flag is cleared; the player is not told.
        screenCasting = false
    }

    fun showCompleteView() = tipsView.showReplayTipView()

    // The player reports messages only, so the retry tip carries no error code.
    fun showErrorTip(msg: String?) {
        playerView.hideLoading()
        tipsView.showErrorTipView(0, msg)
    }

    fun clearTips() = tipsView.hideAll()

    // A locked episode keeps the player paused. Unlocking lifts the lock layers and shows loading
    // until the episode is opened.
    fun setLocked(locked: Boolean) {
        // Stored before pausing, so onActivityResume sees the lock at once.
        this.locked = locked
        if (locked) playerView.pausePlayback() else playerView.exitCastMode()
    }

    // AliyunPlayerView's enterCastMode puts every layer in its covered state: controls hidden,
    // cover shown and the pause-ad layer showing the unlock prompt.
    fun showLockView() {
        // Locks and pauses first, then shows the covered layers.
        setLocked(true)
        playerView.enterCastMode()
    }

    /**
     * Shows the same covered layers as showLockView but neither pauses nor locks, so
     * onActivityResume may still resume playback.
     */
    fun showUnlockTip() = playerView.enterCastMode()

    /**
     * Passed straight to the player rather than stored here, unlike the other listeners.
     */
    fun setOnPreparedListener(listener: VodPreparedListener) = playerView.setVodPreparedListener(listener)

    fun setOnCompletionListener(listener: () -> Unit) {
        // Replaces any earlier listener; the completion callback reads this field each time it
        // fires.
        completionListener = listener
    }

    fun setOnStoppedListener(listener: () -> Unit) {
        // Called on every playback error, just before the error listener.
        stoppedListener = listener
    }

    fun setOnErrorListener(listener: (ErrorInfo?) -> Unit) {
        errorListener = listener
    }

    /**
     * Clicks on the retry and replay tips go straight to the TipsView listener.
     */
    fun setOnTipClickListener(listener: TipsView.OnTipClickListener) = tipsView.setOnTipClickListener(listener)

    fun setOnPlayNextClickListener(listener: () -> Boolean) {
        playNextClickListener = listener
    }

    fun setOnScreenCostingSingleTagListener(listener: () -> Unit) {
        // Called when the cast button is pressed, after screenCasting becomes true.
        screenCostingSingleTagListener = listener
    }

    fun setOnScreenCostingVideoCompletionListener(listener: () -> Unit) {
        // Called when the cast session stops; screenCasting stays true until exitScreenCast.
        screenCostingVideoCompletionListener = listener
    }

    /**
     * Handed directly to the player's unlock-ad layer.
     */
    fun setOnUnlockUIClickListener(listener: UnlockAdListener) = playerView.setOnLoadUnlockAdListener(listener)

    /**
     * Kept for an episode picked inside the player. The controls here only ask for the episode
     * list (onEpisodeChanged) without an index, so the screen's own panels do the picking.
     */
    fun setOnEpisodeClickListener(listener: (Int) -> Unit) {
        episodeClickListener = listener
    }
}
