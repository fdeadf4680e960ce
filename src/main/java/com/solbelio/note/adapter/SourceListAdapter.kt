/*
 * Lists playback sources by quality label and marks the one at selectedIndex with the light text
 * color. The caller updates selectedIndex and rebinds the list for the highlight to move.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.PlayInfoModel
import app.util.QualityLabelHelper

class SourceListAdapter(sources: ArrayList<PlayInfoModel>) :
    BaseQuickAdapter<PlayInfoModel, BaseViewHolder>(R.layout.item_video_source, sources) {

    /**
     * Java callers read and write this as a public field. On each bind it is compared with the
     * row's layout position.
     */
    @JvmField
    var selectedIndex = 0

    /** Sets [selectedIndex]; a plain field above, so this function takes the setter's JVM name. */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun convert(holder: BaseViewHolder, item: PlayInfoModel) {
        // Example: with selectedIndex 1, the row at position 1 is light and the rows at positions
        // 0 and 2 are dark.
        val position = holder.layoutPosition
        holder.setText(R.id.tv_source_url, QualityLabelHelper.label(item.id))
        holder.setTextColorRes(
            R.id.tv_source_url,
            if (selectedIndex == position) R.color.color_text_light else R.color.color_text_dark
        )
    }

}
