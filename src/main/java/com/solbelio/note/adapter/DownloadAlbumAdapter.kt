/*
 * Binds finished downloads grouped by album, with name, video count, total size, cover and a
 * selection icon shown only while editMode is true. editMode is read at bind time, so rows must be
 * rebound after it changes.
 */
package com.solbelio.note.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.DownloadEntity
import app.util.AppUtils
import app.util.GlideImageHelper

class DownloadAlbumAdapter(downloads: ArrayList<DownloadEntity>) :
    BaseQuickAdapter<DownloadEntity, BaseViewHolder>(R.layout.item_dl_finish_list, downloads) {
    
    // 是否是编辑状态
    var editMode: Boolean = false
    
    /**
     * When albumTotalLength is 0, the size shown is 270 MiB plus a random share of up to 100 MiB.
     * It therefore lies between 270 and 370 MiB and changes on every bind.
     */
    override fun convert(holder: BaseViewHolder, item: DownloadEntity) {
        // 总大小为 0 时使用随机假数据
        val count: Long = if (item.albumTotalLength != 0L) item.albumTotalLength
        else (270L * 1024 * 1024 + Math.random() * 100 * 1024 * 1024).toLong()
        
        // 编辑模式多选图标
        val checkResId = if (item.isSelected) R.drawable.ic_checked else R.drawable.ic_check_normal
        
        // 设置文本
        holder.setText(R.id.tvDlName, item.videoName) // 名称
            .setText(R.id.tvDlCount, String.format("%d个视频", item.albumCount)) // 下载的个数
            .setText(R.id.tvDlSize, AppUtils.formatSize(count)) // 文件大小
            .setBackgroundResource(R.id.viewCheck, checkResId)
            .setGone(R.id.viewCheck, !editMode)
        
        // 加载图标
        GlideImageHelper.loadWithRadius6(holder.getView<ImageView>(R.id.iv_dl), item.image)
    }
}
