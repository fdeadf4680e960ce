/*
 * A layout-inflated overlay that fades in for 200 ms when shown and schedules its own fade-out 5
 * seconds later. The showing flag makes a hide with no matching show do nothing. Tapping the
 * tvWatchManager child opens WatchingActivity.
 */
package app.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WatchingViewBinding
import app.util.RxTimers
import com.solbelio.note.R
import com.solbelio.note.WatchingActivity

class WatchingView : ConstraintLayout {

    private val binding: WatchingViewBinding
    private var showing = false

    /**
     * inflate with attachToRoot true returns this view itself, so the binding and the background
     * both apply to WatchingView.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_watching, this, true)
        binding = WatchingViewBinding.bind(view)
        view.setBackgroundResource(R.drawable.shape_watching)
        binding.tvWatchManager.setOnClickListener { openWatchingActivity(context, it) }
    }

    fun hide() {
        // The guard makes a repeated hide, including the delayed one from show, do nothing once
        // already hidden.
        if (showing) {
            showing = false
            val animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).also {
                it.duration = 200
                it.interpolator = AccelerateInterpolator()
            }
            animator.start()
        }
    }

    fun show() {
        // Sets no guard, so each call restarts the fade from 0 and queues another 5 second hide.
        showing = true
        val animator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).also {
            it.duration = 200
            it.interpolator = DecelerateInterpolator()
        }
        animator.start()
        // 5 秒后自动隐藏
        RxTimers.delay(5000) { hide() }
    }

    fun isShowing() = showing

    companion object {

        /**
         * Only context is used; the clicked view is ignored.
         */
        private fun openWatchingActivity(context: Context, it: View) {
            Intent(context, WatchingActivity::class.java).also { intent ->
                context.startActivity(intent)
            }
        }
    }
}
