/*
 * Routes full-screen events of a shown app-open ad back to its AppOpenAdProvider, flipping the
 * loaded flag and forwarding each event to the provider's current callback; dismissal and show
 * failure both end with reset, which releases the ad.
 */
package ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenFullScreenCallback(private val provider: AppOpenAdProvider) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        provider.setAdLoaded(false)
        provider.callback?.onClosed()
        provider.reset()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        provider.markLoaded()
        provider.setAdLoaded(false)
        // The raw SDK code is passed on, not mapped through resolveErrorCode.
        val errorCode = error.code
        provider.callback?.onFailed(errorCode)
        provider.reset()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        provider.setAdLoaded(true)
        provider.callback?.onShown()
    }

}
