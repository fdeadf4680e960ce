/*
 * Base listener whose default methods relay every ad event across its aliases. Each public method
 * calls one private group function with its own index. The group calls every other alias of that
 * event once, and relay guards the group with that event's bit in relaying. Subclasses override
 * any subset of the aliases, and the only state is that one Int per listener instance.
 */
package callback

/**
 * Listener of one ad request and of the ad it shows. Every event is an open no-op, so a listener
 * overrides only the events it handles. Codes passed to the failure events are the app's own
 * (AdConstants) or the ad network's.
 *
 * The loaders, the managers and the screens name one event differently (a loader raises onLoaded,
 * the manager listens to onAdLoaded, a screen overrides onSuccess). So every name below is an alias
 * of one of six events, and the default of each alias relays the event to all the other aliases of
 * that event, each once: raising any alias reaches whichever alias a listener overrides. An
 * override that calls super relays as the default would; the relay does not come back to the
 * alias it started from.
 *
 * Which event a name stands for follows its parameters and what its overriders do with it:
 * - loaded, (ad, tags) or nothing: onLoaded, onAdLoaded(Any?, ...), onAdLoaded(), onSuccess, onReady, and the
 *   screens' onAdShow(Any?, ...), onAdFailed(Any?, ...) and onAdClosed(Any?, ...), which show the
 *   ad or move on once it is there;
 * - failed, (code): onFailed, onAdFailed(Int), onAdLoadFailed, onAdError, onError, onAdClosed(Int);
 * - closed, (): onClosed, onClose, onAdClose, onAdClosed(), onAdComplete;
 * - shown, (): onShown, onAdOpened;
 * - clicked, (): onClicked, onAdClicked;
 * - rewarded, (amount): onReward, onRewarded, onRewardVerify, onUserEarnedReward.
 */
abstract class AdCallback {

    /** The events being relayed on this listener now, one bit each (see relay). */
    private var relaying = 0

    /**
     * onStart belongs to no group, so it relays nothing.
     */
    open fun onStart() {}

    open fun onLoaded(ad: Any?, vararg tag: Int) {
        loaded(1, ad, tag)
    }

    open fun onAdLoaded(ad: Any?, vararg tag: Int) {
        loaded(2, ad, tag)
    }

    open fun onAdLoaded() {
        // There is no ad to pass, so the relay carries null and no tags.
        loaded(8, null, IntArray(0))
    }

    /**
     * E.g. a loader calls onSuccess(ad), which runs loaded(3, ...). That sets LOADED and calls
     * onLoaded, onAdLoaded, onReady and the rest. Their defaults reach loaded again, find LOADED
     * set and return, so each alias runs exactly once.
     */
    open fun onSuccess(data: Any? = null, vararg tag: Int) {
        loaded(3, data, tag)
    }

    open fun onReady() {
        loaded(4, null, IntArray(0))
    }

    open fun onFailed(code: Int) {
        failed(1, code)
    }

    open fun onAdFailed(code: Int) {
        failed(2, code)
    }

    /**
     * Despite its name, this belongs to the loaded group: it relays the ad object, not a code.
     */
    open fun onAdFailed(msg: Any?, vararg adTypes: Int) {
        loaded(5, msg, adTypes)
    }

    open fun onAdLoadFailed(code: Int) {
        failed(3, code)
    }

    open fun onAdError(code: Int) {
        failed(4, code)
    }

    open fun onError(code: Int) {
        failed(5, code)
    }

    open fun onShown() {
        shown(1)
    }

    open fun onAdShow(adData: Any?, vararg tag: Int) {
        loaded(6, adData, tag)
    }

    open fun onAdOpened() {
        shown(2)
    }

    open fun onClicked() {
        clicked(1)
    }

    open fun onAdClicked() {
        clicked(2)
    }

    open fun onClosed() {
        closed(1)
    }

    open fun onClose() {
        closed(2)
    }

    open fun onAdClose() {
        closed(3)
    }

