/*
 * Shows a vertical list of search keywords and passes a tapped keyword's indices and item out
 * through onSearchKeySelected. Callers set that listener and call bindKeys with the data, and the
 * view inflates its own layout into itself.
 */
package com.solbelio.note.widget

import listener.KeySelectionListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CategoryKeyViewBinding
import adapter.CategorySearchKeyAdapter
import com.solbelio.note.model.CategorySearchTagModel

/**
 * 标签搜索--关键字列表
 */
class CategorySearchKeyView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: CategoryKeyViewBinding =
        CategoryKeyViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is read at click time, so it can be set before or after bindKeys.
     */
    var onSearchKeySelected: KeySelectionListener? = null

    init {
        this.orientation = VERTICAL
    }

    fun bindKeys(list: ArrayList<CategorySearchTagModel>?) {
        // Null or empty input leaves whatever adapter and items were bound before.
        if (list.isNullOrEmpty()) {
            return
        }

        // The old adapter is cleared, and a fresh layout manager and adapter are built on every
        // call.
        binding.keyRecycler.adapter = null
        binding.keyRecycler.removeAllViews()
        binding.keyRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = CategorySearchKeyAdapter(list)
        adapter.listener = (object : KeySelectionListener {
            override fun onKeySelected(
                itemIdx: Int,
                tagModelIdx: Int,
                item: CategorySearchTagModel.CategorySearchItemModel
            ) {
                onSearchKeySelected?.onKeySelected(itemIdx, tagModelIdx, item)
            }
        })
        binding.keyRecycler.adapter = adapter
    }


}
