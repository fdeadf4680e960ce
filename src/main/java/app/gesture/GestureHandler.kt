package app.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class GestureHandler constructor(mContext: Context, mGestureView: View) {

    /**
     * Controller for processing touch gestures
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Set once the user scrolls vertically on the left half
     * Cleared when the touch ends
     */
    private var leftVerticalScrolling = false

    /**
     * Set once the user scrolls vertically on the right half
     * Cleared when the touch ends
     */
    private var rightVerticalScrolling = false

    /**
     * Set once the user scrolls horizontally
     * Cleared when the touch ends
     */
    private var horizontalScrolling = false


    /**
     * View whose width splits the left and right halves in multi window mode
     */
    var gestureView: View? = null

    var listener: GestureOverlayView.GestureListener? = null

    /**
     * Whether the halves are measured on [gestureView] instead of the screen
     */
    var multiWindow: Boolean = false

    var context = mContext

    /**
     * Only onScroll checks this flag. Taps, long presses and gesture ends still reach the listener
     * while it is false.
     */
    var gestureEnabled = true
        set(value) {
            field = value
        }

    /**
     * Default Gesture Handler
     */
    private val gestureDetectorListener: GestureDetector.OnGestureListener =
        object : GestureDetector.OnGestureListener {

            // This is the x of the latest down. Every scroll in that touch picks its half from
            // this value, not from the finger's current position, so a drag that crosses the
            // middle stays on the side where it began.
            private var lastDownX = 0f

            override fun onDown(event: MotionEvent): Boolean {
                lastDownX = event.x
                // Returning true here makes handleTouch consume the down. Without that, the view
                // would not receive the moves that follow it.
                return true
            }

            override fun onShowPress(event: MotionEvent) {}

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                return false
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // While gestures are disabled, ignore onScroll events
                if (!gestureEnabled) return false
                // The framework gives no start event when it missed the touch going down
                if (e1 == null) return false

                // A mostly horizontal scroll becomes a horizontal gesture unless a vertical one is under way
                if (abs(distanceX) > abs(distanceY) && !leftVerticalScrolling && !rightVerticalScrolling) {
                    // The flag stays latched until up or cancel, so later vertical movement in the
                    // same touch is still reported as horizontal.
                    horizontalScrolling = true
                }

                if (horizontalScrolling) {
                    // These are the gesture's start and its current position, not the per-step
                    // distanceX. For example, a down at 100 that is now at 250 gives (100, 250),
                    // however many scroll events came before.
                    listener?.onHorizontalDistance(e1.x, e2.x)
                    return true
                }

                // Here the halves split the view's measuredWidth. With a width of 800, left is
                // below 400 and right is above 400. An x of exactly 400 matches neither half, yet
                // the scroll is still consumed.
                if (multiWindow && gestureView != null) {
                    if (isInLeftHalfOfView(gestureView!!, lastDownX.toInt())) {
                        // Once this is set, a horizontal scroll cannot latch for the rest of this
                        // touch.
                        leftVerticalScrolling = true
                        listener?.onLeftVerticalDistance(e1.y, e2.y)
                    } else if (isInRightHalfOfView(gestureView!!, lastDownX.toInt())) {
                        rightVerticalScrolling = true
                        listener?.onRightVerticalDistance(e1.y, e2.y)
                    }
                    return true
                }

                if (isInLeftHalfOfScreen(context, lastDownX.toInt())) {
                    leftVerticalScrolling = true
                    listener?.onLeftVerticalDistance(e1.y, e2.y)
                } else if (isInRightHalfOfScreen(context, lastDownX.toInt())) {
                    rightVerticalScrolling = true
                    listener?.onRightVerticalDistance(e1.y, e2.y)
                }

                return true
            }

            override fun onLongPress(event: MotionEvent) {
                listener?.onLongPress()
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return false
            }


            private fun isInLeftHalfOfScreen(context: Context, position: Int): Boolean {
                return position < ScreenUtils.getScreenWidth() / 2
            }

            private fun isInRightHalfOfScreen(context: Context, position: Int): Boolean {
                return position > ScreenUtils.getScreenWidth() / 2
            }

            // The comparisons are strict, so a point exactly on the midpoint is in neither half.
            private fun isInLeftHalfOfView(gestureView: View, position: Int): Boolean {
                return position < gestureView.measuredWidth / 2
            }

            private fun isInRightHalfOfView(gestureView: View, position: Int): Boolean {
                return position > gestureView.measuredWidth / 2
            }
        }

    init {
        gestureDetector = GestureDetector(context, gestureDetectorListener)
        // This replaces any touch listener already set on mGestureView.
        mGestureView.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }
        gestureDetector?.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                listener?.onSingleTap()
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                listener?.onDoubleTap()
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
    }

    /**
     * Handle Each Touch Motion Events
     */
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // The flags are reset before the detector sees the event, so scroll state never
            // carries over into the next touch.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                leftVerticalScrolling = false
                rightVerticalScrolling = false
                horizontalScrolling = false

                // This fires on every up or cancel, including a plain tap.
                listener?.onGestureEnd()
            }
        }
        return gestureDetector?.onTouchEvent(event) ?: false
    }
}
