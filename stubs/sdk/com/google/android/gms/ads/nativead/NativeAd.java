// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAd (SDK not served here): fixed text assets, no icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

public final class NativeAd {
    private final AdListener adListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /** Stand-in internal: made by AdLoader, which passes its listener for the impression. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Stand-in native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    /** The first time the ad is put in a NativeAdView, the listener hears onAdImpression. */
    void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            MobileAds.post(adListener::onAdImpression);
        }
    }

    /** A tap on one of the ad's asset views: the listener hears onAdClicked. */
    void recordClick() {
        if (!destroyed && adListener != null) {
            MobileAds.post(adListener::onAdClicked);
        }
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
