// Stand-in for the IronSource SDK com.ironsource.mediationsdk.ISBannerSize (SDK not served here).
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    /**
     * No getter reads these, unlike the SDK's getWidth and getHeight.
     */
    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
