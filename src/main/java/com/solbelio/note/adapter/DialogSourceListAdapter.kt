/*
 * Lists play sources in a dialog, labels each with its resolution and episode count, and
 * highlights the source whose id equals selectedSourceId.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.PlayInfoResponse
import app.util.AppUtils

class DialogSourceListAdapter(sources: ArrayList<PlayInfoResponse>) :
    BaseQuickAdapter<PlayInfoResponse, BaseViewHolder>(R.layout.item_video_source, sources) {
    
    var selectedSourceId = 0
    
    override fun convert(holder: BaseViewHolder, item: PlayInfoResponse) {
        // For a source with 30 episodes, the label is the resolution text followed by " (共30集)".
        val sourceName = AppUtils.getResolutionLabel(item.id) + " (共" + item.episodes.size + "集)"
        holder.setText(R.id.tv_source_url, sourceName)
            .setTextColorRes(
                R.id.tv_source_url,
                if (selectedSourceId == item.id) R.color.color_text_light else R.color.app_text_white
            )
            .setGone(R.id.source_downloadStatus, !item.hasDownloads)
    }
}
