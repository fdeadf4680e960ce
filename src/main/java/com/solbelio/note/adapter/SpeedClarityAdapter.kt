/*
 * Lists speed or clarity option strings and highlights the one at selectedIndex with the light
 * text color, leaving all others dark. It also implements LoadMoreModule, with addLoadMoreModule
 * returning that interface's default module.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R

class SpeedClarityAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_controller_speed, data),
    LoadMoreModule {

    /**
     * An index into the list, compared with each row's layout position on bind. It starts at the
     * first entry, and a change appears only after the rows are rebound. An index outside the list
     * highlights no row.
     */
    var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val position = holder.layoutPosition
        holder.setText(R.id.tvSpeed, item)
            .setTextColorRes(
                R.id.tvSpeed,
                if (selectedIndex == position) R.color.color_text_light else R.color.color_text_dark
            )
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(baseQuickAdapter)
    }
}
