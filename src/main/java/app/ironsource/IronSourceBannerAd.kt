/*
 * Loads one IronSource banner for an activity and later attaches it to a container supplied by the
 * caller. loadAd creates the banner layout, registers a listener and starts the load. The
 * listener's load callbacks move to the UI thread, check the loader's timeout flag, and then
 * report success or failure through the AdCallback. showAd moves the stored layout into the
 * container. reset clears and hides that container, destroys the layout and nulls the field, so
 * the loader holds no layout until the next loadAd.
 */
package app.ironsource

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class IronSourceBannerAd : BaseAdLoader() {

    /**
     * Null before loadAd and after reset; showAd treats null as nothing to show.
     */
    private var bannerLayout: IronSourceBannerLayout? = null

    override fun showAd(adRoot: ViewGroup, bannerType: Int) {
        // A local copy lets the null check smart-cast and stay valid even if reset later clears
        // the field.
        val bannerLayout = bannerLayout
        if (bannerLayout == null) {
            callback?.onAdFailed(1)
            reset()
            return
        }
        // Clearing the container first leaves the banner as its only child.
        adRoot.removeAllViews()
        adRoot.visibility = View.VISIBLE
        val param = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        adRoot.addView(bannerLayout, param)
    }

    override fun reset() {
        super.reset()
        val bannerLayout = bannerLayout ?: return
        // reset clears every child of the parent, not just the banner, and uses GONE so the
        // emptied container takes no space.
        val parent = bannerLayout.parent as ViewGroup?
        if (parent != null) {
            parent.removeAllViews()
            parent.visibility = View.GONE
        }
        // destroyBanner also runs when the layout was never attached, for example after a failed
        // load.
        IronSource.destroyBanner(bannerLayout)
        this.bannerLayout = null
    }

    override fun loadAd(activity: Activity, adInfo: AdInfo2, callback: AdCallback) {
        super.loadAd(activity, adInfo, callback)
        // The AdInfo2 handed to the listener is used only when a load error is reported through
        // sendError.
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER)
        bannerLayout?.setLevelPlayBannerListener(
            IronSourceBannerListener(
                activity,
                this,
                callback,
                adInfo
            )
        )
        IronSource.loadBanner(bannerLayout)
    }

    private class IronSourceBannerListener(
        private val activity: Activity,
        private val mIronSourceBannerAd: IronSourceBannerAd,
        private val callback: AdCallback,
        private val adCode: AdInfo2
    ) : LevelPlayBannerListener {
        /**
         * If the timeout was already reported, a late banner is destroyed via reset instead of
         * being delivered. Otherwise markLoadSucceeded and notifyLoaded run before the callback
         * receives the layout.
         */
        override fun onAdLoaded(adInfo: AdInfo?) {
            activity.runOnUiThread {
                if (mIronSourceBannerAd.isTimeoutReported()) {
                    mIronSourceBannerAd.reset()
                    return@runOnUiThread
                }
                mIronSourceBannerAd.markLoadSucceeded()
                mIronSourceBannerAd.notifyLoaded()
                callback.onAdLoaded(mIronSourceBannerAd.bannerLayout)
            }
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            activity.runOnUiThread {
                if (mIronSourceBannerAd.isTimeoutReported()) {
                    mIronSourceBannerAd.reset()
                    return@runOnUiThread
                }
                mIronSourceBannerAd.notifyLoaded()
                // A null error is reported as -9999. The code goes to sendError and then to the
                // callback, and reset then tears down the layout.
                val code = error?.errorCode ?: -9999
                mIronSourceBannerAd.sendError(adCode, code)
                callback.onAdFailed(code)
                mIronSourceBannerAd.reset()
            }
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            activity.runOnUiThread { callback.onAdClicked() }
        }

        /**
         * Unlike the load callbacks, this one sets isAdLoaded without posting to the UI thread;
         * onAdScreenDismissed clears the flag again.
         */
        override fun onAdScreenPresented(adInfo: AdInfo?) {
            mIronSourceBannerAd.isAdLoaded = true
        }

        override fun onAdScreenDismissed(adInfo: AdInfo?) {
            mIronSourceBannerAd.isAdLoaded = false

        }

        override fun onAdLeftApplication(adInfo: AdInfo?) {
        }


    }
}
