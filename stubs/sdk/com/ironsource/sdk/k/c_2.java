// Stand-in for the IronSource SDK's obfuscated download handler com.ironsource.sdk.k.c (named c_2 where the app's d_2 uses it; SDK not served here): a Handler holding the download listener.
package com.ironsource.sdk.k;

import android.os.Handler;
import android.os.Looper;

public class c_2 extends Handler {
    /** The listener this handler reports to; cleared when the download manager is dropped. */
    public com.ironsource.sdk.h.c_2 a;

    public c_2(Looper looper) {
        super(looper);
    }
}
