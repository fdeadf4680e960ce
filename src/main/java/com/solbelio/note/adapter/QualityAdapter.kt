/*
 * Lists the available video quality options, showing for each the label QualityLabelHelper gives
 * for its id. The list passed in may be null.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.VideoSourceModel
import app.util.QualityLabelHelper

class QualityAdapter(list: ArrayList<VideoSourceModel.VideoUrlInfo>?) :
    BaseQuickAdapter<VideoSourceModel.VideoUrlInfo, BaseViewHolder>(
        R.layout.dl_item_quailty,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: VideoSourceModel.VideoUrlInfo) {
        holder.setText(R.id.tvQuality,QualityLabelHelper.label(item.id))
    }
}
