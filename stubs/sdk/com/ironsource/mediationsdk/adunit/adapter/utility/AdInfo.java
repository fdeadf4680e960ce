// Stand-in for the IronSource SDK com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo (SDK not served here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public final class AdInfo {
    /**
     * Only the network name; the SDK's AdInfo carries more.
     */
    private final String adNetwork;

    public AdInfo(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getAdNetwork() {
        return adNetwork;
    }
}
