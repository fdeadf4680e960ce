// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAdView (SDK not served here): a plain container holding the asset views; a tap on one is the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private MediaView mediaView;
    private View iconView;
    private View adChoicesView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getAdChoicesView() {
        return adChoicesView;
    }

    public void setAdChoicesView(View view) {
        adChoicesView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** Records the impression; a tap on any asset view set by then is the ad's click. */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        ad.recordImpression();
        for (View asset : new View[] {headlineView, bodyView, mediaView, iconView, callToActionView}) {
            if (asset != null) {
                asset.setOnClickListener(v -> ad.recordClick());
            }
        }
    }
}
