/*
 * Binds each search suggestion Item to a row and highlights every occurrence of the current
 * keyword in its name. The host sets keyword, and convert passes it with the item name to
 * highlightKeyword, which returns a styled SpannableString for the text view.
 */
package com.solbelio.note.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.AutomateModel.Item
import java.util.regex.Pattern

class AutoSearchKeyAdapter(data: ArrayList<Item>) :
    BaseQuickAdapter<Item, BaseViewHolder>(
        R.layout.item_auto_search,
        data
    ) {
    
    /**
     * Read at bind time, so a new value only affects rows bound after it is set.
     */
    var keyword: String? = null
    
    override fun convert(holder: BaseViewHolder, item: Item) {
        
        holder.setText(
            R.id.tvMateKey,
            highlightKeyword(item.name, keyword)
        )
    }

    /**
     * 高亮搜索关键词
     */
    fun highlightKeyword(name: String?, keyword: String?): SpannableString {
        val searchText = keyword ?: ""
        val spannableString = SpannableString(name)
        // 关键词按普通文本匹配
        val pattern = Pattern.compile(Pattern.quote(searchText))
        val matcher = pattern.matcher(spannableString)
        // Each match gets its own span, so searching "ab" in "abcab" styles the ranges 0..2 and
        // 3..5.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(
                TextAppearanceSpan(context, R.style.search_key_word),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }
}
