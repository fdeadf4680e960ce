/*
 * Shows a list of watched videos as history entries, taken from the intent or fetched through the
 * view model, and lets the user enter an edit mode to select and delete entries. Header,
 * select-all and delete clicks all go through onClick, while item taps go through
 * toggleItemSelection, which keeps the select-all label and delete count in step with each entry's
 * isSelect flag. Edit mode lives on the adapter, and the bottom bar's visibility mirrors it. The
 * item click listener reads that visibility to decide whether to open the video detail. Deletion
 * is confirmed in a dialog, then removes entries from the adapter list and deletes rows by video
 * id.
 */
package com.solbelio.note

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.WatchingListActivityBinding
import app.util.AppUtils
import app.video.detail.MainViewModel
import com.solbelio.note.adapter.HistoryAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.HistoryEntity
import com.solbelio.note.model.CommonModel

class WatchingActivity : BaseActivity(), View.OnClickListener {
    private val binding: WatchingListActivityBinding by lazy { WatchingListActivityBinding.inflate(LayoutInflater.from(this)) }
    private val viewModel: MainViewModel by lazy { getViewModel(MainViewModel::class.java) }
    private val historyAdapter: HistoryAdapter by lazy { HistoryAdapter(ArrayList()) }

    override fun onClick(view: View?) {
        // A null view throws here. Any view other than the two bottom views, such as the header's
        // edit control registered in initViews, falls into the else branch.
        when (view!!) {
            binding.selectAllTv -> {
                // The select-all state is read back from the label text, so the label itself is
                // the state and must only be set to these two strings.
                if (binding.selectAllTv.text == AppUtils.getString(R.string.select_all)) {
                    //全选
                    binding.selectAllTv.text = AppUtils.getString(R.string.cancle_select_all)
                    // Selecting all counts the whole list, so with 5 entries the label is
                    // delete_num formatted with 5.
                    binding.deleteTv.text = String.format(AppUtils.getString(R.string.delete_num), historyAdapter.data.size)
                    binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
                    for (d in historyAdapter.data)
                        d.isSelect = true
                } else {
                    //取消全选
                    binding.deleteTv.text = AppUtils.getString(R.string.delete)
                    binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
                    binding.selectAllTv.text = AppUtils.getString(R.string.select_all)
                    for (d in historyAdapter.data)
                        d.isSelect = false
                }
                historyAdapter.notifyDataSetChanged()
            }

            binding.deleteTv -> {
                //确认删除选中内容？
                delete()
            }

            else -> {
                //编辑、取消
                if (historyAdapter.data.size == 0) {
                    // With an empty list, edit mode cannot be entered.
                    return
                }
                // Each toggle, in either direction, clears every selection and resets both bottom
                // labels.
                historyAdapter.setEditMode(!historyAdapter.isEditMode())
                for (d in historyAdapter.data)
                    d.isSelect = false

                binding.selectAllTv.text = AppUtils.getString(R.string.select_all)
                binding.deleteTv.text = AppUtils.getString(R.string.delete)
                binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
                historyAdapter.notifyDataSetChanged()
                val text = if (historyAdapter.isEditMode()) {
                    binding.bottomInfoLl.visibility = View.VISIBLE
                    AppUtils.getString(R.string.cancel)
                } else {
                    binding.bottomInfoLl.visibility = View.GONE
                    AppUtils.getString(R.string.edit)
                }
                if (!TextUtils.isEmpty(text)) {
                    binding.header.setMenuText(text)
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.header.setOnEditClickListener(this)
        binding.deleteTv.setOnClickListener(this)
        binding.selectAllTv.setOnClickListener(this)
        // Child clicks only toggle the selection and never navigate.
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            val his = historyAdapter.data[position]
            toggleItemSelection(his)
            historyAdapter.notifyItemChanged(position)
        }

        // Selection toggles on every tap. The detail screen opens only when the bottom bar is
        // hidden, that is, outside edit mode.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            //选中
            val his = historyAdapter.data[position]
            toggleItemSelection(his)
            historyAdapter.notifyItemChanged(position)

            if (binding.bottomInfoLl.visibility != View.VISIBLE) {
                val video = historyAdapter.data[position]
                VideoDetailActivity.start(this@WatchingActivity, video.videoId)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val watchingList = intent?.getParcelableArrayListExtra<CommonModel>("watching")
        // A missing extra triggers a fetch behind the loading view. A present list, even an empty
        // one, is shown directly.
        if (watchingList == null) {
            binding.loadingView.showLoading()
            loadWatchingList()
        } else {
            historyAdapter.setList(toHistoryEntities(watchingList))
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.watchingRecycler.layoutManager = LinearLayoutManager(this)
        binding.watchingRecycler.setHasFixedSize(true)
        binding.watchingRecycler.adapter = historyAdapter
    }

    private fun toggleItemSelection(his: HistoryEntity) {
        his.isSelect = !his.isSelect
        val selectNum = historyAdapter.data.filter { it.isSelect }.size
        // For example, with 3 entries, 2 selected gives delete_num with 2 and the select_all
        // label, while 3 selected gives cancle_select_all. With an empty list, 0 >= 0 takes this
        // branch.
        if (selectNum >= historyAdapter.data.size) {
            //全部选中
            binding.selectAllTv.text = AppUtils.getString(R.string.cancle_select_all)
            binding.deleteTv.text = String.format(AppUtils.getString(R.string.delete_num), selectNum)
            binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
        } else {
            if (selectNum > 0) {
                binding.deleteTv.text = String.format(AppUtils.getString(R.string.delete_num), selectNum)
                binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            } else {
                binding.deleteTv.text = AppUtils.getString(R.string.delete)
                binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            }
            binding.selectAllTv.text = AppUtils.getString(R.string.select_all)
        }
    }


    private fun toHistoryEntities(watchingList: ArrayList<CommonModel>): ArrayList<HistoryEntity> {
        val hists = ArrayList<HistoryEntity>()
        for (wa in watchingList) {
            // Reuses the stored history row for this video id, or a new entity for the video otherwise.
            // This runs one lookup per item on the calling thread.
            val his = NoteRoomUtils.getDatabase().searchHistoryDao().findByVideoId(wa.id) ?: HistoryEntity().apply { videoId = wa.id; name = wa.name; pic = wa.pic }
            // A null theLastEpisode counts as 0, so newEpisode is true only for a watching item
            // whose last episode is above 0.
            his.newEpisode = (wa.isWatching && (wa.theLastEpisode ?: 0) > 0)
            hists.add(his)
        }
        return hists
    }


    override fun onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen. isSelect flags and
        // the bottom labels are not reset here; the next edit toggle in onClick clears them.
        if (historyAdapter.isEditMode()) {
            //删除模式重置所有状态
            historyAdapter.setEditMode(false)
            historyAdapter.notifyDataSetChanged()
            binding.bottomInfoLl.visibility = View.GONE
            binding.header.setMenuText(AppUtils.getString(R.string.edit))
            return
        }
        super.onBackPressed()
    }

    private fun delete() {
        // Nothing is removed until the confirm button runs onDeleteConfirmed.
        showErrorDialog(
                "您确认删除选中的内容吗？",
                getString(R.string.confirm), { v -> onDeleteConfirmed(v) },
                getString(R.string.cancel), { v -> onDeleteCancelled(v) })
    }

    private fun onDeleteCancelled(v: View) {
        dismissMessageDialog()
    }

    private fun onDeleteConfirmed(v: View) {
        dismissMessageDialog()
        // Selected entries are collected first and removed afterwards, so the adapter list is not
        // changed while it is being iterated.
        val delete = ArrayList<HistoryEntity>()
        for (data in historyAdapter.data) {
            if (data.isSelect) {
                delete.add(data)
            }
        }

        // The adapter's backing list is mutated directly, so notifyDataSetChanged below is needed
        // to redraw.
        historyAdapter.data.removeAll(delete)
        for (d in delete) {
            NoteRoomUtils.getDatabase().noticeDetailDao().delete(d.videoId)
        }
        historyAdapter.notifyDataSetChanged()
        // Every selected entry has just been removed, so this count is normally 0.
        binding.deleteTv.text = String.format(AppUtils.getString(R.string.delete_num), historyAdapter.data.count { it.isSelect })
        // When the list becomes empty, the edit UI is hidden and the empty message is shown; the
        // adapter's edit flag itself is left as it is.
        if (historyAdapter.data.isEmpty()) {
            binding.bottomInfoLl.visibility = View.GONE
            binding.header.setMenuText(getString(R.string.edit))
            binding.loadingView.showEmptyMessage("暂无追剧片单！")
        }
    }

    private fun loadWatchingList() {
        viewModel.fetchWatchingList({
            // Both callbacks drop their result once the activity is gone, so no views are touched
            // after it ends.
            if (isActivityGone()) {
                return@fetchWatchingList
            }
            binding.loadingView.hideLoading()
            historyAdapter.setList(toHistoryEntities(it))
        }, {
            if (isActivityGone()) {
                return@fetchWatchingList
            }
            binding.loadingView.hideLoading()
            // A failed fetch is shown as the empty-list message rather than as an error.
            binding.loadingView.showEmptyMessage("您还尚未进行追剧！")
        })
    }

    /**
     * Returns the root of the lazily inflated binding, which makes this the first access that
     * inflates the layout.
     */
    override fun getContentView(): View {
        return binding.root
    }
}

// HistoryAdapter's editMode and HistoryEntity's isNewEpisode under the names this screen uses
private fun HistoryAdapter.isEditMode() = editMode

private fun HistoryAdapter.setEditMode(mode: Boolean) {
    editMode = mode
}

/**
 * Private top-level extension, visible only inside this file.
 */
private var HistoryEntity.newEpisode: Boolean
    get() = isNewEpisode
    set(value) {
        isNewEpisode = value
    }
