// Stand-in for the IronSource SDK com.ironsource.mediationsdk.impressionData.ImpressionDataListener (SDK not served here).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
