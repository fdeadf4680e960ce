// Stand-in for Umeng com.umeng.commonsdk.statistics.common.DeviceConfig (SDK not served here): reads the device's own values.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    /** The device's ANDROID_ID, or "" when it has none. */
    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Android hides the hardware address from apps and reports this fixed value. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
