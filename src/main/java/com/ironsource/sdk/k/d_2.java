/*
 * Builds threads that download a URL into a "temp" folder under the cache directory, with timeouts
 * taken from a JSON config. The static factory keeps one shared instance; its constructor empties
 * and recreates that folder and builds the c_2 on the looper returned by a_2.a(). The two-argument
 * a() starts a download on the stored thread d, reporting to that c_2, and b() tells whether d is
 * still running. The five-argument a() instead returns an unstarted thread tied to a
 * caller-supplied handler. The no-argument a() clears the shared instance.
 */
package com.ironsource.sdk.k;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.environment.e.a_2;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import download.DownloadRunnable;
import download.VideoDownloadInfo;

public final class d_2 {
    public static d_2 e;

    public Thread d;
    public c_2 a;
    public final JSONObject c;
    public final String b;
    /**
     * Returns the thread without starting it, so each caller decides when to call start().
     */
    public static Thread b(VideoDownloadInfo videoDownloadInfo, Handler handler) {
        DownloadRunnable downloadRunnable = new DownloadRunnable(videoDownloadInfo, handler);
        return new Thread(downloadRunnable);
    }

    // Temporary download folder inside the cache directory
    public final String c() {
        return IronSourceStorageUtils.buildAbsolutePathToDirInCache(b, "temp");
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore new ones until a() clears it.
     */
    public static synchronized d_2 a(String cacheKey, a_2 localThreadPool, JSONObject downloadConfig) {
        if (e == null) {
            e = new d_2(cacheKey, localThreadPool, downloadConfig);
        }
        return e;
    }

    public d_2(String cacheKey, a_2 threadPool, final JSONObject downloadConfig) {
        this.b = cacheKey;
        Looper looper = a_2.a();
        this.a = new c_2(looper);
        this.c = downloadConfig;
        // Deleting before recreating means files left from an earlier instance are gone before any
        // new download writes there.
        IronSourceStorageUtils.deleteFolder(c());
        IronSourceStorageUtils.makeDir(c());
    }

    public Thread a(final com.ironsource.sdk.h.c_2 downloadListener, String adUnitUrl, int connectionTimeout, int readTimeout, Handler handler) {
        // A timeout of zero or less falls back to the config key, or to 5 if the key is missing;
        // for example, 0 with no key gives 5 s, then 5000 ms below.
        int connectionTimeoutMs = connectionTimeout > 0 ? connectionTimeout : c.optInt("connectionTimeout", 5);
        int readTimeoutMs = readTimeout > 0 ? readTimeout : c.optInt("readTimeout", 5);
        final String adUnitUrl1 = adUnitUrl;
        final TimeUnit unit = TimeUnit.SECONDS;
        VideoDownloadInfo videoDownloadInfo = new VideoDownloadInfo(downloadListener, adUnitUrl1, (int) unit.toMillis(connectionTimeoutMs), (int) unit.toMillis(readTimeoutMs), c());
        return b(videoDownloadInfo, handler);
    }

    // Drops the singleton and detaches the handler
    public final synchronized void a() {
        // The next factory call builds a fresh instance, which clears the temp folder again.
        e = null;
        if (a != null) {
            a.a = null;
            a = null;
        }
    }

    public final void a(final com.ironsource.sdk.h.c_2 downloadListener, String adUnitUrl) {
        int connectionTimeout = c.optInt("connectionTimeout", 5);
        int readTimeout = c.optInt("readTimeout", 5);
        final String adUnitUrl1 = adUnitUrl;
        final TimeUnit unit = TimeUnit.SECONDS;
        VideoDownloadInfo videoDownloadInfo = new VideoDownloadInfo(downloadListener, adUnitUrl1, (int) unit.toMillis(connectionTimeout), (int) unit.toMillis(readTimeout), c());
        // Overwrites d, so b() only reports on the most recent download; a later call after a()
        // passes a null handler here.
        d = b(videoDownloadInfo, a);
        d.start();
    }

    public final boolean b() {
        // False before any download has started.
        return d != null && d.isAlive();
    }
}
