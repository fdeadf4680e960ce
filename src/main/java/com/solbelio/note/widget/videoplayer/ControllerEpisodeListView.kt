/*
 * Shows an episode list through a LocalEpisodeAdapter and opens or closes by toggling its
 * visibility. setupEpisodes chooses a five-column grid or a vertical list, copies the display
 * options into the adapter and marks podId as selected. Tapping a different episode moves the
 * selection, reports it to the EpisodeSelectListener with false and hides the panel. Raw touches
 * on the list are also forwarded to onEpisodeToucheListener.
 */
package com.solbelio.note.widget.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbelio.note.R
import com.solbelio.note.adapter.LocalEpisodeAdapter
import listener.EpisodeSelectListener

class ControllerEpisodeListView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val adapter: LocalEpisodeAdapter
    private val recyclerView: RecyclerView
    private var selectedIndex = 0
    private var episodeSelectListener: EpisodeSelectListener? = null
    var onEpisodeToucheListener: OnEpisodeTouchListener? = null

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_video_controller_episode_list, this,
                true)
        recyclerView = inflate.findViewById(R.id.recyclerEpisode)
        adapter = LocalEpisodeAdapter(ArrayList())

        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)

        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
        // handles item taps.
        recyclerView.setOnTouchListener { v, event ->
            onEpisodeToucheListener?.onEpisodeTouch(event)
            false
        }

        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectedPosition != position) {
                adapter.selectedPosition = position
                episodeSelectListener?.onEpisodeSelected(position, false)
                visibility = View.GONE
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun setupEpisodes(
        isGridList: Boolean,
        podId: Int,
        isShowTopIcon: Boolean,
        topIconCount: Int,
        displayMode: Int,
        episodeList: ArrayList<String>,
        listener: EpisodeSelectListener?,
    ) {
        episodeSelectListener = listener
        this.selectedIndex = podId
        recyclerView.layoutManager = if (isGridList) {
            GridLayoutManager(context, 5)
        } else {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        adapter.topIconCount = topIconCount
        adapter.showTopIcon = isShowTopIcon
        adapter.displayMode = displayMode
        // podId is used directly as an adapter position, so it is expected to be an index into
        // episodeList.
        adapter.selectedPosition = podId
        adapter.setList(episodeList)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun isShowing() = visibility == View.VISIBLE

    fun show() {
        visibility = View.VISIBLE
    }

    interface OnEpisodeTouchListener {
        fun onEpisodeTouch(e: MotionEvent?)
    }

}
