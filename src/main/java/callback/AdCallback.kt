package callback

/**
 * Listener of one ad request and of the ad it shows. Every event is an open no-op, so a listener
 * overrides only the events it handles. Codes passed to the failure events are the app's own
 * (AdConstants) or the ad network's.
 */
abstract class AdCallback {

    open fun onStart() {}

    open fun onLoaded(ad: Any?, vararg tag: Int) {}

    open fun onAdLoaded(ad: Any?, vararg tag: Int) {}

    open fun onAdLoaded() {}

    open fun onSuccess(data: Any? = null, vararg tag: Int) {}

    open fun onReady() {}

    open fun onFailed(code: Int) {}

    open fun onAdFailed(code: Int) {}

    open fun onAdFailed(msg: Any?, vararg adTypes: Int) {}

    open fun onAdLoadFailed(code: Int) {}

    open fun onAdError(code: Int) {}

    open fun onError(code: Int) {}

    open fun onShown() {}

    open fun onAdShow(adData: Any?, vararg tag: Int) {}

    open fun onAdOpened() {}

    open fun onClicked() {}

    open fun onAdClicked() {}

    open fun onClosed() {}

    open fun onClose() {}

    open fun onAdClose() {}

    open fun onAdClosed() {}

    open fun onAdClosed(type: Int) {}

    open fun onAdClosed(id: Any?, vararg ext: Int) {}

    open fun onAdComplete() {}

    open fun onReward(amount: Int) {}

    open fun onRewarded(amount: Int) {}

    open fun onRewardVerify(type: Int) {}

    open fun onUserEarnedReward(reward: Int) {}

    /** Shows the ad this listener was told about; nothing by default. */
    open fun show() {}
}
