/*
 * Loads an IronSource banner the same way as the plain banner loader, but shows it in a frame
 * container in the mode chosen by bannerType. Some modes also start a close or skip countdown on
 * that container. The listener holds only the activity, the loader and the ad info, and it reports
 * through the loader's own callback property. Load results run on the UI thread and give way to
 * the timeout flag. reset empties and hides the parent, destroys the layout and nulls the field,
 * so showAd must come after a successful load and before reset.
 */
package app.ironsource

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class IronSourceFrameBannerAd : BaseAdLoader() {

    private var bannerLayout: IronSourceBannerLayout? = null

    /**
     * With no layout, the callback gets code 1 and the loader resets, so a show before the load
     * finishes, or after reset, reports a failure.
     */
    override fun showAd(adRoot: ViewGroup, bannerType: Int) {
        val bannerLayout = bannerLayout
        if (bannerLayout == null) {
            callback?.onAdFailed(1)
            reset()
            return
        }
        adRoot.removeAllViews()
        adRoot.visibility = View.VISIBLE
        val param = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The banner spans the full width, wraps its height and is centered in the frame.
        param.gravity = Gravity.CENTER
        // Only bannerType 7, 8 or 9 shows the banner. Type 7 also calls startCloseCountdown and
        // type 9 calls startSkipCountdown on adRoot. Any other value reports code 14 and resets,
        // which destroys the loaded layout.
        when (bannerType) {
            7 -> {//带倒计时关闭按钮的 Banner
                // Index 0 keeps the banner first in drawing order, behind any child added to
                // adRoot afterwards.
                adRoot.addView(bannerLayout, 0, param)
                startCloseCountdown(adRoot)
            }

            8 -> { //纯banner
                adRoot.addView(bannerLayout, 0, param)
            }

            9 -> { //带跳过按钮文字的 banner
                adRoot.addView(bannerLayout, 0, param)
                startSkipCountdown(adRoot)
            }

            else -> {
                callback?.onAdFailed(14)
                reset()
            }
        }
    }

    override fun reset() {
        super.reset()
        val bannerLayout = bannerLayout ?: return
        // The parent is the container showAd used. removeAllViews drops all of its children, not
        // only the banner.
        val parent = bannerLayout.parent as ViewGroup?
        if (parent != null) {
            parent.removeAllViews()
            parent.visibility = View.GONE
        }
        IronSource.destroyBanner(bannerLayout)
        this.bannerLayout = null
    }

    override fun loadAd(activity: Activity, adInfo: AdInfo2, callback: AdCallback) {
        super.loadAd(activity, adInfo, callback)
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER)
        // Each listener callback reads mIronSourceBannerAd.callback when it fires, so it uses
        // whatever callback the loader holds at that moment.
        bannerLayout?.setLevelPlayBannerListener(IronSourceFrameBannerListener(activity, this, adInfo))
        IronSource.loadBanner(bannerLayout)
    }

    private class IronSourceFrameBannerListener(private val activity: Activity, private val mIronSourceBannerAd: IronSourceFrameBannerAd, private val adCode: AdInfo2) : LevelPlayBannerListener {
        /**
         * A result that arrives after the timeout was reported is discarded through reset.
         * Otherwise the loader is marked successful and notified before the callback receives the
         * current layout.
         */
        override fun onAdLoaded(adInfo: AdInfo?) {
            activity.runOnUiThread {
                if (mIronSourceBannerAd.isTimeoutReported()) {
                    mIronSourceBannerAd.reset()
                    return@runOnUiThread
                }
                mIronSourceBannerAd.markLoadSucceeded()
                mIronSourceBannerAd.notifyLoaded()
                mIronSourceBannerAd.callback?.onAdLoaded(mIronSourceBannerAd.bannerLayout)
            }
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            activity.runOnUiThread {
                if (mIronSourceBannerAd.isTimeoutReported()) {
                    mIronSourceBannerAd.reset()
                    return@runOnUiThread
                }
                mIronSourceBannerAd.notifyLoaded()
                // A null error is reported as -9999, both to sendError and to the callback.
                val code = error?.errorCode ?: -9999
                mIronSourceBannerAd.sendError(adCode, code)
                mIronSourceBannerAd.callback?.onAdFailed(code)
                mIronSourceBannerAd.reset()
            }
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            activity.runOnUiThread { mIronSourceBannerAd.callback?.onAdClicked() }
        }

        /**
         * Unlike the plain banner listener, presenting and dismissing the ad screen here also
         * forward onAdOpened and onAdClosed on the UI thread while toggling isAdLoaded.
         */
        override fun onAdScreenPresented(adInfo: AdInfo?) {
            activity.runOnUiThread {
                mIronSourceBannerAd.isAdLoaded = true
                mIronSourceBannerAd.callback?.onAdOpened()
            }
        }

        override fun onAdScreenDismissed(adInfo: AdInfo?) {
            activity.runOnUiThread {
                mIronSourceBannerAd.isAdLoaded = false
                mIronSourceBannerAd.callback?.onAdClosed()
            }
        }

        override fun onAdLeftApplication(adInfo: AdInfo?) {

        }

    }
}
