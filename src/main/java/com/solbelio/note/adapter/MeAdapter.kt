/*
 * Binds the profile menu rows, each with a name and an icon background, and spaces them according
 * to their name.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.MeListModel
import app.util.AppUtils
import app.util.ScreenUtils2

class MeAdapter(data: ArrayList<MeListModel>) :
    BaseQuickAdapter<MeListModel, BaseViewHolder>(R.layout.item_me_list, data) {
    override fun convert(holder: BaseViewHolder, item: MeListModel) {
        holder.setText(R.id.tvMe, item.name)
            .setBackgroundResource(R.id.ivMe, item.icon)
        // Rows named the fixed unlock label or the localized setting string get 12dp of top
        // padding; all other rows get a 1dp bottom gap. Both branches set all four sides, so a
        // recycled row never keeps the other branch's padding.
        if (item.name == "解锁更多" || item.name ==
            AppUtils.getString2(R.string.setting)) {
            holder.itemView.setPadding(0, ScreenUtils2.dpToPx(12.0f), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, ScreenUtils2.dpToPx(1.0f))
        }
    }
}
