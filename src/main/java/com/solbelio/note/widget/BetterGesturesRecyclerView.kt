/*
 * Intercepts touches through its own slop test: each down stores the tracked pointer's start
 * position, and each later move made before dragging begins is measured against that start to
 * decide whether RecyclerView's own interception runs. touchSlop follows setScrollingTouchSlop, so
 * the test uses the same slop RecyclerView does.
 */
package com.solbelio.note.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A RecyclerView that takes over a drag only when it moves mostly along an axis this list
 * scrolls. A vertical list holding horizontal rows (banners, carousels) then leaves sideways
 * drags to the rows instead of stealing them at the first vertical jitter.
 */
class BetterGesturesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Holds -1 until the first down; findPointerIndex then returns a negative index, so no move is
     * intercepted.
     */
    private var pointerId = -1
    private var initialX = 0
    private var initialY = 0
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val config = ViewConfiguration.get(context)
        // TOUCH_SLOP_PAGING selects the paging slop; any other constant, TOUCH_SLOP_DEFAULT
        // included, gets the default slop.
        touchSlop = if (slopConstant == TOUCH_SLOP_PAGING) config.scaledPagingTouchSlop else config.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> remember(e, 0)
            // A second finger becomes the tracked pointer, and the start is measured from where it
            // went down.
            MotionEvent.ACTION_POINTER_DOWN -> remember(e, e.actionIndex)
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                val manager = layoutManager
                // If the tracked pointer has lifted or there is no layout manager, the gesture is
                // left to the children.
                if (index < 0 || manager == null) return false
                // Once dragging, the slop test is skipped and the final return keeps RecyclerView
                // in control.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    // Rounded the same way as the stored start, so dx and dy are whole-pixel
                    // offsets.
                    val dx = (e.getX(index) + 0.5f).roundToInt() - initialX
                    val dy = (e.getY(index) + 0.5f).roundToInt() - initialY
                    // Example, vertical-only list with slop 8: dx 30, dy 10 gives vertical false
                    // because 10 < 30 and it cannot scroll horizontally, so a sideways child keeps
                    // the drag; with dx 10, dy 30 vertical is true. A list that scrolls both ways
                    // only needs one offset past the slop.
                    val horizontal = manager.canScrollHorizontally() && abs(dx) > touchSlop &&
                        (abs(dx) > abs(dy) || manager.canScrollVertically())
                    val vertical = manager.canScrollVertically() && abs(dy) > touchSlop &&
                        (abs(dy) > abs(dx) || manager.canScrollHorizontally())
                    // The move still goes through super, which can decline; false leaves the event
                    // with the children.
                    return (horizontal || vertical) && super.onInterceptTouchEvent(e)
                }
            }
        }
        // Downs, ups, cancels and moves during a drag always reach super, so RecyclerView's own
        // tracking stays in step.
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Stores the pointer id rather than its index, because indices shift as other pointers go down
     * and up.
     */
    private fun remember(e: MotionEvent, index: Int) {
        pointerId = e.getPointerId(index)
        initialX = (e.getX(index) + 0.5f).roundToInt()
        initialY = (e.getY(index) + 0.5f).roundToInt()
    }
}
