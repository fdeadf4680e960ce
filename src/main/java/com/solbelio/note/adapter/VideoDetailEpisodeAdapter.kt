/*
 * Shows EpisodesResponse items in one of two layouts, chosen for the whole list by layoutStyle.
 * Each row shows the title, uses the selected background while the episode is playing, and shows
 * the played and lock-ad markers only when their flags are set.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.EpisodesResponse

class VideoDetailEpisodeAdapter(list: ArrayList<EpisodesResponse>?) :
    BaseDelegateMultiAdapter<EpisodesResponse, BaseViewHolder>(list) {
    var layoutStyle = 2

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<EpisodesResponse>() {
            override fun getItemType(data: List<EpisodesResponse>, position: Int): Int {
                // The type ignores position, so every row shares one layout: 2 gives type 0
                // (small) and any other value gives type 1 (large).
                return if (layoutStyle == 2) 0 else 1
            }
        })
        // These ids must match those returned by getItemType above.
        getMultiTypeDelegate()?.addItemType(0, R.layout.item_episode_small)
            ?.addItemType(1, R.layout.item_episode_large)
    }

    override fun convert(holder: BaseViewHolder, item: EpisodesResponse) {
        val select =
            if (item.isPlaying) R.drawable.shape_controller_episode_select else R.drawable.shape_controller_episode
        holder.setText(R.id.tv_episode, item.title)
            .setBackgroundResource(R.id.tv_episode, select)
        holder.setGone(R.id.epi_played, !item.isPlayed)
        holder.setGone(R.id.epi_top_icon, !item.isLockVideoAd)


    }
}
