/*
 * Relays full-screen events of one rewarded ad to the AdCallback and adInfo captured at load time,
 * toggling the provider's loaded flag. A show failure reports the raw SDK code, then calls
 * markLoaded and resets the provider.
 */
package ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import callback.AdCallback
import model.AdInfo2

class RewardedFullScreenCallback(
    private val provider: RewardedAdProvider,
    private val callback: AdCallback,
    private val adInfo: AdInfo2
) : FullScreenContentCallback() {
    /**
     * Dismissal leaves the provider's stored ad in place, because reset is not called here.
     */
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        provider.setAdLoaded(false)
        callback.onClosed()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        val errorCode = error.code
        provider.setAdLoaded(false)
        callback.onFailed(errorCode)
        provider.notifyFailure(adInfo, errorCode)
        provider.markLoaded()
        provider.reset()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        provider.setAdLoaded(true)
        callback.onShown()
    }

}
