/*
 * Binds settings rows with a name and a content text, and styles some rows by their position in
 * the list.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.MeListModel

class SettingAdapter(data: ArrayList<MeListModel>) :
    BaseQuickAdapter<MeListModel, BaseViewHolder>(R.layout.item_setting_list, data) {
    override fun convert(holder: BaseViewHolder, item: MeListModel) {
        holder.setText(R.id.tvSetting, item.name)
            .setText(R.id.tvSettingContent, item.content)

        // Only the first row gets a badge background. It uses one drawable when its content
        // contains the fixed update word and another otherwise, with a light text color in both
        // cases. Rows after it keep the layout's default styling.
        if (holder.layoutPosition == 0) {
            holder.setBackgroundResource(
                R.id.tvSettingContent, if (item.content?.contains("更新") == true)
                    R.drawable.shape_hot_search_tag else R.drawable.shape_me_need_upgrade
            )
            holder.setTextColorRes(R.id.tvSettingContent, R.color.cf1f1f1)
        }
        // viewTip is visible only on the rows at positions 2 and 3 and gone on all others, so
        // these rules depend on the order of the list.
        holder.setGone(R.id.viewTip, !(holder.layoutPosition == 3||holder.layoutPosition==2))
    }


}
