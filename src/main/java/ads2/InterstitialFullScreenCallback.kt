/*
 * Relays full-screen events of one interstitial to the AdCallback and adInfo captured at load
 * time, toggling the provider's loaded flag. Dismissal and show failure both reset the provider,
 * which releases the ad.
 */
package ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import callback.AdCallback
import model.AdInfo2

class InterstitialFullScreenCallback(
    private val provider: InterstitialAdProvider,
    private val callback: AdCallback,
    private val adInfo: AdInfo2
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        provider.setAdLoaded(false)
        callback.onClosed()
        provider.reset()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        // Show failures use the raw SDK code for both the callback and the report, without
        // resolveErrorCode.
        val errorCode = error.code
        provider.setAdLoaded(false)
        callback.onFailed(errorCode)
        provider.notifyFailure(adInfo, errorCode)
        provider.reset()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        provider.setAdLoaded(true)
        callback.onShown()
    }

}
