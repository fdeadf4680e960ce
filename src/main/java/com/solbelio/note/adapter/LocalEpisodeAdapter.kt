/*
 * Lists episode labels as buttons whose layout, highlight and corner badge are driven by public
 * fields set from outside. Every row gets the same view type, decided by displayMode alone. A
 * change to displayMode, selectedPosition or the badge fields shows only after the list is
 * rebound.
 */
package com.solbelio.note.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R

/**
 * 剧集列表适配器，根据布局模式切换大/小两种 Item 布局。
 */
class LocalEpisodeAdapter(val episodes: ArrayList<String>?) :
    BaseDelegateMultiAdapter<String, BaseViewHolder>(episodes) {

    /** 当前选中的集数索引 */
    var selectedPosition: Int = 0

    /**
     * 集数布局模式：
     * 1 或 3 – 使用大按钮布局；
     * 其余 – 使用小按钮布局。
     * 为 3 时角标显示在最前几集，否则显示在最后几集。
     */
    var displayMode: Int = 2

    /** 是否显示集数右上角的角标。 */
    var showTopIcon: Boolean = false

    /**
     * 显示角标的集数数量。
     * 布局模式为 3 时：显示最前 N 集的角标；
     * 其他模式时：显示最后 N 集的角标。
     */
    var topIconCount: Int = 0

    init {
        // Type 1 selects the large layout and type 0 the small one. position is ignored, so a list
        // never mixes the two layouts.
        this.multiTypeDelegate =
            object : BaseMultiTypeDelegate<String>() {
                override fun getItemType(data: List<String>, position: Int): Int =
                    if (displayMode == 3 || displayMode == 1) 1 else 0
            }
        this.multiTypeDelegate?.run {
            addItemType(0, R.layout.item_episode_small)
            addItemType(1, R.layout.item_episode_large)
        }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // The selected row is matched by its layout position, so selectedPosition must be an index
        // into the current list.
        val background = if (selectedPosition == holder.layoutPosition) {
            R.drawable.shape_controller_episode_select
        } else {
            R.drawable.shape_controller_episode
        }
        holder.setText(R.id.tv_episode, item)
            .setBackgroundResource(R.id.tv_episode, background)

        // 角标：根据布局模式判断是否在可显示范围内
        val total = episodes?.size ?: 0
        // Example with 10 episodes and topIconCount 3: in mode 3, positions 0, 1 and 2 show the
        // badge. In any other mode, positions 7, 8 and 9 show it, since 10 − 7 = 3 is the first
        // difference not above 3. A count of 0 or a false showTopIcon hides every badge.
        val showBadge = showTopIcon && topIconCount > 0 && (
            if (displayMode == 3) holder.layoutPosition < topIconCount
            else total - holder.layoutPosition <= topIconCount
        )
        holder.setVisible(R.id.epi_top_icon, showBadge)
    }
}

/** BRVAH 3 has the delegate as a setMultiTypeDelegate/getMultiTypeDelegate pair. */
private var <T> BaseDelegateMultiAdapter<T, BaseViewHolder>.multiTypeDelegate: BaseMultiTypeDelegate<T>?
    get() = getMultiTypeDelegate()
    set(value) = setMultiTypeDelegate(value!!)
