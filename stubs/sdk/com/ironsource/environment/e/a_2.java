// Stand-in for the IronSource SDK's obfuscated thread helper com.ironsource.environment.e.a (named a_2 where the app imports it; SDK not served here): one background looper.
package com.ironsource.environment.e;

import android.os.HandlerThread;
import android.os.Looper;

public final class a_2 {
    private static HandlerThread thread;

    /** The looper of a background thread, started on first use. */
    public static synchronized Looper a() {
        if (thread == null) {
            thread = new HandlerThread("IronSourceStandIn");
            thread.start();
        }
        return thread.getLooper();
    }
}
