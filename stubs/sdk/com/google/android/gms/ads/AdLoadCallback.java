// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoadCallback, base of the full-screen load callbacks (SDK not served here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
