/*
 * Binds search results with a name, a rounded poster, one secondary line and a short-play marker,
 * and supports paging through LoadMoreModule. Taps on the play button go to the host's child-click
 * listener.
 */
package com.solbelio.note.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.VideoDetailModel
import app.util.AppUtils
import app.util.GlideImageHelper

class SearchResultAdapter(data: ArrayList<VideoDetailModel>) :
    BaseQuickAdapter<VideoDetailModel, BaseViewHolder>(R.layout.item_search_result, data),
    LoadMoreModule {

    init {
        addChildClickViewIds(R.id.btnPlay)
    }

    override fun convert(holder: BaseViewHolder, item: VideoDetailModel) {
        val name = item.name
        // A null name shows as empty text.
        holder.setText(R.id.tvSearchResultName, name ?: "")
        val ivPicUrl = holder.getView<ImageView>(R.id.ivSearchResult)
        GlideImageHelper.loadWithRadius6(ivPicUrl, item.pic)
        // The secondary line is cleared first, so a recycled row never keeps the previous result's
        // text when neither branch below writes it.
        holder.setText(R.id.tvSearchResultYear, "")
        // Category 1 shows the score in the accent color, but only when the score is above 0, so a
        // score of 0 leaves the line empty. Any other category shows update_progress in grey when
        // it is non-empty.
        if (item.category == 1) {
            if (item.score > 0) {
                holder.setText(R.id.tvSearchResultYear, "" + item.score)
                    .setTextColor(R.id.tvSearchResultYear, AppUtils.getColorRes(R.color.cFF6D2F))
            }
        } else if (!TextUtils.isEmpty(item.update_progress)) {
            holder.setText(R.id.tvSearchResultYear, "" + item.update_progress)
                .setTextColor(R.id.tvSearchResultYear, AppUtils.getColorRes(R.color.c9C9C9C))
        }
        // Visibility is set on every bind, GONE when sp is false, so a recycled row does not keep
        // the marker.
        holder.getView<ImageView>(R.id.iv_short_plays).visibility =
            if (item.sp) View.VISIBLE else View.GONE
    }

    /**
     * Returns the module from LoadMoreModule's default implementation, chosen explicitly with
     * super<LoadMoreModule>.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(baseQuickAdapter)
    }
}
