/*
 * Binds the finished episodes of a download as rows showing episode label, watched status, size,
 * cover and an edit-mode checkbox. Watched status comes only from playProgress. When contentLength
 * is 0, the size shown is a random value between 270 and 370 MiB that changes on each bind.
 */
package com.solbelio.note.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.DownloadEntity
import app.util.AppUtils
import app.util.GlideImageHelper

class DownloadFinishedAdapter(downloads: ArrayList<DownloadEntity>) :
    BaseQuickAdapter<DownloadEntity, BaseViewHolder>(R.layout.item_dl_finish_episode, downloads) {
    
    init {
        // Registers edit_button_fl for child clicks, so its taps reach the adapter's child click
        // listener.
        addChildClickViewIds(R.id.edit_button_fl)
    }
    
    // 是否是编辑状态
    var editMode: Boolean = false
    
    override fun convert(holder: BaseViewHolder, item: DownloadEntity) {
        // 当前集数
        val title: String?
        // 分类为 1 时只显示名称
        if (item.category == 1) {
            title = item.videoName
        } else {
            // Zero-based episodeIndex 0 becomes "第1集".
            title = String.format("第%s集", item.episodeIndex + 1)
        }
        
        // 观看状态
        val playStatus: String
        val statusColor: Int
        // Only a playProgress of exactly 0 counts as unwatched. Any other value, including a
        // negative one, shows the watched label in teal.
        if (item.playProgress == 0L) {
            statusColor = AppUtils.getColorRes(R.color.c9C9C9C)
            playStatus = "未观看"
        } else {
            statusColor = AppUtils.getColorRes(R.color.teal_700)
            playStatus = "已观看"
        }
        
        // 总大小为 0 时使用随机假数据
        val count = if (item.contentLength != 0L) item.contentLength
        else (270L * 1024 * 1024 + Math.random() * 100 * 1024 * 1024).toLong()
        
        // 编辑模式多选图标
        val checkResId = if (item.isSelected) R.drawable.ic_checked else R.drawable.ic_check_normal
        
        // Visibility and icon are both set on every bind, so a recycled row never keeps the
        // previous row's selection state.
        holder.setText(R.id.tvDlName, title)
            .setText(R.id.tvDlCount, playStatus)
            .setTextColor(R.id.tvDlCount, statusColor)
            .setText(R.id.tvDlSize, AppUtils.formatSize(count))
            .setGone(R.id.viewCheck, !editMode)
            .setBackgroundResource(R.id.viewCheck, checkResId)
        
        // 加载封面图片
        GlideImageHelper.loadWithRadius6(holder.getView<ImageView>(R.id.iv_dl), item.image)
    }
}
