/*
 * Overlays a translucent, tap-to-dismiss episode picker on the player; it is filled through init
 * and hidden by several player callbacks. init fills a shared adapter, chooses a grid or list
 * layout, and scrolls to the playing episode. toggleOrder reverses the same data and flips
 * reversed, which the item click handler uses to map a tapped row back to its original index.
 * While the panel is shown, a timer hides it after a short delay; dragging the list pauses that
 * timer, and it restarts when scrolling stops. showing tracks visibility and is changed only by
 * show and hide.
 */
package com.solbelio.note.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.RxTimers
import timer.CountdownHandle
import com.solbelio.note.R
import com.solbelio.note.adapter.VideoDetailEpisodeAdapter
import com.solbelio.note.model.EpisodesResponse
import com.solbelio.note.tools.WrapGridLayoutManager
import com.solbelio.note.tools.WrapLinearLayoutManager
import player.CastScreenContract
import callback.EpisodeClickListener

class ControlEpisodeListView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CastScreenContract {

    /**
     * True when the adapter holds the episodes in the opposite order from the one init received.
     */
    private var reversed = false

    private var showing = false
    private val episodeListAdapter by lazy { VideoDetailEpisodeAdapter(ArrayList()) }
    private val recyclerEpisode: RecyclerView
    /**
     * Pending auto-hide timer; hide disposes it, and show and the scroll listener replace it.
     */
    private var hideTask: CountdownHandle? = null

    init {
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.diglog_control_episode_list,
                this,
                true
            )
        // The panel starts hidden and is made clickable and focusable, so taps on it are consumed
        // here rather than passed to views beneath.
        view.setBackgroundColor(Color.parseColor("#80000000"))
        view.visibility = View.GONE
        view.isClickable = true
        view.isFocusable = true
        view.findViewById<View>(R.id.toucheHideView).setOnClickListener { hide() }

        recyclerEpisode = view.findViewById<RecyclerView>(R.id.recyclerEpisode)
        recyclerEpisode.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging cancels the pending hide. Any other state, settling or idle, restarts a
                // 3000 ms countdown, so the panel closes after the user stops scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideTask?.takeIf { !it.isDisposed }?.dispose()
                } else {
                    hideTask?.dispose()
                    hideTask = RxTimers.timer(3000) {
                        hide()
                    }
                }
            }
        })

        episodeListAdapter.setOnItemClickListener { adapter, view, position ->
            val playIndex = episodeListAdapter.data.indexOfFirst { it.isPlaying }
            // Tapping the episode that is already playing does nothing and keeps the panel open.
            if (playIndex == position) return@setOnItemClickListener

            if (playIndex >= 0) {
                episodeListAdapter.getItem(playIndex).isPlaying = false
                episodeListAdapter.notifyItemChanged(playIndex)
            }

            episodeListAdapter.getItem(position).isPlaying = true
            episodeListAdapter.notifyItemChanged(position)

            // Maps the tapped row back to the order init supplied: with 10 episodes reversed, row
            // 0 gives realPosition 9. The listener receives both the row and that index.
            val realPosition = if (reversed) {
                episodeListAdapter.data.size - position - 1
            } else {
                position
            }
            episodeClickCallback?.onEpisodeClick(position, realPosition)
            hide()
        }

        hide()
    }

    private var episodeClickCallback: EpisodeClickListener? = null

    fun setEpisodeClickCallback(callback: EpisodeClickListener?) {
        episodeClickCallback = callback
    }

    fun isShowing(): Boolean {
        return showing
    }

    override fun onDismiss() {
        if (isShowing()) {
            hideTask?.dispose()
            hide()
        }
    }

    fun show() {
        showing = true
        visibility = View.VISIBLE
        // This delay is shorter than the 3000 ms used after scrolling.
        hideTask = RxTimers.timer(2700) {
            hide()
        }
    }

    fun toggleOrder() {
        reversed = !reversed

        // 切换正序/倒序
        val list = episodeListAdapter.data.asReversed()
        val newList = ArrayList(list)
        episodeListAdapter.setList(newList)

        // There is no layout manager until init has run with at least one episode, so
        // scrolling is skipped.
        if (recyclerEpisode.layoutManager == null) return
        val layoutManager = recyclerEpisode.layoutManager as LinearLayoutManager

        // Reversing moves the playing episode to a different row, so the list scrolls only when
        // that row falls outside the visible range.
        val playIndex = episodeListAdapter.data.indexOfFirst { it.isPlaying }
        if (playIndex < layoutManager.findFirstVisibleItemPosition() || playIndex > layoutManager.findLastVisibleItemPosition()) {
            recyclerEpisode.post {
                recyclerEpisode.scrollToPosition(playIndex)
            }
        }
    }

    override fun toggleControls() {
        if (isShowing()) {
            hide()
        } else {
            show()
        }
    }

    fun hide() {
        hideTask?.dispose()
        showing = false
        visibility = View.GONE
    }

    override fun init(vararg init: Any?): Boolean {
        if (init.isEmpty()) {
            return false
        }

        val list = ArrayList<EpisodesResponse>()
        // Only the first argument is read, and elements that are not EpisodesResponse are dropped.
        val arr = init[0] as ArrayList<*>
        arr.forEach {
            if (it is EpisodesResponse) list.add(it)
        }
        // This is the only path that returns true, taken when the argument holds no episodes; the
        // adapter and layout are then left unchanged.
        if (list.isEmpty()) {
            return true
        }

        val recyclerView = recyclerEpisode
        // A first episode with category 2 gets a five-column grid; otherwise the episodes go in a
        // vertical list.
        val isOnMoreEpisode = list.first().category == 2
        val layoutManager = if (isOnMoreEpisode) {
            WrapGridLayoutManager(context, 5)
        } else {
            WrapLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = episodeListAdapter
        episodeListAdapter.setList(list)

        val playIndex = episodeListAdapter.data.indexOfFirst { it.isPlaying }
        if (playIndex < layoutManager.findFirstVisibleItemPosition() || playIndex > layoutManager.findLastVisibleItemPosition()) {
            recyclerEpisode.post {
                recyclerEpisode.scrollToPosition(playIndex)
            }
        }

        return false
    }

    override fun onRenderStart() {
    }

    override fun onPlayError(vararg data: Any?) {
    }

    override fun onProgress(vararg data: Any?) {
    }

    override fun onPrepared(vararg init: Any) {
    }

    override fun onStart() {
    }

    override fun setLocked(vararg params: Any) {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onRelease() {
    }

    override fun onCompleted() {
    }

    override fun onResume() {
    }

    override fun isFullScreen(): Boolean {
        // Reports whether the panel was showing before hiding it, so an immediate second call
        // returns false.
        val showingFlag = isShowing()
        if (isShowing()) {
            hideTask?.dispose()
            hide()
        }
        return showingFlag
    }

    override fun onPlaying() {
    }

    override fun onVisibilityRequest(visible: Boolean) {
        // Only a request to become visible closes an open panel; a false request is ignored.
        if (visible && isShowing()) {
            hideTask?.dispose()
            hide()
        }
    }

    override fun onFullScreenChanged(vararg params: Any) {
        if (isShowing()) {
            hideTask?.dispose()
            hide()
        }
    }
}
