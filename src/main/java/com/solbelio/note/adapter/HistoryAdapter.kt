/*
 * Shows watch history with a cover, a name, the episode reached and the time watched. Each row
 * also has an optional "new episode" badge. Its selection checkbox appears only while editMode is
 * on and reflects the item's isSelect flag.
 */
package com.solbelio.note.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.HistoryEntity
import app.util.GlideImageHelper
import app.util.TimeFormatUtils

class HistoryAdapter(historyVideoBeans: ArrayList<HistoryEntity>) :
    BaseQuickAdapter<HistoryEntity, BaseViewHolder>(R.layout.item_history, historyVideoBeans) {

    /**
     * Read on every bind, so a change shows only after the rows are rebound.
     */
    var editMode = false

    override fun convert(holder: BaseViewHolder, item: HistoryEntity) {
        val ivHistory = holder.getView<ImageView>(R.id.ivHistory)
        GlideImageHelper.loadWithRadius6(ivHistory, item.pic);

        // The episode is stored zero-based, so a stored 0 is shown as episode 1. The progress
        // value goes through formatDuration before it is put into the watched label.
        holder.setText(R.id.tvNameHistory, item.name)
            .setText(R.id.tvPlayEpisodeHistory, String.format("播放到第%d集", item.episode + 1))
            .setText(R.id.tvPlayTime, String.format("已观看到：%s", TimeFormatUtils.formatDuration(item.progress)))
            .setGone(R.id.edit_button_fl_h, !editMode)

        val ivRes = if (item.isSelect) {
            R.drawable.ic_checked
        } else {
            R.drawable.ic_check_normal
        }
        holder.setBackgroundResource(R.id.ivEditHistory, ivRes)
        // The update badge is removed from the layout unless the item has a new episode.
        holder.setGone(R.id.tvUpdate, !item.isNewEpisode)
    }
}
