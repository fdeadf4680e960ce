/*
 * Carries the panel's values between the player and MoreView.bind, with getters and setters only.
 * The defaults are speed 1.0 (PlaybackSpeed.One), no loop, aspect-fit scaling and brightness 0.
 * MoreView's bar runs 0 to 100.
 */
package state;

import com.aliyun.player.IPlayer;

/**
 * What the "more" panel shows when it opens: brightness (percent), speed, loop and scale mode.
 */
public class MoreViewState {
    private int brightness;
    private float speed = 1f;
    private boolean loop;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public IPlayer.ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
