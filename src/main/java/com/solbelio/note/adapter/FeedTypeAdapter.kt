/*
 * Shows feedback category labels, highlighting the one whose position equals selectedPosition with
 * a selected text color and background. Only one index is stored, so at most one row is
 * highlighted. Moving the selection means setting the field and rebinding both the old row and the
 * new one.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R

class FeedTypeAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feed_type, data), LoadMoreModule {

    /**
     * The default of 0 highlights the first row before any choice is made. A value that matches no
     * position highlights nothing.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {

        holder.setText(R.id.tvFeedbackType, item)
        // Both branches set the color and the background, so a recycled view never keeps the other
        // state's styling.
        if (selectedPosition == holder.layoutPosition) {
            holder.setTextColorRes(R.id.tvFeedbackType, R.color.cf1f1f1)
            holder.setBackgroundResource(
                R.id.tvFeedbackType,
                R.drawable.shape_feedback_type_selected
            )
        } else {
            holder.setTextColorRes(R.id.tvFeedbackType, R.color.c4D4D4D)
            holder.setBackgroundResource(
                R.id.tvFeedbackType,
                R.drawable.shape_feedback_type_normal
            )
        }
    }

    /**
     * Only delegates to the base load-more setup.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }
}
