// Stand-in for the Lelink cast SDK com.hpplay.sdk.source.api.LelinkSourceSDK (SDK not served here): one simulated receiver, events on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.easycast.IEasyCastListener;
import com.hpplay.sdk.source.easycast.bean.EasyCastBean;

/**
 * easyPush shows a picker in the given container; browsing finds one receiver, shown as one
 * clickable row. Clicking it asks the listener for what to play (onCast), closes the picker
 * (onDismiss) and starts playing on the receiver (onCastLoading, onCastStart), with a position
 * update every second while playing. The position follows SystemClock.uptimeMillis.
 */
public final class LelinkSourceSDK {
    /** onCastError "what" when onCast gave nothing to play. */
    public static final int ERROR_NO_URL = 1;
    private static final long TICK_MS = 1000L;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Runnable tick = this::tick;
    private Handler handler;
    /**
     * The only receiver ever found; the SDK finds receivers on the local network.
     */
    private final LelinkServiceInfo receiver = new LelinkServiceInfo("Living Room TV");
    private boolean bound;
    private IEasyCastListener listener;
    private EasyCastBean bean;
    private boolean playing;
    private long basePositionMs;
    private long playStartedAt;
    private long durationSeconds;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the context, app id and secret, which the SDK needs for its setup.
     */
    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public void bindSdk() {
        bound = true;
    }

    public void setEasyCastListener(IEasyCastListener listener) {
        this.listener = listener;
    }

    /** Shows the picker in the container; the receiver row appears once browsing has run. */
    public void easyPush(ViewGroup container) {
        bound = true;
        handler().post(() -> {
            TextView row = new TextView(container.getContext());
            row.setText(receiver.getName());
            row.setClickable(true);
            row.setOnClickListener(v -> connect(container, row));
            container.addView(row);
        });
    }

    public void pause() {
        if (bean == null || !playing) {
            return;
        }
        basePositionMs = positionMs();
        playing = false;
        handler().removeCallbacks(tick);
        post(l -> l.onCastPause(receiver, bean));
    }

    public void resume() {
        if (bean == null || playing) {
            return;
        }
        play();
    }

    public void seekTo(int seconds) {
        if (bean == null) {
            return;
        }
        basePositionMs = Math.max(0, seconds) * 1000L;
        playStartedAt = SystemClock.uptimeMillis();
        long position = positionMs() / 1000;
        post(l -> l.onCastPositionUpdate(receiver, bean, durationSeconds, position));
    }

    /** Stops any cast (onCastStop) and releases the receiver. */
    public void unBindSdk() {
        handler().removeCallbacks(tick);
        EasyCastBean stopped = bean;
        bean = null;
        playing = false;
        bound = false;
        if (stopped != null) {
            post(l -> l.onCastStop(receiver, stopped));
        }
    }

    /**
     * Test hook: the length in seconds of what the receiver plays; it reports completion there.
     * 0 (the default) means unknown, so it plays on.
     */
    public void setMediaDuration(long seconds) {
        durationSeconds = seconds;
    }

    private void connect(ViewGroup container, TextView row) {
        IEasyCastListener l = listener;
        if (l == null) {
            return;
        }
        EasyCastBean picked = l.onCast(receiver);
        container.removeView(row);
        l.onDismiss();
        if (picked == null || TextUtils.isEmpty(picked.getUrl())) {
            post(x -> x.onCastError(receiver, picked, ERROR_NO_URL, 0));
            return;
        }
        bean = picked;
        basePositionMs = 0;
        post(x -> x.onCastLoading(receiver, picked));
        play();
    }

    private void play() {
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        EasyCastBean current = bean;
        post(l -> l.onCastStart(receiver, current));
        handler().removeCallbacks(tick);
        handler().postDelayed(tick, TICK_MS);
    }

    private void tick() {
        if (!playing || bean == null) {
            return;
        }
        EasyCastBean current = bean;
        long position = positionMs() / 1000;
        if (durationSeconds > 0 && position >= durationSeconds) {
            playing = false;
            basePositionMs = durationSeconds * 1000;
            post(l -> l.onCastPositionUpdate(receiver, current, durationSeconds, durationSeconds));
            post(l -> l.onCastCompletion(receiver, current));
            return;
        }
        post(l -> l.onCastPositionUpdate(receiver, current, durationSeconds, position));
        handler().postDelayed(tick, TICK_MS);
    }

    private long positionMs() {
        return playing ? basePositionMs + (SystemClock.uptimeMillis() - playStartedAt) : basePositionMs;
    }

    private interface Event {
        void send(IEasyCastListener listener);
    }

    /** A handler on the current main looper (a test run may replace the looper). */
    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void post(Event event) {
        handler().post(() -> {
            IEasyCastListener l = listener;
            if (l != null) {
                event.send(l);
            }
        });
    }
}
