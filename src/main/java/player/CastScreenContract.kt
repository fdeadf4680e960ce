/*
 * Declares every callback that a layer over the video must implement: the play lifecycle from init
 * through onRelease, loading progress and errors, lock and fullscreen changes, casting, and a
 * toggle for the controls. Several methods take loosely typed varargs whose meaning the method
 * comments give, so an implementation has to check the count and type of the arguments before
 * casting.
 */
package player

/**
 * What the player view tells each layer stacked over the video (controls, cover, error, loading,
 * pause ad, cast screen, gestures, episode panel). The player view calls every child through
 * this contract, so each layer reacts to the events it cares about and ignores the rest.
 */
interface CastScreenContract {

    /**
     * A new video is about to open. A layer returns true to hold the player back (for example
     * the error layer asking before mobile data is used).
     */
    fun init(vararg args: Any?): Boolean

    /**
     * The video is prepared; args may carry the start position and the duration.
     */
    fun onPrepared(vararg args: Any)

    /**
     * The first frame is on screen.
     */
    fun onRenderStart()

    fun onStart()

    fun onPlaying()

    fun onPause()

    fun onResume()

    fun onStop()

    fun onCompleted()

    fun onRelease()

    fun onDismiss()

    /**
     * Loading progress: percent and download speed.
     */
    fun onProgress(vararg args: Any?)

    /**
     * The arguments may be null, since the parameter is vararg Any?.
     */
    fun onPlayError(vararg args: Any?)

    /**
     * The screen lock; args[0] is the new state.
     */
    fun setLocked(vararg args: Any)

    /**
     * args[0] is true in fullscreen.
     */
    fun onFullScreenChanged(vararg args: Any)

    /**
     * The video is handed to another screen (the player view calls it when casting starts and
     * ends); while requested is true the layers step aside or cover the video.
     */
    fun onVisibilityRequest(requested: Boolean)

    fun toggleControls()

    fun isFullScreen(): Boolean
}
