package app.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import rf.AppResources
import player.CastScreenContract

/**
 * Custom view to handle all touch gestures made by the user
 */
class GestureOverlayView : ConstraintLayout, CastScreenContract {

    /**
     * Handle the forward control toggle layout
     */
    private lateinit var layoutLongPressFast: View

    /**
     * Handles all the touch events and distinguishes what gesture is made by the user
     * Recognised gestures are passed on to [gestureListener]
     */
    private var gestureHandler: GestureHandler? = null

    /**
     * Listens for all possible gestures made by the user
     */
    private var gestureListener: GestureListener? = null

    /**
     * Most gestures are ignored while the screen is locked
     * This flag sets if screen is locked or not
     */
    private var screenLocked = false

    /**
     * Passed on to the handler to measure the halves on this view instead of the screen
     */
    private var multiWindow = false

    /**
     * This starts false, so every gesture is dropped until onRenderStart. onPlayError,
     * onDismiss and onStop clear it again. It is checked before the lock.
     */
    private var controlEnabled = false

    private lateinit var ivLongPress: ImageView

    /**
     * Receives the gestures recognised by [GestureHandler]
     *
     * Each of the listeners defined below will be activated on corresponding events.
     */
    interface GestureListener {

        /**
         * The distance calls carry the gesture's start and current coordinates, not step deltas.
         */
        fun onSingleTap()
        fun onDoubleTap()
        fun onLongPress()
        fun onGestureEnd()
        fun onHorizontalDistance(startX: Float, endX: Float)
        fun onLeftVerticalDistance(startY: Float, endY: Float)
        fun onRightVerticalDistance(startY: Float, endY: Float)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs) {
        initViews(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * Takes the screen lock state from the first parameter
     */
    override fun setLocked(vararg params: Any) {
        if (params.isNullOrEmpty())
            return
        // Empty params leave the lock unchanged. A first value that is not a Boolean throws
        // ClassCastException.
        screenLocked = params[0] as Boolean
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * The params are ignored, and any call disables every gesture.
     */
    override fun onPlayError(vararg params: Any?) {
        controlEnabled = false
    }

    override fun onVisibilityRequest(enabled: Boolean) {
    }

    override fun onRenderStart() {
        controlEnabled = true
    }

    fun hideFastLayout() {
        // INVISIBLE keeps the layout's space, so the surrounding views do not shift.
        layoutLongPressFast.visibility = View.INVISIBLE
    }

    fun showFastLayout() {
        layoutLongPressFast.visibility = View.VISIBLE
    }

    fun setMultiWindow(multiWindow: Boolean) {
        this.multiWindow = multiWindow
        // Both copies are updated, because the handler reads only its own multiWindow.
        gestureHandler?.multiWindow = multiWindow
    }

    fun setOnGestureListener(listener: GestureListener?) {
        gestureListener = listener
    }

    /**
     * This writes the same flag as setLocked, and the latest call wins.
     */
    fun setScreenLockStatus(locked: Boolean) {
        screenLocked = locked
    }

    private fun initViews(context: Context) {

        // With attachToRoot set to true, inflate returns this overlay, so the lookups below search
        // its newly added children.
        val view =
            LayoutInflater.from(context).inflate(AppResources.Layout.view_gesture, this, true)

        ivLongPress = view.findViewById(AppResources.Id.iv_video_control_fast)
        layoutLongPressFast = view.findViewById(AppResources.Id.layout_video_control_fast)

        Glide.with(this.context).load(AppResources.Drawable2.ic_fast_skip).into(ivLongPress)

        /**
         * Handler class is responsible to handle each gesture made by the
         * user and notify the listener assigned below.
         */
        gestureHandler = GestureHandler(
            context,
            this
        )

        gestureHandler?.multiWindow = multiWindow
        // The overlay is both the touch source and the measured view, so in multi window mode the
        // halves split this overlay's measured width.
        gestureHandler?.gestureView = this

        // Every call is dropped while controls are disabled. While the screen is locked, only
        // single tap and gesture end still pass; double tap, long press and all scroll distances
        // are dropped.
        gestureHandler?.listener = object : GestureListener {
            override fun onSingleTap() {
                if (!controlEnabled) {
                    return
                }
                gestureListener?.onSingleTap()
            }

            override fun onDoubleTap() {
                if (!controlEnabled) {
                    return
                }
                if (screenLocked) return
                gestureListener?.onDoubleTap()
            }

            override fun onLongPress() {
                if (!controlEnabled) {
                    return
                }
                if (screenLocked) return
                gestureListener?.onLongPress()
            }

            override fun onGestureEnd() {
                if (!controlEnabled) {
                    return
                }
                // The lock does not block this, so a gesture end still arrives even when that
                // touch's scroll calls were dropped.
                gestureListener?.onGestureEnd()
            }

            override fun onHorizontalDistance(startX: Float, endX: Float) {
                if (!controlEnabled) {
                    return
                }
                if (screenLocked) return
                gestureListener?.onHorizontalDistance(startX, endX)
            }

            override fun onLeftVerticalDistance(startY: Float, endY: Float) {
                if (!controlEnabled) {
                    return
                }
                if (screenLocked) return
                gestureListener?.onLeftVerticalDistance(startY, endY)
            }

            override fun onRightVerticalDistance(startY: Float, endY: Float) {
                if (!controlEnabled) {
                    return
                }
                if (screenLocked) return
                gestureListener?.onRightVerticalDistance(startY, endY)
            }
        }
    }

    override fun onStart() {
    }

    override fun toggleControls() {
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun init(vararg init: Any?): Boolean {
        return false
    }

    override fun onPlaying() {
    }

    override fun onPrepared(vararg prepared: Any) {
    }

    override fun onCompleted() {
    }

    override fun onProgress(vararg params: Any?) {
    }

    override fun onFullScreenChanged(vararg params: Any) {
    }

    override fun onDismiss() {
        controlEnabled = false
    }

    override fun onStop() {
        controlEnabled = false
    }

    override fun onRelease() {
    }
}
