// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.InitializationStatus (SDK not served here).
package com.google.android.gms.ads.initialization;

/**
 * Holds no adapter statuses, unlike the SDK.
 */
public final class InitializationStatus {
}
