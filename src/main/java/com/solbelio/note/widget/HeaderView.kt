/*
 * Provides a title bar with a back area, a title and an optional text menu; it is set up from XML
 * attributes and can then be changed through its setters. The back area calls onBackPressed on
 * whatever activity AppUtils finds for the context.
 */
package com.solbelio.note.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewHeaderBinding
import app.util.AppUtils
import com.solbelio.note.R

class HeaderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: ViewHeaderBinding = ViewHeaderBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        // Values are read by index within the HeaderView styleable, and the array is recycled
        // before any view is touched.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderView)

        val title = typedArray.getString(2)
        val editText = typedArray.getString(0)
        // The back area is shown unless this attribute is set to false.
        val showBack = typedArray.getBoolean(1, true)

        typedArray.recycle()

        binding.tvTitle.text = title

        binding.backLayout.setOnClickListener {
            // If no activity is found, the tap does nothing.
            val activity = AppUtils.findActivity(context)
            activity?.onBackPressed()
        }

        if (TextUtils.isEmpty(editText)) {
            binding.tvEdit.visibility = View.GONE
        } else {
            binding.tvEdit.visibility = View.VISIBLE
            binding.tvEdit.text = editText
        }

        if (!showBack) binding.backLayout.visibility = View.GONE
    }

    /**
     * 设置文本
     */
    fun setMenuText(text: String?) {
        // Null or empty text hides the menu instead of showing a blank label.
        if (TextUtils.isEmpty(text)) {
            binding.tvEdit.visibility = View.GONE
        } else {
            binding.tvEdit.visibility = View.VISIBLE
            binding.tvEdit.text = text
        }
    }

    fun hideMenu(){
        binding.tvEdit.visibility=View.GONE
    }

    /**
     * Returns the label's current text even when the menu is hidden.
     */
    fun getMenuText(): String = binding.tvEdit.text.toString()

    /**
     * 设置点击事件
     */
    fun setOnEditClickListener(editClickListener: View.OnClickListener) {
        binding.tvEdit.setOnClickListener(editClickListener)
    }

    /**
     * 设置标题
     * @param title 标题内容
     */
    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

}
