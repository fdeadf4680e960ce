/*
 * Loading overlay for a player that shows a progress bar plus optional percent and speed labels.
 * init(), onPrepared, onStop and a non-full-screen visibility request show it with the labels
 * hidden. onProgress then reveals and fills the labels. Render start, playing, error, completion,
 * release and toggleControls hide it. The overlay never blocks playback.
 */
package app.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import player.CastScreenContract
import com.solbelio.note.R

class LoadingStatusView constructor(context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CastScreenContract {
    private val progressPercentLabel: TextView
    private val progressPercentValue: TextView
    private val speedLabel: TextView
    private val progressBar: ProgressBar

    /**
     * Unlike ErrorStatusView, a non-full-screen request actively shows the overlay and clears the
     * progress labels.
     */
    override fun onVisibilityRequest(fullScreen: Boolean) {
        if (fullScreen) {
            hide()
        } else {
            showLoadingState(true)
        }
    }


    /**
     * Picks the unit from fixed thresholds: below 8000 gives B/s, below mb (8,192,000) gives KB/s
     * with divisor 8000, below gb (8,388,608,000) gives MB/s with divisor mb, and anything larger
     * gives GB/s.
     */
    fun formatSpeed(speedBps: Float): String {
        val mb = 8000 * 1024.toLong()
        val gb = 1024 * mb
        return when {
            speedBps < 8000 -> String.format("%dB/s", speedBps.toLong())
            speedBps < mb -> {
                val speedKb = speedBps / 8000
                // Values above 100 drop the decimal: 400000 gives 50.0, shown as "50.0KB/s", while
                // 4,096,000 gives 512, shown as "512KB/s".
                if (speedKb > 100) String.format("%.0fKB/s", speedKb)
                else String.format("%.1fKB/s", speedKb)
            }
            speedBps < gb -> {
                // Example: 16,384,000 / 8,192,000 = 2.0, shown as "2.0MB/s".
                val speedMb = speedBps.toFloat() / mb
                if (speedMb > 100) String.format("%.0fMB/s", speedMb)
                else String.format("%.1fMB/s", speedMb)
            }
            else -> {
                val speedGb = speedBps.toFloat() / gb
                String.format("%.1fGB/s", speedGb)
            }
        }
    }

    /**
     * With resetProgress false, any visible percent and speed labels from an earlier onProgress
     * stay shown.
     */
    fun showLoadingState(resetProgress: Boolean) {
        if (resetProgress) {
            if (progressPercentLabel.visibility != GONE) {
                progressPercentLabel.visibility = GONE
            }
            if (progressPercentValue.visibility != GONE) {
                progressPercentValue.visibility = GONE
            }
            if (speedLabel.visibility != GONE) {
                speedLabel.visibility = GONE
            }
        }
        visibility = VISIBLE
    }

    /**
     * Does not change the overlay's own visibility, so it has no visible effect while the overlay
     * is hidden.
     */
    fun showProgress(position: Int, speedBps: Float) {
        if (progressPercentLabel.visibility != VISIBLE) {
            progressPercentLabel.visibility = VISIBLE
        }
        if (progressPercentValue.visibility != VISIBLE) {
            progressPercentValue.visibility = VISIBLE
        }
        progressPercentValue.text = "$position%"
        if (speedLabel.visibility != VISIBLE) {
            speedLabel.visibility = VISIBLE
        }
        speedLabel.text = formatSpeed(speedBps)
    }

    /**
     * Clears the label texts but leaves the labels' visibility unchanged; the next
     * showLoadingState(true) hides them.
     */
    fun hide() {
        visibility = GONE
        progressPercentValue.text = ""
        speedLabel.text = ""
    }

    override fun onProgress(vararg args: Any?) {
        if (args.size == 0) {
            return
        }
        // Expects args[0] to be an Int percentage and args[1] a Long speed, which is passed to
        // formatSpeed as a Float.
        showProgress(args[0] as Int, (args[1] as Long).toFloat())
    }

    override fun onStart() {
    }

    override fun onStop() {
        showLoadingState(true)
    }

    override fun onPrepared(vararg args: Any) {
        showLoadingState(true)
    }

    override fun onPlayError(vararg args: Any?) {
        hide()
    }

    override fun setLocked(vararg args: Any) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onRenderStart() {
        hide()
    }

    override fun toggleControls() {
        hide()
    }

    override fun onCompleted() {
        hide()
    }

    override fun onRelease() {
        hide()
    }

    override fun onPlaying() {
        hide()
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Always returns false, so this overlay never holds back playback.
     */
    override fun init(vararg args: Any?): Boolean {
        showLoadingState(true)
        return false
    }

    override fun onFullScreenChanged(vararg args: Any) {}

    override fun onDismiss() {
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vod_load_status_loading, this, true)
        speedLabel = findViewById(R.id.tv_video_net_speed)
        progressPercentLabel = findViewById(R.id.tv_video_load_percent)
        progressPercentValue = findViewById(R.id.tv_video_load_percent_value)
        progressBar = findViewById(R.id.loading_pbar)
        // The view starts hidden; init() or onPrepared shows it.
        hide()
    }
}
