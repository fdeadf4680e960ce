package com.solbelio.note.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import app.util.GlideImageHelper

class FeedbackImageAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_image, data), LoadMoreModule {
    /**
     * An empty entry is a valid row that shows the placeholder.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val ivFeedback = holder.getView<ImageView>(R.id.ivFeedback)

        // An empty path shows the default feedback image instead of loading a URL.
        if (TextUtils.isEmpty(item)) {
            GlideImageHelper.loadWithRadius6(ivFeedback, R.drawable.ic_feedback_imagedefault);
        } else {
            GlideImageHelper.loadWithRadius6(ivFeedback, item);
        }
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }
}
