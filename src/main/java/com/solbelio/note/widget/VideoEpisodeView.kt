/*
 * Shows a slide-in grid of episodes backed by its own EpisodeAdapter, marks the one playing and
 * reports taps to episodeClick. Data arrives in one of two ways. setEpisodes takes the adapter
 * settings one by one, while bindAdapter copies the settings and data list from another
 * EpisodeAdapter and records whether that list is reversed. selectAndShow marks the given index as
 * playing and slides the view in. Tapping another episode moves the mark, converts the index
 * through the reversed flag, calls the listener and slides the view out. The showing flag follows
 * show and hide for isShowing.
 */
package com.solbelio.note.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewVideoEpisodeBinding
import app.util.AppUtils
import com.solbelio.note.model.EpisodesModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.R
import com.solbelio.note.adapter.EpisodeAdapter
import com.solbelio.note.tools.WrapGridLayoutManager
import listener.EpisodeClickListener

/**
 * 选集
 */
class VideoEpisodeView(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet) {

    /**
     * Written only by bindAdapter; setEpisodes leaves it alone, so a tap is converted with the
     * last value bindAdapter set.
     */
    private var reversed = false
    private var showing = false

    private val binding: ViewVideoEpisodeBinding

    var episodeClick: EpisodeClickListener? = null
    /**
     * Starts empty and is created in init, when it is attached to the recycler.
     */
    private val episodeAdapter: EpisodeAdapter by lazy {
        EpisodeAdapter(arrayListOf())
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_video_episode, this, true)
        view.setBackgroundColor(AppUtils.findActivity(context)?.resources?.getColor(R.color.app_window_background) ?: 0)
        binding = ViewVideoEpisodeBinding.bind(view)
        binding.btnBack.setOnClickListener { view1 -> onBackClick(this, view1) }
        binding.episodeRecycler.setHasFixedSize(true)
        binding.episodeRecycler.adapter = episodeAdapter
        episodeAdapter.setOnItemClickListener { adapter, view1, i -> onEpisodeSelected(this, adapter, view1, i) }
    }

    fun setEpisodes(topIconCount: Int, showTopIcon: Boolean, displayMode: Int, episodes: ArrayList<EpisodesModel>) {
        episodeAdapter.topIconCount = topIconCount
        episodeAdapter.showTopIcon = showTopIcon
        episodeAdapter.displayMode = displayMode
        val recycler = binding.episodeRecycler
        // Display modes 1 and 3 get 2 columns and any other value gets 6; for example, mode 2
        // gives a 6-column grid.
        var layoutManager = if (displayMode != 1 && displayMode != 3) {
            WrapGridLayoutManager(this.context, 6)
        } else {
            WrapGridLayoutManager(this.context, 2)
        }
        recycler.layoutManager = layoutManager
        episodeAdapter.setList(episodes)
    }

    fun bindAdapter(reversed: Boolean, adapter: EpisodeAdapter) {
        this.reversed = reversed
        episodeAdapter.topIconCount = adapter.topIconCount
        episodeAdapter.showTopIcon = adapter.showTopIcon
        episodeAdapter.displayMode = adapter.displayMode
        val recycler = binding.episodeRecycler
        // Same column rule as setEpisodes: 2 for modes 1 and 3, 6 otherwise.
        val layoutManager = if (adapter.displayMode == 3 || adapter.displayMode == 1) {
            WrapGridLayoutManager(this.context, 2)
        } else {
            WrapGridLayoutManager(this.context, 6)
        }
        recycler.layoutManager = layoutManager
        episodeAdapter.setList(adapter.data)
    }

    /**
     * position indexes the list as displayed and is not converted through reversed. Every entry is
     * reset, so exactly one is marked when position is in range and none otherwise.
     */
    fun selectAndShow(position: Int) {
        episodeAdapter.data.forEachIndexed { index, episodesModel ->
            episodesModel.isPlaying = index == position
        }
        episodeAdapter.notifyDataSetChanged()
        showing = true
        val ofFloat = ObjectAnimator.ofFloat(this, "translationY", 2000.0f, 0.0f)
        ofFloat.setDuration(200).interpolator = DecelerateInterpolator()
        ofFloat.start()
    }

    /**
     * Not guarded by showing, so it animates even when the view is already out.
     */
    fun hide() {
        showing = false
        val ofFloat = ObjectAnimator.ofFloat(this, "translationY", 0.0f, 2000.0f)
        ofFloat.setDuration(200).interpolator = AccelerateInterpolator()
        ofFloat.start()
    }

    val isShowing: Boolean
        get() = showing

    fun bindEpisodes(reversed: Boolean, adapter: EpisodeAdapter) = bindAdapter(reversed, adapter)

    fun showAtPosition(position: Int) = selectAndShow(position)

    companion object {
        fun onEpisodeSelected(episodesView: VideoEpisodeView, adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
            // A tap on the entry already playing does nothing: there is no callback and the view
            // stays open.
            if (episodesView.episodeAdapter.data[i].isPlaying) {
                return
            }
            episodesView.episodeAdapter.data.forEachIndexed { index, episodesModel ->
                episodesModel.isPlaying = index == i
            }
            episodesView.episodeAdapter.notifyDataSetChanged()
            var postion = i
            // 倒序排列时换算回原始位置
            if (episodesView.reversed) {
                // For example, with 10 items a tap on index 0 reports 9 and a tap on index 9
                // reports 0.
                postion = episodesView.episodeAdapter.itemCount - i - 1
            }
            // The second argument is always false on this path.
            episodesView.episodeClick?.onEpisodeClick(postion, false)
            episodesView.hide()
        }

        fun onBackClick(videoEpisodeView: VideoEpisodeView, view: View?) {
            videoEpisodeView.hide()
        }
    }

}