    open fun onAdClosed() {
        closed(4)
    }

    /**
     * This Int overload is a failure alias, while the no-argument overload is a closed alias and
     * the (Any?, Int...) overload is a loaded alias. Kotlin picks the overload by the argument
     * types.
     */
    open fun onAdClosed(type: Int) {
        failed(6, type)
    }

    open fun onAdClosed(id: Any?, vararg ext: Int) {
        loaded(7, id, ext)
    }

    open fun onAdComplete() {
        closed(5)
    }

    open fun onReward(amount: Int) {
        rewarded(1, amount)
    }

    open fun onRewarded(amount: Int) {
        rewarded(2, amount)
    }

    /**
     * The argument goes to the other reward aliases as the amount, even though this alias calls it
     * type.
     */
    open fun onRewardVerify(type: Int) {
        rewarded(3, type)
    }

    open fun onUserEarnedReward(reward: Int) {
        rewarded(4, reward)
    }

    /** Shows the ad this listener was told about; nothing by default. */
    open fun show() {}

    // Each relay below skips the alias it was raised under (from), which is already running.

    private fun loaded(from: Int, ad: Any?, tag: IntArray) = relay(LOADED) {
        // The order of calls is fixed, so a listener that overrides several aliases sees them in
        // this order.
        if (from != 1) onLoaded(ad, *tag)
        if (from != 2) onAdLoaded(ad, *tag)
        if (from != 3) onSuccess(ad, *tag)
        if (from != 4) onReady()
        // A nullable ad argument selects the (Any?, vararg Int) overload of onAdFailed, not the
        // failure one.
        if (from != 5) onAdFailed(ad, *tag)
        if (from != 6) onAdShow(ad, *tag)
        // Likewise this resolves to the loaded overload of onAdClosed, not the Int failure alias.
        if (from != 7) onAdClosed(ad, *tag)
        if (from != 8) onAdLoaded()
    }

    private fun failed(from: Int, code: Int) = relay(FAILED) {
        if (from != 1) onFailed(code)
        if (from != 2) onAdFailed(code)
        if (from != 3) onAdLoadFailed(code)
        if (from != 4) onAdError(code)
        if (from != 5) onError(code)
        if (from != 6) onAdClosed(code)
    }

    private fun closed(from: Int) = relay(CLOSED) {
        if (from != 1) onClosed()
        if (from != 2) onClose()
        if (from != 3) onAdClose()
        if (from != 4) onAdClosed()
        if (from != 5) onAdComplete()
    }

    private fun shown(from: Int) = relay(SHOWN) {
        if (from != 1) onShown()
        if (from != 2) onAdOpened()
    }

    private fun clicked(from: Int) = relay(CLICKED) {
        if (from != 1) onClicked()
        if (from != 2) onAdClicked()
    }

    private fun rewarded(from: Int, amount: Int) = relay(REWARDED) {
        if (from != 1) onReward(amount)
        if (from != 2) onRewarded(amount)
        if (from != 3) onRewardVerify(amount)
        if (from != 4) onUserEarnedReward(amount)
    }

    /**
     * Runs raise unless the event is already being relayed on this listener, so an override's
     * super call, reached from the relay, relays nothing again. Other events stay free: a listener
     * that shows the ad when it is loaded still hears the show's failure.
     */
    private inline fun relay(event: Int, raise: () -> Unit) {
        // Bitwise AND: with relaying = 3 (LOADED and FAILED running), event 2 returns at once
        // while event 4 goes ahead.
        if (relaying and event != 0) return
        relaying = relaying or event
        try {
            raise()
        } finally {
            relaying = relaying and event.inv()
        }
    }

    private companion object {
        /**
         * Powers of two, so each event owns one bit of relaying.
         */
        const val LOADED = 1
        const val FAILED = 2
        const val CLOSED = 4
        const val SHOWN = 8
        const val CLICKED = 16
        const val REWARDED = 32
    }
}
