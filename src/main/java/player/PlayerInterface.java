/*
 * Puts the video engine behind one interface. Callers register the six callbacks, open a source
 * with setDataSource, drive it with start, pause, seekTo, setSpeed and setResizeMode, and finally
 * stop or release it. The query methods (isPrepared, hasErrorOccurred, getCurrentPosition,
 * getDuration, the buffered values) let the controller and the player view poll the engine's
 * state.
 */
package player;

import java.util.Map;

import listener.BufferingCallback;
import listener.CompleteCallback;
import listener.ErrorCallback;
import listener.PreparedCallback;
import listener.RetryCallback;
import listener.SeekChangedCallback;

/**
 * A video player as the controller and the player view see it. Positions and durations are in
 * milliseconds.
 */
public interface PlayerInterface {

    void setClarity(int index);

    void setOnBufferingListener(BufferingCallback listener);

    void setOnCompleteListener(CompleteCallback listener);

    void setOnErrorListener(ErrorCallback listener);

    void setOnPreparedListener(PreparedCallback listener);

    void setOnRetryListener(RetryCallback listener);

    void setOnSeekChangedListener(SeekChangedCallback listener);

    /**
     * Opens url at position; enableCache picks the cached data source. headers go with every
     * request.
     */
    void setDataSource(String url, long position, boolean enableCache, Map<String, String> headers);

    boolean isPrepared();

    boolean hasErrorOccurred();

    int getBufferedPercentage();

    long getBufferedPosition();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void pause();

    void retry();

    void seekTo(long positionMillisecond);

    void setResizeMode(int resizeMode);

    void setSpeed(float speed);

    void autoStart(boolean autoPlay);

    void start();

    /**
     * Pauses, keeping the player and its source.
     */
    void suspendPlayer();

    void stop(boolean isSuspend);

    void release();
}
