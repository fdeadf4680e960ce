// Stand-in for the Facebook Audience Network com.facebook.ads.AdSettings (SDK not served here): keeps the test settings, sends nothing.
package com.facebook.ads;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The settings here are only stored and never read, while the real SDK applies them to its ad
 * requests.
 */
public final class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();
    private static boolean debugBuild;
    private static boolean testMode;
    private static IntegrationErrorMode integrationErrorMode;

    private AdSettings() {
    }

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public static void turnOnSDKDebugger(Context context) {
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void addTestDevices(Collection<String> deviceIds) {
        testDevices.addAll(deviceIds);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }
}
