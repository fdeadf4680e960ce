/*
 * Shows episode buttons, picking a small or large layout from displayMode and highlighting the
 * episode that is playing. A top icon can mark a run of topIconCount episodes. In mode 3 the run
 * is counted from the start of the list, and in every other mode from the end. All three settings
 * are plain fields read at bind time, so changing them only takes effect when rows are rebound.
 */
package com.solbelio.note.adapter

import com.solbelio.note.model.EpisodesModel
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R

class EpisodeAdapter(val episodes: ArrayList<EpisodesModel>?) :
    BaseDelegateMultiAdapter<EpisodesModel, BaseViewHolder>(episodes) {

    // Modes 1 and 3 use the large item layout; mode 3 also counts top icons from the start
    var displayMode = 2

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<EpisodesModel>() {
            override fun getItemType(data: List<EpisodesModel>, position: Int): Int {
                // The type comes from displayMode alone, so every row shares one layout at any
                // time.
                return if (displayMode == 3 || displayMode == 1) {
                    1
                } else {
                    0
                }
            }
        })

        getMultiTypeDelegate()?.let {
            it.addItemType(0, R.layout.item_episode_small)
            it.addItemType(1, R.layout.item_episode_large)
        }
    }

    /**
     * The icon shows only when this is true and topIconCount is above zero.
     */
    var showTopIcon = false

    var topIconCount: Int = 0

    override fun convert(holder: BaseViewHolder, item: EpisodesModel) {
        // The count comes from the list passed to the constructor, and a null list counts as 0.
        val episodeSize = episodes?.size ?: 0
        val bgRes = if (item.isPlaying) {
            R.drawable.shape_controller_episode_select
        } else {
            R.drawable.shape_controller_episode
        }

        holder.setText(R.id.tv_episode, item.title)
            .setBackgroundResource(R.id.tv_episode, bgRes)

        // With 10 episodes and topIconCount 2, mode 3 marks positions 0 and 1. Other modes mark
        // positions 8 and 9, because 10 - 8 = 2 and 10 - 9 = 1 are both at most 2.
        val showIconVisibility =
            showTopIcon && topIconCount > 0 && if (displayMode == 3) {
                holder.layoutPosition < topIconCount
            } else {
                episodeSize - holder.layoutPosition <= topIconCount
            }

        holder.setVisible(R.id.epi_top_icon, showIconVisibility)
    }
}
