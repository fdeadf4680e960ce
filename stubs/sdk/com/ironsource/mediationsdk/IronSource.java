// Stand-in for the IronSource LevelPlay SDK com.ironsource.mediationsdk.IronSource (SDK not served here): no network, answers on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IronSource {
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static final Map<String, String> metaData = new HashMap<>();
    private static String appKey;
    /**
     * Key, consent, metadata and debug flag are stored but read nowhere in this stub; the SDK acts
     * on them.
     */
    private static boolean consent;
    private static boolean adaptersDebug;
    private static Integer failureCode;

    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static boolean rewardedAvailable;

    private IronSource() {
    }

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    /**
     * Stores the key only; the SDK also starts its ad networks here.
     */
    public static void init(Activity activity, String key) {
        appKey = key;
    }

    /**
     * Empty; the SDK passes the activity's lifecycle to its ad networks.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    /** Test hook: every following load fails with this code until clearLoadFailures(). */
    public static void failNextLoads(int code) {
        failureCode = code;
    }

    /** Test hook: loads succeed again. */
    public static void clearLoadFailures() {
        failureCode = null;
    }

    // ---- banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Answers on the main thread through the layout's listener: loaded, or failed while failNextLoads is set. */
    public static void loadBanner(IronSourceBannerLayout layout) {
        Integer code = failureCode;
        post(() -> {
            if (layout.isDestroyed() || layout.getLevelPlayBannerListener() == null) {
                return;
            }
            if (code == null) {
                layout.getLevelPlayBannerListener().onAdLoaded(adInfo("banner"));
                reportImpression("banner");
            } else {
                layout.getLevelPlayBannerListener().onAdLoadFailed(loadError(code));
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        layout.destroy();
    }

    // ---- interstitial

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    /**
     * Always false; the SDK checks the placement's capping settings.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Answers on the main thread: onAdReady, or onAdLoadFailed while failNextLoads is set. */
    public static void loadInterstitial() {
        Integer code = failureCode;
        post(() -> {
            if (code == null) {
                interstitialReady = true;
                if (interstitialListener != null) interstitialListener.onAdReady(adInfo("interstitial"));
            } else if (interstitialListener != null) {
                interstitialListener.onAdLoadFailed(loadError(code));
            }
        });
    }

    /** Opened, shown, then closed, on the main thread; without a ready ad, onAdShowFailed. */
    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo("interstitial"));
                }
            });
            return;
        }
        interstitialReady = false;
        AdInfo info = adInfo("interstitial");
        post(() -> {
            if (interstitialListener != null) interstitialListener.onAdOpened(info);
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onAdShowSucceeded(info);
            reportImpression("interstitial");
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onAdClosed(info);
        });
    }

    // ---- rewarded video

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void removeRewardedVideoListener() {
        rewardedListener = null;
    }

    /**
     * As for interstitials, never capped here.
     */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /** Answers on the main thread: onAdAvailable, or onAdUnavailable while failNextLoads is set. */
    public static void loadRewardedVideo() {
        Integer code = failureCode;
        post(() -> {
            rewardedAvailable = code == null;
            if (rewardedListener == null) {
                return;
            }
            if (code == null) {
                rewardedListener.onAdAvailable(adInfo("rewarded_video"));
            } else {
                rewardedListener.onAdUnavailable();
            }
        });
    }

    /** Opened, rewarded, then closed, on the main thread; without an available video, onAdShowFailed. */
    public static void showRewardedVideo() {
        if (!rewardedAvailable) {
            post(() -> {
                if (rewardedListener != null) {
                    rewardedListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo("rewarded_video"));
                }
            });
            return;
        }
        rewardedAvailable = false;
        AdInfo info = adInfo("rewarded_video");
        post(() -> {
            if (rewardedListener != null) rewardedListener.onAdOpened(info);
            reportImpression("rewarded_video");
        });
        post(() -> {
            if (rewardedListener != null) rewardedListener.onAdRewarded(new Placement(), info);
        });
        post(() -> {
            if (rewardedListener != null) rewardedListener.onAdClosed(info);
        });
    }

    // ---- stand-in internals

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /**
     * Ignores the ad unit; every AdInfo names the same network.
     */
    private static AdInfo adInfo(String adUnit) {
        return new AdInfo("ironSource");
    }

    private static IronSourceError loadError(int code) {
        return new IronSourceError(code, "Stand-in load failure");
    }

    private static void reportImpression(String adUnit) {
        // Revenue is always 0.0 and country empty, unlike the SDK's impression data.
        ImpressionData data = new ImpressionData(adUnit, "ironSource", "Bidding", "", 0.0);
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(data);
        }
    }
}
