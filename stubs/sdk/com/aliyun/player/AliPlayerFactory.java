// Stand-in for the Aliyun player SDK com.aliyun.player.AliPlayerFactory (SDK not served here): makes a player that draws nothing and plays on the main looper's clock.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

/**
 * Makes players that decode and draw nothing, unlike the SDK's player, which plays the media at
 * its URL. Prepare posts loading, prepared and autoplay events to the main looper with a fixed
 * duration. A started player's position comes from SystemClock.uptimeMillis times the speed and is
 * reported every 500 ms until it loops or completes. Static hooks shared by every player set that
 * duration and force prepares to fail until cleared, and each player reads them when prepare runs.
 * A missing or empty URI fails prepare with ERROR_DATASOURCE_EMPTY.
 */
public final class AliPlayerFactory {
    private static long mediaDurationMs = 10 * 60 * 1000L;
    private static ErrorCode prepareFailure;

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    /** Test hook: the duration players report once prepared (default 10 minutes). */
    public static void setMediaDuration(long durationMs) {
        mediaDurationMs = durationMs;
    }

    /** Test hook: every following prepare reports this error until clearFailures(). */
    public static void failNextPrepares(ErrorCode code) {
        prepareFailure = code;
    }

    /** Test hook: prepares succeed again. */
    public static void clearFailures() {
        prepareFailure = null;
    }

    /**
     * Events reach the listeners on the main thread. While started, the position advances with
     * SystemClock.uptimeMillis times the speed and is reported (InfoCode.CurrentPosition) every
     * 500 ms; at the end the player loops or completes.
     */
    private static final class StandInPlayer implements AliPlayer {
        private static final long TICK_MS = 500L;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable tick = this::tick;
        private UrlSource source;
        private int state = idle;
        private long duration;
        private long basePosition;
        private long clockStart;
        private float speed = 1f;
        private boolean loop;
        private boolean autoPlay;
        private boolean rendered;
        private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;

        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnStateChangedListener stateChangedListener;
        private OnLoadingStatusListener loadingStatusListener;
        private OnRenderingStartListener renderingStartListener;
        private OnSeekCompleteListener seekCompleteListener;

        @Override
        public void setDataSource(UrlSource source) {
            this.source = source;
            setState(initalized);
        }

        @Override
        public void prepare() {
            handler.removeCallbacks(tick);
            basePosition = 0;
            rendered = false;
            ErrorCode failure = prepareFailure;
            if (failure == null && (source == null || TextUtils.isEmpty(source.getUri()))) {
                failure = ErrorCode.ERROR_DATASOURCE_EMPTY;
            }
            if (failure != null) {
                fail(failure);
                return;
            }
            handler.post(() -> {
                if (loadingStatusListener != null) {
                    loadingStatusListener.onLoadingBegin();
                    loadingStatusListener.onLoadingProgress(100, 0f);
                    loadingStatusListener.onLoadingEnd();
                }
                duration = mediaDurationMs;
                setState(prepared);
                if (preparedListener != null) preparedListener.onPrepared();
                if (autoPlay) start();
            });
        }

        @Override
        public void start() {
            if (state == completion) {
                basePosition = 0;
            } else if (state != prepared && state != paused && state != started) {
                return;
            }
            if (state == started) {
                return;
            }
            clockStart = SystemClock.uptimeMillis();
            setState(started);
            if (!rendered) {
                rendered = true;
                handler.post(() -> {
                    if (renderingStartListener != null) renderingStartListener.onRenderingStart();
                });
            }
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }

        @Override
        public void pause() {
            if (state != started) {
                return;
            }
            basePosition = position();
            handler.removeCallbacks(tick);
            setState(paused);
        }

        @Override
        public void stop() {
            if (state == idle || state == stopped) {
                return;
            }
            basePosition = position();
            handler.removeCallbacks(tick);
            setState(stopped);
        }

        @Override
        public void release() {
            handler.removeCallbacks(tick);
            handler.removeCallbacksAndMessages(null);
            state = idle;
            source = null;
        }

        @Override
        public void seekTo(long position) {
            basePosition = Math.max(0, Math.min(position, duration));
            clockStart = SystemClock.uptimeMillis();
            long reported = basePosition;
            handler.post(() -> {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
                info(InfoCode.CurrentPosition, reported);
            });
        }

        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public void setSpeed(float speed) {
            basePosition = position();
            clockStart = SystemClock.uptimeMillis();
            this.speed = speed;
        }

        @Override
        public float getSpeed() {
            return speed;
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        @Override
        public boolean isLoop() {
            return loop;
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setScaleMode(ScaleMode mode) {
            scaleMode = mode;
        }

        @Override
        public ScaleMode getScaleMode() {
            return scaleMode;
        }

        /**
         * The holder is ignored and nothing is drawn, unlike the SDK, which renders video into the
         * given surface; setSurface below does the same.
         */
        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            infoListener = listener;
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener listener) {
            stateChangedListener = listener;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
            loadingStatusListener = listener;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            renderingStartListener = listener;
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            seekCompleteListener = listener;
        }

        private long position() {
            if (state != started) {
                return basePosition;
            }
            long played = (long) ((SystemClock.uptimeMillis() - clockStart) * speed);
            return Math.min(duration, basePosition + played);
        }

        private void tick() {
            if (state != started) {
                return;
            }
            long position = position();
            info(InfoCode.CurrentPosition, position);
            info(InfoCode.BufferedPosition, duration);
            if (position < duration) {
                handler.postDelayed(tick, TICK_MS);
            } else if (loop) {
                basePosition = 0;
                clockStart = SystemClock.uptimeMillis();
                handler.postDelayed(tick, TICK_MS);
            } else {
                basePosition = duration;
                setState(completion);
                if (completionListener != null) completionListener.onCompletion();
            }
        }

        private void fail(ErrorCode code) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(code);
            errorInfo.setMsg("Stand-in playback error");
            handler.post(() -> {
                setState(error);
                if (errorListener != null) errorListener.onError(errorInfo);
            });
        }

        private void info(InfoCode code, long value) {
            if (infoListener == null) {
                return;
            }
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            infoListener.onInfo(bean);
        }

        /** Records the state and tells the listener, on the main thread. */
        private void setState(int newState) {
            state = newState;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (stateChangedListener != null) stateChangedListener.onStateChanged(newState);
            } else {
                handler.post(() -> {
                    if (stateChangedListener != null) stateChangedListener.onStateChanged(newState);
                });
            }
        }
    }
}
