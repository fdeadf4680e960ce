// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdSize (SDK not served here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Full width in dp, with a banner height of about a sixth of it, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height depends on width alone here; the real SDK also uses the device's screen.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
