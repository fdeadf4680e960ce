/*
 * Shows each CategorySearchTagModel as a row of radio buttons, one per entry in its data list, and
 * reports a pick through KeySelectionListener. bind rebuilds the RadioGroup on every bind, checks
 * the button at checkedPos and only then attaches the change listener; onCheckedChanged maps the
 * checked id back to an entry by index, stores it as checkedPos and calls onKeySelected with the
 * entry's id, the model's classes and the entry.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import listener.KeySelectionListener
import app.util.ScreenUtils2
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.model.CategorySearchTagModel

class CategorySearchKeyAdapter(private val category: ArrayList<CategorySearchTagModel>) :
    RecyclerView.Adapter<CategorySearchKeyAdapter.CategoryKeyListViewHolder>() {

    var listener: KeySelectionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryKeyListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_search_key1, parent, false)
        return CategoryKeyListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryKeyListViewHolder, position: Int) {
        val categoryBean = category[position]
        holder.bind(categoryBean, listener)
    }

    override fun getItemCount(): Int {
        return category.size
    }

    class CategoryKeyListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val radioGroup: RadioGroup = itemView.findViewById(R.id.rg_category_key)

        fun bind(categoryBean: CategorySearchTagModel, listener: KeySelectionListener?) {
            // Detaching first matters on a recycled holder: the old listener still points at the
            // previous row's data, and clearing, removing or adding an already checked button
            // would otherwise fire it during bind.
            radioGroup.setOnCheckedChangeListener(null)
            radioGroup.clearCheck()
            radioGroup.removeAllViews()
            // With no data the group stays empty and gets no listener, so the row reports nothing.
            val data = categoryBean.data ?: return
            data.forEachIndexed { i, categoryBeanItem ->
                val model = categoryBeanItem
                val radioButton =
                    LayoutInflater.from(radioGroup.context)
                        .inflate(R.layout.item_category_key_text, null) as RadioButton
                radioButton.text = model.name
                // The button id is its index in data, read back when the check changes
                radioButton.id = i
                // A checkedPos outside 0 until data.size checks no button.
                if (i == categoryBean.checkedPos) {
                    radioButton.isChecked = true
                }
                val layoutParams = RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.rightMargin =
                    ScreenUtils2.dpToPx(BaseApplication.context, 3f)
                // Every button gets 3dp on the right; only the first also gets 16dp on the left,
                // indenting the row.
                if (i == 0) {
                    layoutParams.leftMargin =
                        ScreenUtils2.dpToPx(BaseApplication.context, 16f)
                }
                radioGroup.addView(radioButton, layoutParams)
            }
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                onCheckedChanged(data, categoryBean, listener, group, checkedId)
            }
        }

        private fun onCheckedChanged(
            data: ArrayList<*>,
            categoryBean: CategorySearchTagModel,
            listener: KeySelectionListener?,
            group: RadioGroup?,
            checkedId: Int
        ) {
            // -1, which RadioGroup reports when cleared, passes this size check, hence the return
            // below; with 3 entries an id of 3 is ignored while 2 picks the last one.
            if (data.size > checkedId) {
                if (checkedId == -1) return
                val item = data[checkedId] as CategorySearchTagModel.CategorySearchItemModel
                // Storing the index in the model lets the next bind of this row restore the check.
                categoryBean.checkedPos = checkedId
                listener?.onKeySelected(
                    item.id,
                    categoryBean.classes,
                    item
                )
            }
        }
    }
}
