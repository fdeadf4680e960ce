/*
 * Shows the tag and year filter groups of a category search as a list of rows, and reports the
 * combined filter whenever a tag is picked. bindData makes the view visible and builds one group
 * for each non-empty source, tags first and then years; reset hides the view and drops the
 * adapter. Each pick reads the selection flags of the class, tag and year models at that moment,
 * then hands the three ids and the picked model to callback.
 */
package com.solbelio.note.widget

import listener.CategorySearchCallback
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CategorySearchTagViewBinding
import com.solbelio.note.R
import com.solbelio.note.adapter.CategorySearchTagListAdapter
import com.solbelio.note.model.CategorySearchModel
import com.solbelio.note.model.CategorySearchTagModel

/**
 * 标签搜索--标签数据展示
 */
class CategorySearchTagView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val binding: CategorySearchTagViewBinding

    var callback: CategorySearchCallback? = null

    init {
        binding = CategorySearchTagViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_category_search_tag, this, true)
        )
        binding.keyRecycler.layoutManager = LinearLayoutManager(context)
        binding.keyRecycler.setHasFixedSize(true)
    }

    /**
     * @param model 展示标签数据
     */
    fun bindData(model: CategorySearchModel?) {
        // A null model leaves visibility and the current adapter untouched.
        if (model == null) {
            return
        }
        visibility = View.VISIBLE // 设置可视
        val list = mutableListOf<ArrayList<CategorySearchTagModel>>()
        // This is recorded so the pick handler knows whether group 0 holds tags or years.
        val hasTags = !model.tags.isNullOrEmpty()
        if (hasTags) {
            list.add(ArrayList(model.tags!!))
        }
        if (!model.years.isNullOrEmpty()) {
            list.add(ArrayList(model.years!!))
        }
        val adapter = CategorySearchTagListAdapter(list, object : TagSelectionCallback {
            override fun onTagSelected(position: Int, tagModel: CategorySearchTagModel?) {
                // The first selected class wins; with none selected the id is 0.
                val classId = model.classes?.firstOrNull { it.isSelected }?.id ?: 0 // 分类id
                // Ids are read from the groups in the order added above; the year group is at
                // index 0 when there are no tags. A missing group or one with nothing selected gives 0.
                val tagId = (if (hasTags) list.getOrNull(0) else null)?.firstOrNull { it.isSelected }?.id ?: 0 // 标签id
                val yearId = list.getOrNull(if (hasTags) 1 else 0)?.firstOrNull { it.isSelected }?.id ?: 0 // 年份id
                callback?.onFilterChanged(classId, tagId, yearId, tagModel)
            }
        })
        binding.keyRecycler.adapter = adapter
    }

    /**
     * This is implemented inline in bindData to turn a pick into a filter callback.
     */
    interface TagSelectionCallback {
        fun onTagSelected(position: Int, model: CategorySearchTagModel?)
    }

    fun reset() {
        visibility = View.GONE
        // The nullable cast tolerates a missing adapter, so calling reset before bindData, or
        // twice in a row, only hides the view.
        val tagAdapter = binding.keyRecycler.adapter as CategorySearchTagListAdapter?
        tagAdapter?.setList(mutableListOf())
        binding.keyRecycler.adapter = null
    }

}
