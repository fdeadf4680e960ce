/*
 * Binds CommonModel items into grid cells with a cover image, title, short-play marker, a second
 * line and a new-episode badge. LoadMoreModule lets the base adapter attach load-more paging.
 * showScore switches the second line's content and colour for every row bound afterwards.
 */
package com.solbelio.note.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.CommonModel
import app.util.AppUtils
import app.util.GlideImageHelper

/**
 * 分类列表
 */
class CategoryListAdapter(
    data: ArrayList<CommonModel>
) : BaseQuickAdapter<CommonModel, BaseViewHolder>(R.layout.item_home_tab_grid2, data),
    LoadMoreModule {
    
    var showScore: Boolean = false
    
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        GlideImageHelper.loadWithRadius6(holder.getView<ImageView>(R.id.iv_home), item.pic)
        holder.getView<ImageView>(R.id.iv_short_plays).visibility = if (item.sp) View.VISIBLE else View.GONE
        
        // 显示评分或更新进度
        val textColorRes = if (showScore) R.color.cFF6D2F else R.color.cFFFFFF
        // With showScore true the row shows item.score in the orange colour, otherwise
        // item.update_progress in white.
        val isUpateTxt = if (showScore) item.score else item.update_progress
        // 设置文字
        holder.setText(R.id.tv_update, isUpateTxt)
            .setText(R.id.tv_title, item.name)
            .setTextColor(R.id.tv_update, AppUtils.getColorRes(textColorRes))
        
        // The ic_new view is only shown for items being watched. Other rows hide that
        // view.
        if (!item.isWatching) {
            holder.setGone(R.id.ic_new, true)
            return
        }
        
        // 是否有新集数图标
        val newItemVisiable = (item.theLastEpisode ?: 0) <= 0
        holder.setGone(R.id.ic_new, newItemVisiable)
    }
}
