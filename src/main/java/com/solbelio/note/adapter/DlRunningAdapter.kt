/*
 * Binds in-progress DownloadEntity rows with title, size, progress bar, cover, edit-mode checkbox
 * and a status line. convert writes the name and size first. It then writes either a network-error
 * message or, through bindDownloadStatus, text chosen by entity.state. Every state branch first
 * calls checkNetworkAllowed, which can replace the status with a mobile-data warning and end the
 * branch. networkError and editMode are read at bind time.
 */
package com.solbelio.note.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.db.entity.DownloadEntity
import storage.DownloadDbHelper
import app.util.AppUtils
import app.util.GlideImageHelper
import app.util.NetworkSecurity
import java.text.DecimalFormat

class DlRunningAdapter(downloads: ArrayList<DownloadEntity>) :
    BaseQuickAdapter<DownloadEntity, BaseViewHolder>(R.layout.item_dl_running, downloads) {
    
    // 是否有网络错误
    var networkError: Boolean = false
    
    // 是否是编辑模式
    var editMode: Boolean = false
    
    // 选中的 id 列表
    val selectedIds = ArrayList<Int>()
    
    // 百分比格式化
    val decimalFormat by lazy { DecimalFormat("0.00%") }
    
    /**
     * Registers edit_button_fl for child clicks, so taps on it reach the adapter's child click
     * listener instead of the row click listener.
     */
    init {
        addChildClickViewIds(R.id.edit_button_fl)
    }
    
    /**
     * 检查当前网络是否允许下载
     */
    fun checkNetworkAllowed(holder: BaseViewHolder): Boolean {
        
        // 处于移动网络且未允许移动网络下载
        if (NetworkSecurity.isMobileNetwork() && !DownloadDbHelper.getConfig().isMobileAllowed) {
            // 设置文字
            holder.setText(R.id.tvDlSpeed, AppUtils.getString2(R.string.dl_no_mobile_download))
                .setTextColor(R.id.tvDlSpeed, Color.parseColor("#E00000"))
            // Returning false makes each caller in bindDownloadStatus stop at once, so the red
            // warning stays in place of the state text.
            return false
        }
        return true
    }
    
    /**
     * The status line is rewritten on every bind because a recycled view keeps the previous row's
     * text and colour.
     */
    override fun convert(holder: BaseViewHolder, item: DownloadEntity) {
        // 文字显示
        val title: String
        // 分类为 1 时只显示名称
        if (item.category == 1) {
            title = item.videoName ?: ""
        } else {
            // episodeIndex is zero-based, so index 0 with name "Show" gives "Show   1".
            title = String.format("%s   %d", item.videoName, item.episodeIndex + 1)
        }
        holder.setText(R.id.tvDlName, title)
            .setText(R.id.tvDlSize, AppUtils.formatSize(item.contentLength))
        
        // 只有在没有网络错误且网络可用时，才显示下载状态
        if (!networkError && NetworkSecurity.isConnected()) {
            bindDownloadStatus(item, holder)
        } else {
            // 网络错误
            holder.setText(R.id.tvDlSpeed, AppUtils.getString2(R.string.error_net))
                .setTextColorRes(R.id.tvDlSpeed, R.color.purple_200)
        }
        
        // 下载进度
        val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
        progressBar.max = 100000 // 百分比精确到小数点后三位
        // Progress is stored as percent times 1000, so a percentDownloaded of 45.5 gives 45500 of
        // 100000. A negative value shows as 0.
        progressBar.progress = if (item.percentDownloaded < 0)
            0 else (item.percentDownloaded * 1000).toInt()
        
        // 加载封面图片
        loadAlbumImage(holder.getView(R.id.iv_dl), item)
        
        // 选中
        holder.setBackgroundResource(
            R.id.viewCheck,
            if (item.isSelected) R.drawable.ic_checked else R.drawable.ic_check_normal
        )
            .setGone(R.id.viewCheck, !editMode)
    }
    
    fun colorize(text: String?, color: Int): SpannableString? {
        
        // Returns null for null or empty text. Otherwise the first four characters take the colour
        // and the rest keep the view's text colour.
        if (TextUtils.isEmpty(text)) return null
        
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        
        return spannableString
    }
    
    /**
     * 绑定下载的状态
     */
    fun bindDownloadStatus(entity: DownloadEntity, holder: BaseViewHolder) {
        // 按当前下载状态显示
        when (entity.state) {
            // Any value not matched below, such as 0 or 4, falls to the waiting branch.
            1 -> { // 暂停
                // 移动网络未下载
                if (!checkNetworkAllowed(holder))
                    return
                
                holder.setText(R.id.tvDlSpeed, AppUtils.getString2(R.string.dl_pause))
                    .setTextColorRes(R.id.tvDlSpeed, R.color.color_text_light)
            }
            
            2 -> {// 连接中
                // 移动网络未下载
                if (!checkNetworkAllowed(holder))
                    return
                
                holder.setText(R.id.tvDlSpeed, AppUtils.getString2(R.string.dl_connecting))
                    .setTextColorRes(R.id.tvDlSpeed, R.color.color_text_dark)
            }
            
            3 -> {// 下载中
                // 移动网络未下载
                if (!checkNetworkAllowed(holder))
                    return
                
                // 设置字段颜色
                holder.setTextColorRes(R.id.tvDlSpeed, R.color.color_text_dark)
                
                // 计算百分比
                val percentDownloaded: String = decimalFormat.format(
                    if (entity.percentDownloaded < 0)
                        0f else (entity.percentDownloaded / 100.toFloat())
                ) ?: ""
                
                // The percentage above is divided by 100 because the 0.00% pattern multiplies by
                // 100, so 45.5 prints as 45.50%. A negative speed is clamped to 0.
                val speed: Long = if (entity.speed < 0L) 0L else entity.speed
                
                // A zero speed skips formatSize and prints a fixed 0KB, for example "0KB/s
                // 45.50%".
                val downStatus = if (speed <= 0L) {
                    String.format("%s/s   %s", "0KB", percentDownloaded)
                } else {
                    String.format("%s/s   %s", AppUtils.formatSize(speed), percentDownloaded)
                }
                
                // 设置文字
                holder.setText(R.id.tvDlSpeed, downStatus)
            }
            
            5 -> {// 错误
                // 移动网络未下载
                if (!checkNetworkAllowed(holder))
                    return
                
                holder.setText(R.id.tvDlSpeed, AppUtils.getString2(R.string.dl_error_detail))
                    .setTextColorRes(R.id.tvDlSpeed, R.color.color_text_light)
            }
            
            else -> {// 等待
                // 移动网络未下载
                if (!checkNetworkAllowed(holder))
                    return
                
                // The waiting text goes through colorize, so only its first four characters take
                // the dark colour.
                holder.setText(
                    R.id.tvDlSpeed,
                    colorize(
                        AppUtils.getString2(R.string.dl_wait_for),
                        AppUtils.getColorRes(R.color.color_text_dark)
                    )
                )
            }
        }
    }
    
    /**
     * 加载剧集头像
     */
    fun loadAlbumImage(view: ImageView, item: DownloadEntity) {
        GlideImageHelper.loadWithRadius6(view, item.albumImage)
    }
}
