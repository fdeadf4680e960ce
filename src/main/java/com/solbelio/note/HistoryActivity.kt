/*
 * Shows the saved watch history in a list and lets the user select entries and delete them. The
 * view model loads the entries into HistoryAdapter. The header's edit menu switches the adapter
 * into edit mode and shows the bottom bar holding select-all and delete. Selection is kept on each
 * HistoryEntity's isSelect flag, and the bar's labels are rebuilt from those flags after each
 * change. A confirmed delete removes the selected entries both from the adapter's list and through
 * the Room DAO.
 */
package com.solbelio.note

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.adapter.HistoryAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.HistoryEntity
import app.binding.ActivityFavoriteBinding
import app.util.AppUtils
import app.video.detail.HistoryViewModel

class HistoryActivity : BaseActivity(), View.OnClickListener {
  /**
   * Built through HistoryAdapterFactory, which serves as the lazy initializer, so the adapter
   * starts with an empty list until initData fills it.
   */
  private val adapter: HistoryAdapter by lazy(HistoryAdapterFactory)
  private val viewModel: HistoryViewModel by lazy { getViewModel(HistoryViewModel::class.java) }
  private val binding: ActivityFavoriteBinding by lazy {
    ActivityFavoriteBinding.inflate(LayoutInflater.from(this))
  }

  override fun getContentView(): View {
    return binding.root
  }

  override fun initViews() {
    super.initViews()
    binding.headView.setOnEditClickListener(this)
    binding.deleteTv.setOnClickListener(this)
    binding.selectAllTv.setOnClickListener(this)
    // Child-view clicks only flip the entry's selection and redraw that one row.
    adapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
      updateSelect(adapter.data[position])
      adapter.notifyItemChanged(position)
    }

    adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
      updateSelect(adapter.data[position])
      adapter.notifyItemChanged(position)
      // Outside edit mode a click opens the video
      if (binding.bottomInfoLl.visibility != View.VISIBLE) {
        VideoDetailActivity.start(
          this@HistoryActivity,
          adapter.data[position].videoId,
        )
      }
    }
  }

  override fun initData(savedInstanceState: Bundle?) {
    binding.loadingView.showProgress()
    // Both callbacks return early once the activity is gone, so a late result never touches views
    // that have been torn down.
    viewModel.getHistory({ list: List<HistoryEntity> ->
      if (isActivityGone()) {
        return@getHistory
      }
      binding.loadingView.hideAll()
      adapter.setList(list)
    }, { _: String ->
      if (isActivityGone()) {
        return@getHistory
      }
      binding.loadingView.hideAll()
      binding.loadingView.showLoading(getString(R.string.no_history_list))
      // With no history, the edit menu is hidden so edit mode cannot be entered.
      binding.headView.hideMenu()
    })
  }

  override fun initListeners() {
    super.initListeners()
    binding.headView.setTitle(getString(R.string.history))
    binding.recyclerHistory.layoutManager = LinearLayoutManager(this)
    binding.recyclerHistory.setHasFixedSize(true)
    binding.recyclerHistory.adapter = adapter
  }

  override fun onBackPressed() {
    // Back first leaves edit mode, and only closes the screen when edit mode is already off.
    if (adapter.isEditMode()) {
      adapter.setEditMode(false)
      adapter.notifyDataSetChanged()
      binding.bottomInfoLl.visibility = View.GONE
      binding.headView.setMenuText(AppUtils.getString2(R.string.edit))
    } else {
      super.onBackPressed()
    }
  }

  override fun onClick(v: View?) {
    // Any view other than the two bottom-bar buttons is taken to be the header's edit menu; a null
    // view throws here.
    if (v!! === binding.selectAllTv) {
      selectOrDeselectAll()
    } else if (v === binding.deleteTv) {
      delete()
    } else {
      editOrCancel()
    }
  }

  /**
   * Flips one entry, then recounts the selected entries across the whole list to set the labels.
   * With 5 entries: 5 selected gives the cancel-all label and a count of 5, 2 selected gives a
   * count of 2 with the select-all label, and 0 selected gives the plain delete text in the dark
   * color.
   */
  private fun updateSelect(entity: HistoryEntity) {
    entity.isSelect = !entity.isSelect
    var count = 0
    for (historyEntity in adapter.data) {
      if (historyEntity.isSelect) {
        count++
      }
    }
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

  private fun selectOrDeselectAll() {
    // The current label text acts as the select state, so this branch depends on updateSelect and
    // editOrCancel keeping that label in step with the flags.
    val s = binding.selectAllTv.text
    if (s == AppUtils.getString2(R.string.select_all)) {
      binding.selectAllTv.text = AppUtils.getString2(R.string.cancle_select_all)
      binding.deleteTv.text = String.format(
        AppUtils.getString2(R.string.delete_num),
        adapter.data.size,
      )
      binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
      for (historyEntity in adapter.data) {
        historyEntity.isSelect = true
      }
    } else {
      binding.deleteTv.text = AppUtils.getString2(R.string.delete)
      binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
      binding.selectAllTv.text = AppUtils.getString2(R.string.select_all)
      for (historyEntity in adapter.data) {
        historyEntity.isSelect = false
      }
    }
    adapter.notifyDataSetChanged()
  }

  private fun editOrCancel() {
    // With an empty list there is nothing to edit, so the mode stays as it is.
    if (adapter.data.size == 0) {
      return
    }
    adapter.setEditMode(!adapter.isEditMode())
    // Entering or leaving edit mode always starts with nothing selected.
    for (historyEntity in adapter.data) {
      historyEntity.isSelect = false
    }
    binding.selectAllTv.text = AppUtils.getString2(R.string.select_all)
    binding.deleteTv.text = AppUtils.getString2(R.string.delete)
    binding.deleteTv.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
    adapter.notifyDataSetChanged()
    var text = ""
    if (adapter.isEditMode()) {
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

  private fun delete() {
    // The confirm button routes to deleteSelected and the cancel button only closes the dialog.
    showMessageDialog(
      "您确认删除选中的播放历史记录吗？",
      getString(R.string.confirm),
      { view: View? -> deleteSelected(view) },
      getString(R.string.cancel),
      { view: View? -> dismissDeleteDialog(view) },
    )
  }

  fun deleteSelected(view: View?) {
    dismissMessageDialog()
    val list = adapter.data
    val deleteList: MutableList<HistoryEntity> = ArrayList()
    for (o in list) {
      if (o.isSelect) {
        deleteList.add(o)
      }
    }
    // removeAll matches by equality, so this drops every entry gathered above from the list the
    // adapter shows.
    adapter.data.removeAll(deleteList)
    NoteRoomUtils.getInstance().searchHistoryDao().delete(deleteList)
    adapter.notifyDataSetChanged()
    // Every selected entry was just removed, so this count always comes out 0 and the button shows
    // a count of zero.
    var count = 0
    for (historyEntity in adapter.data) {
      if (historyEntity.isSelect) {
        count++
      }
    }
    binding.deleteTv.text = String.format(AppUtils.getString2(R.string.delete_num), count)
    // Once the last entry is gone, the screen leaves edit mode and shows the empty-history
    // message.
    if (adapter.data.isEmpty()) {
      binding.bottomInfoLl.visibility = View.GONE
      binding.headView.setMenuText(getString(R.string.edit))
      adapter.setEditMode(false)
      binding.loadingView.showLoading(getString(R.string.no_history_list))
    }
  }

  fun dismissDeleteDialog(view: View?) {
    dismissMessageDialog()
  }

  /**
   * An object that implements the function type, so it can be passed straight to lazy as the
   * initializer.
   */
  private object HistoryAdapterFactory : () -> HistoryAdapter {
    override fun invoke(): HistoryAdapter {
      return (HistoryAdapter(ArrayList()))
    }
  }
}

// HistoryAdapter's editMode read and set through the accessor names this screen uses
private fun HistoryAdapter.isEditMode() = editMode

/**
 * Only stores the flag; callers must call notifyDataSetChanged themselves for the rows to redraw.
 */
private fun HistoryAdapter.setEditMode(mode: Boolean) {
  editMode = mode
}
