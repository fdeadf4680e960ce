/*
 * Shows a feedback chat thread in which each message's roleId picks its layout. Role 1 is the
 * user's own message and role 2 is a system reply with link-aware text. Role 3 is an empty-state
 * row. Both message kinds show a timestamp that is stored in seconds and converted to milliseconds
 * before formatting.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.FeedbackInfo
import com.solbelio.note.widget.HttpTextView
import app.util.TimeFormatUtils

class FeedbackAdapter(feedbackInfos: ArrayList<FeedbackInfo>) :
    BaseDelegateMultiAdapter<FeedbackInfo, BaseViewHolder>(feedbackInfos) {

    class FeedbackItemTypeDelegate : BaseMultiTypeDelegate<FeedbackInfo>() {
        override fun getItemType(data: List<FeedbackInfo>, position: Int): Int {
            // The roleId is used directly as the view type, so it must be one of the three types
            // registered below.
            return data[position].roleId
        }
    }

    companion object {
        const val TYPE_ME = 1;
        const val TYPE_SYS = 2;
        const val TYPE_EMPTY = 3;
    }

    init {
        setMultiTypeDelegate(FeedbackItemTypeDelegate())

        getMultiTypeDelegate()?.let {
            it.addItemType(TYPE_ME, R.layout.item_feedback_me)
            it.addItemType(TYPE_SYS, R.layout.item_feedback_sys)
            it.addItemType(TYPE_EMPTY, R.layout.item_feedback_empty)
        }
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackInfo) {

        // A missing date becomes 0, so the formatter is given the epoch instead of failing.
        val timeStamp = item.actionDate ?: 0L

        if (item.roleId == TYPE_ME) {

            // The seconds value is multiplied by 1000, so 1,500 becomes 1,500,000 milliseconds.
            holder.setText(R.id.user_content_tv, item.msg)
                .setText(R.id.user_time_tv, TimeFormatUtils.formatDateTimeAmPm(timeStamp * 1000))

        } else if (item.roleId == TYPE_SYS) {

            // The nullable lookup skips the link setup when this view is absent from the layout.
            val tvContent = holder.getViewOrNull<HttpTextView>(R.id.user_content1_tv)
            tvContent?.setOpenRegionUrl(true)
            tvContent?.setUrlText(item.msg)
            holder.setText(R.id.sys_time_tv, TimeFormatUtils.formatDateTimeAmPm(timeStamp * 1000))
        }
    }
}
