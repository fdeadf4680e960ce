/*
 * Shows favorites with a rounded cover and a name. Each row also has a selection checkbox that
 * appears only while editMode is on and reflects the item's isSelect flag.
 */
package com.solbelio.note.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.FavoriteEntity
import app.util.GlideImageHelper

class FavoriteAdapter(historyVideoBeans: ArrayList<FavoriteEntity>) :
    BaseQuickAdapter<FavoriteEntity, BaseViewHolder>(R.layout.item_favorite, historyVideoBeans) {

    /**
     * Read on every bind, so a change shows only after the rows are rebound.
     */
    var editMode = false

    override fun convert(holder: BaseViewHolder, item: FavoriteEntity) {
        val ivHistory = holder.getView<ImageView>(R.id.ivFavorite)
        GlideImageHelper.loadWithRadius6(ivHistory, item.pic);

        // The edit overlay is removed from the layout (gone, not just hidden) whenever editMode is
        // false.
        holder.setText(R.id.tvNameFavorite, item.name)
            .setGone(R.id.edit_button_fl, !editMode)

        // The checkbox image is set even while it is hidden, so it is already right when edit mode
        // turns on.
        val ivRes = if (item.isSelect) {
            R.drawable.ic_checked
        } else {
            R.drawable.ic_check_normal
        }
        holder.setBackgroundResource(R.id.ivEditFavorite, ivRes)

    }
}
