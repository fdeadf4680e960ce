// Stand-in for the IronSource SDK com.ironsource.mediationsdk.integration.IntegrationHelper (SDK not served here): nothing to validate.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    /**
     * Empty; the SDK logs the integration checks.
     */
    public static void validateIntegration(Activity activity) {
    }
}
