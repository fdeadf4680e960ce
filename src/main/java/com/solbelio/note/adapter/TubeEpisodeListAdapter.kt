/*
 * Binds episode label strings into list rows, highlighting the row whose layout position equals
 * selectedPosition and sizing the text by largeText. Both fields are plain vars, so after changing
 * them the caller must rebind the rows for the change to show.
 */
package com.solbelio.note.adapter

import android.widget.TextView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R

class TubeEpisodeListAdapter(var episodes: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_episode_album, episodes) {

    var largeText = false
    /**
     * Matched against holder.layoutPosition; the default 0 highlights the first row, and a value
     * matching no row highlights nothing.
     */
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: String) {
        val extView = holder.getView<TextView>(R.id.tv_episode)
        extView.text = item
        extView.setBackgroundResource(R.drawable.shape_episode)
        extView.setTextColor(AppUtils.getColorRes(R.color.c333333))
        holder.itemView.alpha = 1f
        extView.textSize = if (largeText) 16f else 12f
        // Both branches set background, colour and alpha, so a recycled holder that was once
        // selected is fully restored.
        if (selectedPosition == holder.layoutPosition) {
            extView.setBackgroundResource(R.drawable.shape_episode_seleteted)
            extView.setTextColor(AppUtils.getColorRes(R.color.teal_900))
            holder.itemView.alpha = 0.8f
        } else {
            extView.setBackgroundResource(R.drawable.shape_episode)
            extView.setTextColor(AppUtils.getColorRes(R.color.c333333))
            holder.itemView.alpha = 1f

        }
    }
}
