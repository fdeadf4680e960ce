/*
 * Shows each tag group as a row that holds its own horizontal RecyclerView, driven by a
 * CategorySearchTagItemAdapter. A click moves the group's single selection by changing the
 * isSelected flags on the model objects. It then refreshes the two affected cells and reports the
 * new tag to selectListener.
 */
package com.solbelio.note.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.CategorySearchTagModel
import com.solbelio.note.tools.WrapLinearLayoutManager
import com.solbelio.note.widget.CategorySearchTagView

class CategorySearchTagListAdapter(
    category: MutableList<ArrayList<CategorySearchTagModel>>,
    val selectListener: CategorySearchTagView.TagSelectionCallback?
) : BaseQuickAdapter<ArrayList<CategorySearchTagModel>, BaseViewHolder>(
    R.layout.item_category_search_key,
    category
) {
    
    override fun convert(holder: BaseViewHolder, item: ArrayList<CategorySearchTagModel>) {
        val rvSearchTag: RecyclerView = holder.getView(R.id.searchTagRecycler)
        rvSearchTag.setHasFixedSize(true)
        rvSearchTag.layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        
        // A new inner adapter is built on every bind around the same list. Selection state
        // survives rebinding through the model flags, not through the adapter.
        val itemAdapter = CategorySearchTagItemAdapter(item)
        itemAdapter.setOnItemClickListener { _, _, position ->
            val currentSelectedIndex = itemAdapter.data.indexOfFirst { it.isSelected }
            // Selection moves only when a tag is already selected. Clicking the selected tag
            // again, or clicking when none is selected, changes nothing and does not call the
            // listener.
            if (currentSelectedIndex != -1 && currentSelectedIndex != position) {
                itemAdapter.data[currentSelectedIndex].isSelected = false
                itemAdapter.notifyItemChanged(currentSelectedIndex)
                val selectedTag = itemAdapter.data[position]
                selectedTag.isSelected = true
                itemAdapter.notifyItemChanged(position)
                // 通知监听者
                selectListener?.onTagSelected(position, selectedTag)
            }
        }
        rvSearchTag.adapter = itemAdapter
    }
}
