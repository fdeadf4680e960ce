/*
 * Renders one row of category filter tags and styles each tag by its isSelected flag.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.CategorySearchTagModel

class CategorySearchTagItemAdapter(list: ArrayList<CategorySearchTagModel>?) :
    BaseQuickAdapter<CategorySearchTagModel, BaseViewHolder>(R.layout.item_category_search_tag_text, list) {
    
    override fun convert(holder: BaseViewHolder, item: CategorySearchTagModel) {
        
        holder.setText(R.id.tvCategoryItem, item.name)
        holder.setTextColorRes(
            R.id.tvCategoryItem,
            if (item.isSelected) R.color.color_text_light else R.color.color_text_dark
        )
        
        // Resource 0 clears the background. A recycled view that showed a selected tag therefore
        // loses its highlight, so both colour and background must be set on every bind.
        holder.setBackgroundResource(
            R.id.tvCategoryItem,
            if (item.isSelected) R.drawable.shape_category_search_text else 0
        )
    }
}
