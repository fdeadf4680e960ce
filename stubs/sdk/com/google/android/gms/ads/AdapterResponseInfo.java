// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdapterResponseInfo (SDK not served here).
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adapterClassName;
    private final AdError adError;

    public AdapterResponseInfo(String adapterClassName, AdError adError) {
        this.adapterClassName = adapterClassName;
        this.adError = adError;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    /** Null when this adapter had no error. */
    public AdError getAdError() {
        return adError;
    }
}
