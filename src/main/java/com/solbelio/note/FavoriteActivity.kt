/*
 * Shows the stored favorites in a list and lets the user enter an edit mode to select and delete
 * them. initData asks the view model for favorites and either fills the adapter or shows an empty
 * message, and initListeners attaches the adapter to the list. Selection lives on each
 * FavoriteEntity's isSelect flag. toggleSelect, toggleSelectAll and toggleEditMode keep the
 * select-all label and the delete count in step with those flags. Deletion goes through a
 * confirmation dialog and then removes items from both the adapter and the Room DAO.
 */
package com.solbelio.note

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.ActivityFavoriteBinding
import app.util.AppUtils
import app.video.detail.HistoryViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.adapter.FavoriteAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.FavoriteEntity

class FavoriteActivity : BaseActivity(), View.OnClickListener {
    /**
     * Starts empty and is filled by setList once favorites load; its data list is what every
     * selection count reads from.
     */
    private val adapter: FavoriteAdapter by lazy { FavoriteAdapter(arrayListOf()) }
    private val viewModelLazy: Lazy<HistoryViewModel> = lazy {
        getViewModel(HistoryViewModel::class.java)
    }
    /**
     * Inflated lazily on first access, so getContentView and all view code share one binding
     * instance.
     */
    private val bindingLazy: Lazy<ActivityFavoriteBinding> = lazy {
        ActivityFavoriteBinding.inflate(LayoutInflater.from(this))
    }

    private val binding: ActivityFavoriteBinding
        get() = bindingLazy.value

    private val viewModel: HistoryViewModel
        get() = viewModelLazy.value

    /**
     * Confirm action of the delete dialog. It collects the selected items into a separate list
     * before removing them from the adapter and the database, because removing entries while
     * iterating adapter.data would fail. When nothing remains, it leaves edit mode, hides the
     * bottom bar and shows the empty message.
     */
    fun deleteSelected(view: View) {
        val selected = ArrayList<FavoriteEntity>()
        for (item in adapter.data) {
            if (item.isSelect) selected.add(item)
        }
        adapter.data.removeAll(selected)
        NoteRoomUtils.getInstance().appConfigDao().delete(selected)
        adapter.notifyDataSetChanged()
        val count = adapter.data.count { it.isSelect }
        binding.deleteTv.text = String.format(AppUtils.getString2(R.string.delete_num), count)
        if (adapter.data.isEmpty()) {
            binding.bottomInfoLl.visibility = View.GONE
            binding.headView.setMenuText(getString(R.string.edit))
            adapter.editMode = false
            binding.loadingView.showLoading(getString(R.string.no_favorite_list))
        }
        dismissMessageDialog()
    }

    /**
     * Asks for confirmation first: only the confirm button deletes, and cancel just closes the
     * dialog.
     */
    private fun delete() {
        showErrorDialog(
            "您确认删除选中的收藏吗？",
            getString(R.string.confirm), { deleteSelected(it) },
            getString(R.string.cancel), { onCancelClick(it) })
    }

    fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.data[position]
        toggleSelect(entity)
        adapter.notifyItemChanged(position)
    }

    /**
     * Toggles selection the same way a child click does; it also opens the video detail screen for
     * that entry when the bottom edit bar is not visible.
     */
    fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.data[position]
        toggleSelect(entity)
        adapter.notifyItemChanged(position)
        if (binding.bottomInfoLl.visibility != View.VISIBLE) {
            VideoDetailActivity.start(this, adapter.data[position].videoId)
        }
    }

    /**
     * Picks the direction from the current label text. If the label reads select-all, every item
     * is selected and the full count is shown: with 5 items, the delete_num format is filled with
     * 5. Otherwise all items are cleared and the plain delete label returns.
     */
    fun toggleSelectAll() {
        val text = binding.selectAllTv.text
        if (text == AppUtils.getString2(R.string.select_all)) {
            binding.selectAllTv.text = AppUtils.getString2(R.string.cancle_select_all)
            binding.deleteTv.text = String.format(AppUtils.getString2(R.string.delete_num), adapter.data.size)
            binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            for (item in adapter.data) {
                item.isSelect = true
            }
        } else {
            binding.deleteTv.text = AppUtils.getString2(R.string.delete)
            binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            binding.selectAllTv.text = AppUtils.getString2(R.string.select_all)
            for (item in adapter.data) {
                item.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun initViews() {
        super.initViews()
        binding.headView.setOnEditClickListener(this)
        binding.deleteTv.setOnClickListener(this)
        binding.selectAllTv.setOnClickListener(this)
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            onItemChildClick(baseAdapter, view, position)
        }
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(baseAdapter, view, position)
        }
    }

    /**
     * 加载数据
     */
    override fun initData(bundle: Bundle?) {
        // The progress indicator stays until one of the two callbacks runs. Both callbacks return
        // early if the activity is already gone, so no views are touched after teardown.
        binding.loadingView.showProgress()
        viewModel.getFavorite({
            if (isActivityGone) {
                return@getFavorite
            }
            binding.loadingView.hideAll()
            adapter.setList(it)
        }, {
            if (isActivityGone) {
                return@getFavorite
            }
            // Failure path: shows the empty-list message and hides the header menu.
            binding.loadingView.hideAll()
            binding.loadingView.showLoading(getString(R.string.no_favorite_list))
            binding.headView.hideMenu()
        })
    }

    override fun initListeners() {
        super.initListeners()
        binding.recyclerHistory.layoutManager = LinearLayoutManager(this)
        binding.recyclerHistory.setHasFixedSize(true)
        binding.recyclerHistory.adapter = adapter
    }

    /**
     * In edit mode, the first back press only exits edit mode and hides the bottom bar; it leaves
     * the items' isSelect flags as they are.
     */
    override fun onBackPressed() {
        if (adapter.editMode) {
            adapter.editMode = false
            adapter.notifyDataSetChanged()
            binding.bottomInfoLl.visibility = View.GONE
            binding.headView.setMenuText(AppUtils.getString2(R.string.edit))
            return
        }
        super.onBackPressed()
    }

    /**
     * Only the select-all and delete views are compared here; any other view using this listener,
     * which means the header edit menu, toggles edit mode.
     */
    override fun onClick(v: View?) {
        if (v!! == binding.selectAllTv) {
            toggleSelectAll()
        } else if (v == binding.deleteTv) {
            delete()
        } else {
            toggleEditMode()
        }
    }

    /**
     * Flips one item, then recounts selections over all items. At 3 of 3 selected, the label
     * switches to cancel-select-all. At 1 of 3, it shows the count and keeps select-all. At 0, it
     * restores the plain dark delete label.
     */
    fun toggleSelect(entity: FavoriteEntity) {
        entity.isSelect = !entity.isSelect
        val count = adapter.data.count { it.isSelect }
        if (count >= adapter.data.size) {
            binding.selectAllTv.text = AppUtils.getString2(R.string.cancle_select_all)
            binding.deleteTv.text = String.format(AppUtils.getString2(R.string.delete_num), count)
            binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
        } else {
            if (count > 0) {
                binding.deleteTv.text = String.format(AppUtils.getString2(R.string.delete_num), count)
                binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            } else {
                binding.deleteTv.text = AppUtils.getString2(R.string.delete)
                binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            }
            binding.selectAllTv.text = AppUtils.getString2(R.string.select_all)

        }
    }

    /**
     * Does nothing when the list is empty. Every switch, in either direction, clears all
     * selections and resets both labels. Entering edit mode shows the bottom bar with cancel as
     * the menu text; leaving hides the bar and shows edit.
     */
    fun toggleEditMode() {
        if (adapter.data.size == 0) {
            return
        }
        adapter.editMode = !adapter.editMode
        for (item in adapter.data) {
            item.isSelect = false
        }
        binding.selectAllTv.text = AppUtils.getString2(R.string.select_all)
        binding.deleteTv.text = AppUtils.getString2(R.string.delete)
        binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
        adapter.notifyDataSetChanged()
        val text: String
        if (adapter.editMode) {
            binding.bottomInfoLl.visibility = View.VISIBLE
            text = AppUtils.getString2(R.string.cancel)
        } else {
            binding.bottomInfoLl.visibility = View.GONE
            text = AppUtils.getString2(R.string.edit)
        }
        if (!TextUtils.isEmpty(text)) {
            binding.headView.setMenuText(text)
        }
    }

    fun onCancelClick(view: View) {
        dismissMessageDialog()
    }

    /**
     * Supplies the root of the lazily inflated binding as the screen's layout.
     */
    override fun getContentView(): View {
        return binding.root
    }
}
