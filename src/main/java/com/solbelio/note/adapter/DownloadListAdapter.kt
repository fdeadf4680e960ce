/*
 * Shows a download list whose row layout and label depend on one edit-mode switch shared by every
 * row. With editMode on, each row uses the album layout and shows its one-based position; with it
 * off, each row uses the other layout and shows the item's title. Every row also gets a status
 * background picked from its numeric download state.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.model.VideoSourceModel

class DownloadListAdapter(videoPlayList: ArrayList<VideoSourceModel>) :
    BaseDelegateMultiAdapter<VideoSourceModel, BaseViewHolder>(videoPlayList) {

    /**
     * A plain field with no setter, so rows already bound keep their old layout and label until
     * the adapter is told to rebind them.
     */
    var editMode = true

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<VideoSourceModel>() {
            override fun getItemType(data: List<VideoSourceModel>, position: Int): Int {
                // Every row gets the same type, since it depends only on editMode and not on the
                // item or position.
                return if (!editMode) 1 else 0
            }
        })

        getMultiTypeDelegate()?.let {
            it.addItemType(0, R.layout.item_download_album)
            it.addItemType(1, R.layout.item_download_zy)
        }
    }

    override fun convert(holder: BaseViewHolder, item: VideoSourceModel) {

        // Position 0 is shown as "1". The label is the list index, not a value taken from the
        // item.
        holder.setText(
            R.id.tvEpisode,
            if (editMode) (holder.layoutPosition + 1).toString() else item.title
        )

        // Status icon for the item's download state
        val bgRes = when (item.state) {
            // States 0, 1 and 5 share the idle icon, states 2 and 3 share the downloading icon,
            // and state 4 gets the finished icon.
            0, 1 -> {
                R.drawable.ic_dl_idle
            }
            2, 3 -> {
                R.drawable.ic_dl_downing
            }
            4 -> {
                R.drawable.ic_dl_finish
            }
            5 -> {
                R.drawable.ic_dl_idle
            }
            else -> 0
        }

        // Any other state maps to 0, which clears the background instead of keeping an old icon
        // from a recycled row.
        holder.setBackgroundResource(R.id.downloadStatus, bgRes)
    }
}
