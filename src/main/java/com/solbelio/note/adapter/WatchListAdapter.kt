/*
 * Binds CommonModel items into watch-list rows: a cover with a small corner radius, the name, a
 * label holding either the score or the update progress, and an update badge. Load-more paging
 * comes from LoadMoreModule.
 */
package com.solbelio.note.adapter

import android.widget.ImageView
import app.util.AppUtils
import app.util.GlideImageHelper as ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.CommonModel

class WatchListAdapter(data: ArrayList<CommonModel>) :
    BaseQuickAdapter<CommonModel, BaseViewHolder>(R.layout.item_watching, data),
    LoadMoreModule {

    /**
     * Applies to every row at once: true shows the score in cFF6D2F, false shows update_progress
     * in cFFFFFF.
     */
    var showScore = false
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_home)
        ImageLoadUtils.loadWithRadius2(ivIcon, item.pic)

        var extCol = R.color.cFFFFFF
        if (showScore) {
            extCol = R.color.cFF6D2F
        }
        // The chosen field is passed as is, so an empty score gets no fallback to update_progress.
        holder.setText(R.id.tv_update, if (showScore) item.score else item.update_progress)
            .setText(R.id.tv_title, item.name)
            .setTextColor(
                R.id.tv_update,
                AppUtils.getColorRes(extCol)
            )
        // isVideoUpdate is nullable, and both null and false hide layoutUpdate, so only an
        // explicit true shows it.
        holder.setGone(
            R.id.layoutUpdate,
            item.isVideoUpdate != true
        )
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }
}
