// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardedAd (SDK not served here): shown, rewarded (unless closeNextBeforeReward), then dismissed, on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    /**
     * Fixed reward; the SDK uses the one set for the ad unit.
     */
    private final RewardItem rewardItem = new RewardItem(1, "reward");
    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Test-only flag, absent from the SDK.
     */
    private static boolean closeBeforeReward;

    private RewardedAd() {
    }

    /** Test hook: the next ad shown is closed by the user before it grants its reward. */
    public static void closeNextBeforeReward() {
        closeBeforeReward = true;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.answerLoad(callback, new RewardedAd());
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Displays nothing, unlike the SDK; only the callbacks run.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        MobileAds.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        boolean rewarded = !closeBeforeReward;
        closeBeforeReward = false;
        if (rewarded) MobileAds.post(() -> listener.onUserEarnedReward(rewardItem));
        MobileAds.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
