// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (SDK not served here): no network, answers on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean appMuted;
    private static Integer failureCode;

    private MobileAds() {
    }

    /**
     * Completes on the main thread with no work done, unlike the real SDK, which first initializes
     * its adapters.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Only stored here; nothing reads it, while the real SDK mutes ad audio.
     */
    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    /** Test hook: every following load fails with this code until clearLoadFailures(). */
    public static void failNextLoads(int code) {
        failureCode = code;
    }

    /** Test hook: loads succeed again. */
    public static void clearLoadFailures() {
        failureCode = null;
    }

    /** Stand-in internal: runs the action on the main thread, after the current message. */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** Stand-in internal: answers a load with the ad, or with the failure set by failNextLoads. */
    public static <T> void answerLoad(AdLoadCallback<T> callback, T ad) {
        Integer code = failureCode;
        if (code == null) {
            post(() -> callback.onAdLoaded(ad));
        } else {
            post(() -> callback.onAdFailedToLoad(loadError(code)));
        }
    }

    /** Stand-in internal: the failure set by failNextLoads, or null when loads succeed. */
    public static LoadAdError pendingLoadError() {
        Integer code = failureCode;
        return code == null ? null : loadError(code);
    }

    private static LoadAdError loadError(int code) {
        return new LoadAdError(code, "Stand-in load failure", "com.google.android.gms.ads", null);
    }
}
