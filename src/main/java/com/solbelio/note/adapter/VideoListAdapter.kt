/*
 * Binds CommonModel items into grid cells showing the name, a secondary label and a cover with
 * rounded corners. It also opts into the library's load-more paging through LoadMoreModule.
 */
package com.solbelio.note.adapter

import android.text.TextUtils
import android.widget.ImageView
import app.util.GlideImageHelper as ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.CommonModel

class VideoListAdapter(data: ArrayList<CommonModel>) :
    BaseQuickAdapter<CommonModel, BaseViewHolder>(R.layout.item_home_tab_grid2, data),
    LoadMoreModule {
    /**
     * Only the value 1 switches the label to the score; every other value, including the default
     * 0, shows the update progress.
     */
    var displayMode = 0

    // 1：有评分时显示评分，否则显示更新进度
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        var extText = ""
        var color = 0
        // For example, displayMode 1 with score "8.5" shows 8.5 in cFF6D2F, while a null or empty
        // score falls back to update_progress, or to "" if that is null, in cFFFFFF.
        if (displayMode == 1 && !TextUtils.isEmpty(item.score)) {
            extText = item.score!!
            color = R.color.cFF6D2F
        } else {
            extText = item.update_progress ?: ""
            color = R.color.cFFFFFF
        }
        holder.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_update, extText)
            .setTextColorRes(R.id.tv_update, color)

        val ivIcon: ImageView = holder.getView(R.id.iv_home)
        ImageLoadUtils.loadWithRadius6(ivIcon, item.pic)
    }

    /**
     * Delegates to the default implementation without adding anything.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }

}
