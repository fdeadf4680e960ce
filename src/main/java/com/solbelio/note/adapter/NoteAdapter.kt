/*
 * Lists saved notes with a title and a date. Taps on the delete button and on the content area go
 * to the host's child-click listener.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.NoteModel
import java.text.SimpleDateFormat
import java.util.Locale

class NoteAdapter(data: ArrayList<NoteModel>) :
    BaseQuickAdapter<NoteModel, BaseViewHolder>(R.layout.item_note, data) {

    init {
        addChildClickViewIds(R.id.btnDelete, R.id.layoutContent)
    }

    override fun convert(holder: BaseViewHolder, item: NoteModel) {
        // The date is formatted as yyyy-MM-dd in the device's default locale, and a new
        // SimpleDateFormat is made for each bound row.
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvDate, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(item.date))
    }
}
