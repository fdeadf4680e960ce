/*
 * Builds native-ad views for three layouts: in-stream, open and pause. Each renderer inflates its
 * layout without attaching it, points the NativeAdView's asset slots at child views and fills them
 * from the NativeAd. It then registers the ad with setNativeAd, makes the root visible and appends
 * the result. Nothing removes earlier children, so calling a renderer twice on one root stacks two
 * ad views. Only the pause renderer returns the NativeAdView and wires a close control to the
 * callback.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import ads.ResourceIds
import callback.AdCallback

/**
 * Holds no state. Every renderer inflates with the application context, so styling comes from the
 * application theme rather than an activity theme.
 */
object NativeAdInflater {

    /**
     * Binds only headline, body and media.
     */
    fun renderInstreamAd(adRoot: ViewGroup, nativeAd: NativeAd) {
        val inflater = LayoutInflater.from(adRoot.context.applicationContext)
        val adView = inflater.inflate(ResourceIds.LayoutIds.admob_instream, adRoot, false)
        val nativeAdView =
            adView.findViewById<NativeAdView>(ResourceIds.ViewIds.adView)?.apply {
                headlineView = findViewById(ResourceIds.ViewIds.ad_headline)
                bodyView = findViewById(ResourceIds.ViewIds.ad_body)
                mediaView = findViewById(ResourceIds.ViewIds.ad_media)
            }
        (nativeAdView?.headlineView as TextView?)?.text = nativeAd.headline
        // A missing body is made INVISIBLE, so it keeps its layout space. Icon and call-to-action
        // in renderOpenAd use GONE instead.
        if (nativeAd.body == null) {
            nativeAdView?.bodyView?.visibility = View.INVISIBLE
        } else {
            nativeAdView?.bodyView?.visibility = View.VISIBLE
            (nativeAdView?.bodyView as TextView?)?.text = nativeAd.body
        }
        // Assets are assigned before setNativeAd, so the registered views are the bound ones. The
        // `!!` throws if the layout has no adView id.
        nativeAdView!!.setNativeAd(nativeAd)
        if (adRoot.visibility != View.VISIBLE) {
            adRoot.visibility = View.VISIBLE
        }
        adRoot.addView(adView)
    }

    /**
     * Like renderInstreamAd, but also binds the icon, the AdChoices container and the
     * call-to-action.
     */
    fun renderOpenAd(adRoot: ViewGroup, nativeAd: NativeAd) {
        val inflater = LayoutInflater.from(adRoot.context.applicationContext)
        val adView = inflater.inflate(ResourceIds.LayoutIds.admob_open, adRoot, false)
        val nativeAdView =
            adView.findViewById<NativeAdView>(ResourceIds.ViewIds.adView)?.apply {
                headlineView = findViewById(ResourceIds.ViewIds.ad_headline)
                bodyView = findViewById(ResourceIds.ViewIds.ad_body)
                mediaView = findViewById(ResourceIds.ViewIds.ad_media)
                iconView = findViewById(ResourceIds.ViewIds.ad_logo)
                adChoicesView = findViewById(ResourceIds.ViewIds.ad_choices_container)
                callToActionView = findViewById(ResourceIds.ViewIds.ad_call_to_action)
            }
        (nativeAdView?.headlineView as TextView?)?.text = nativeAd.headline
        if (nativeAd.body == null) {
            nativeAdView?.bodyView?.visibility = View.INVISIBLE
        } else {
            nativeAdView?.bodyView?.visibility = View.VISIBLE
            (nativeAdView?.bodyView as TextView?)?.text = nativeAd.body
        }
        if (nativeAd.icon == null) {
            nativeAdView?.iconView?.visibility = View.GONE
        } else {
            nativeAdView?.iconView?.visibility = View.VISIBLE
            (nativeAdView?.iconView as ImageView?)?.setImageDrawable(nativeAd.icon!!.drawable)
        }
        if (nativeAd.callToAction == null) {
            nativeAdView?.callToActionView?.visibility = View.GONE
        } else {
            nativeAdView?.callToActionView?.visibility = View.VISIBLE
            (nativeAdView?.callToActionView as TextView?)?.text = nativeAd.callToAction
        }
        nativeAdView!!.setNativeAd(nativeAd)
        if (adRoot.visibility != View.VISIBLE) {
            adRoot.visibility = View.VISIBLE
        }
        adRoot.addView(adView)
    }

    fun renderPauseAd(adRoot: ViewGroup, nativeAd: NativeAd, listener: AdCallback?): NativeAdView {
        val inflater = LayoutInflater.from(adRoot.context.applicationContext)
        // The view is not attached yet, so every lookup below searches only the newly inflated
        // layout. It is added after its content and native ad are set.
        val adView = inflater.inflate(ResourceIds.LayoutIds.admob_pause, adRoot, false)
        val nativeAdView = adView.findViewById<NativeAdView>(ResourceIds.ViewIds.adView).apply {
            headlineView = findViewById(ResourceIds.ViewIds.ad_headline)
            bodyView = findViewById(ResourceIds.ViewIds.ad_body)
            mediaView = findViewById(ResourceIds.ViewIds.ad_media)
        }
        (nativeAdView?.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            nativeAdView?.bodyView?.visibility = View.INVISIBLE
        } else {
            nativeAdView?.bodyView?.visibility = View.VISIBLE
            (nativeAdView?.bodyView as TextView?)?.text = nativeAd.body
        }
        nativeAdView!!.setNativeAd(nativeAd)
        if (adRoot.visibility != View.VISIBLE) {
            adRoot.visibility = View.VISIBLE
        }
        adRoot.addView(adView)
        // The close view is looked up inside adView after it is added. A listener is set only if
        // none exists. With a null listener, a click does nothing.
        val closeView = adView.findViewById<View>(ResourceIds.ViewIds.layoutClose)
        if (closeView != null && !closeView.hasOnClickListeners()) {
            closeView.setOnClickListener { listener?.onAdClose() }
        }
        // Returns the same NativeAdView that is now inside adRoot.
        return nativeAdView
    }
}
