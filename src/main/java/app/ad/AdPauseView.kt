/*
 * Overlays the video player with a pause ad and an unlock prompt, driven by the cast screen
 * contract's player callbacks. Player events go through onVisibilityRequest, onDismiss and
 * onPlaying into loadAd, show and stopAd, which toggle this view, the ad container and the unlock
 * layout. The canShowAd flag is shared between loadAd and the asynchronous ad callback, so a later
 * loadAd call can cancel a pending display. One CommonAdManager is created lazily and kept, and
 * its loader is released whenever the ad container is cleared.
 */
package app.ad

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import callback.AdCallback
import app.ads2.CommonAdManager
import player.CastScreenContract
import com.solbelio.note.R
import listener.UnlockAdListener

class AdPauseView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), CastScreenContract {
    private val pauseAdRoot: FrameLayout
    private val unlockAdLayout: View
    private val lockBackIcon: View
    private val unlockLayout: View
    private var adManager: CommonAdManager? = null
    private var loadUnlockAdListener: UnlockAdListener? = null
    // when set, a loaded ad is discarded instead of shown
    private var canShowAd = false

    /**
     * Inflates the layout into this view and ends with hide(), so the view starts gone with an
     * empty ad container.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_vod_ad, this, true)
        pauseAdRoot = findViewById(R.id.pauseAdRoot)
        unlockAdLayout = findViewById(R.id.layout_unlock_ad)
        lockBackIcon = findViewById(R.id.view_lock_back_ic)
        unlockLayout = findViewById(R.id.layoutUnLock)
        // The back icon finishes the host activity, and does nothing when the context is not an
        // Activity.
        lockBackIcon.setOnClickListener { onLockBackClick(context) }
        unlockLayout.setOnClickListener { onUnlockClick(it) }
        hide()
    }

    override fun setLocked(vararg params: Any) {}
    override fun toggleControls() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun init(vararg init: Any?): Boolean {
        return false
    }

    override fun onPlayError(vararg params: Any?) {}
    override fun onPrepared(vararg prepared: Any) {}
    override fun onFullScreenChanged(vararg params: Any) {
        if (params.isEmpty()) return
        // A non-Boolean first argument throws ClassCastException; true calls scaleAd(false), which
        // enlarges the ad to 1.5x.
        val portrait = params[0] as Boolean
        scaleAd(!portrait)
    }

    override fun onCompleted() {}
    override fun onPause() {}
    override fun onRenderStart() {}
    override fun onStop() {}
    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onRelease() {}
    override fun onProgress(vararg params: Any?) {}
    override fun onPlaying() {
        stopAd()
    }

    override fun onDismiss() {
        loadAd(false)
    }

    override fun onVisibilityRequest(locked: Boolean) {
        // When locked, the view is made visible, any ad is dropped and its loader released, and
        // then the unlock prompt is shown.
        if (locked) {
            show()
            clearAdView()
            showUnlockAd()
        } else {
            stopAd()
        }
    }

    private fun onUnlockClick(v: View) {
        if (loadUnlockAdListener != null) {
            loadUnlockAdListener!!.onUnlockAd()
        }
    }

    fun setLoadUnlockAdListener(listener: UnlockAdListener) {
        loadUnlockAdListener = listener
    }

    fun clearAdView() {
        pauseAdRoot.removeAllViews()
        pauseAdRoot.visibility = GONE
        if (adManager != null) {
            adManager!!.releaseLoader()
        }
    }

    fun hideUnlockAd() {
        if (unlockAdLayout.visibility != GONE) {
            unlockAdLayout.visibility = GONE
        }
    }

    fun loadAd(inProgressAdIgnore: Boolean) {
        // The unlock prompt is hidden before the activity check, so it goes away even when the
        // method returns early.
        hideUnlockAd()
        val activity2: Activity
        if (context is Activity) {
            activity2 = context as Activity
            if (activity2.isFinishing || activity2.isDestroyed) return
        } else return

        // Passing true requests an ad, and passing false clears it: loadAd(false), as from
        // onDismiss, sets canShowAd to true and stops at once. A false call made while a request
        // is pending also makes the callback discard that ad.
        canShowAd = !inProgressAdIgnore
        if (canShowAd) {
            stopAd()
            return
        }

        if (adManager == null) {
            adManager = CommonAdManager()
        }
        if (adManager != null) {
            adManager!!.requestAd(activity2, PAUSE_AD, object : AdCallback() {
                override fun onAdFailed(adCode: Int) {
                    super.onAdFailed(adCode)
                    stopAd()
                }

                override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                    super.onAdLoaded(ad, *tag)
                    // The flag is read when the callback runs, not when the request is made, so
                    // the latest loadAd call decides whether this ad appears.
                    if (canShowAd) {
                        stopAd()
                    } else {
                        if (adManager != null) {
                            adManager!!.showInGroup(pauseAdRoot)
                        }
                        // The qualifier makes this call this view's show() from inside the
                        // callback object.
                        this@AdPauseView.show()
                    }
                }
            })
        }
    }

    fun stopAd() {
        clearAdView()
        hideUnlockAd()
        hide()
    }

    /**
     * true restores 1x, and false animates the container to 1.5x, for example drawing a 200px-wide
     * ad as 300px.
     */
    fun scaleAd(inSmall: Boolean) {
        if (inSmall) {
            pauseAdRoot.animate().scaleX(1f).scaleY(1f).start()
        } else {
            pauseAdRoot.animate().scaleX(1.5f).scaleY(1.5f).start()
        }
    }

    fun showUnlockAd() {
        if (unlockAdLayout.visibility != VISIBLE) {
            unlockAdLayout.visibility = VISIBLE
        }
    }

    fun hide() {
        if (visibility != GONE) {
            visibility = GONE
        }
        hideUnlockAd()
        clearAdView()
    }

    /**
     * Removes ad views and releases the loader when the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAd()
    }

    fun show() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    companion object {
        private const val PAUSE_AD = 1100000002L
        private fun onLockBackClick(context: Context) {
            if (context is Activity) {
                (context as Activity).finish()
            }
        }
    }
}
