/*
 * Shows each DebLockingMoreEntity as a single row with only its name in tvArea; no other field of
 * the entity is displayed.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.DebLockingMoreEntity

class MoreAdapter(areas: ArrayList<DebLockingMoreEntity>) :
    BaseQuickAdapter<DebLockingMoreEntity, BaseViewHolder>(R.layout.item_deblocking, areas) {
    override fun convert(holder: BaseViewHolder, item: DebLockingMoreEntity) {
        holder.setText(R.id.tvArea, item.name)
    }
}
