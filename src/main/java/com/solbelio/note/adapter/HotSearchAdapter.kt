/*
 * Shows each hot-search entry as a row with its name, a fixed tag text and its subtitle; nothing
 * else in the row depends on the item.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.HotSearchItemModel

class HotSearchAdapter(data: ArrayList<HotSearchItemModel>) :
    BaseQuickAdapter<HotSearchItemModel, BaseViewHolder>(R.layout.item_hot_search, data) {
    override fun convert(holder: BaseViewHolder, item: HotSearchItemModel) {
        holder.setText(R.id.tvHotName, item.name)
            .setText(R.id.tvHotTag, "荐")
            .setText(R.id.tvHotDes, item.subtitle)
    }
}
