// Stand-in for the Aliyun (Cicada) player SDK com.cicada.player.utils.Logger (SDK not served here): the stand-in logs nothing.
package com.cicada.player.utils;

import android.content.Context;

public final class Logger {
    private static Logger instance;
    private boolean consoleLog = true;

    private Logger() {
    }

    public static synchronized Logger getInstance(Context context) {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void enableConsoleLog(boolean enable) {
        // Only stored here; the real logger uses it to switch console output.
        consoleLog = enable;
    }
}
