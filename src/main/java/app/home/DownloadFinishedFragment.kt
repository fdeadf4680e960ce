/*
 * Shows finished downloads as one row per video, each row summing the episode count and total
 * size, and lets the user select rows and delete them. The list is cleared and reloaded through
 * DownloadViewModel on every resume, and EventBus events add finished downloads to it in between.
 * The fragment registers on EventBus in initData and unregisters in onDestroy. An edit-mode flag
 * on the adapter, switched by DownloadActionModel events, decides whether a tap toggles selection
 * or opens the episode list. updateSelectionUi keeps the select-all and delete labels in step with
 * the selection.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentDownloadFinishedBinding
import app.download.DownloadHelper
import app.download.db.DownloadTask
import app.m3u8.DownloadListEvent
import app.util.AppPrefs
import app.util.AppUtils
import app.video.detail.DownloadViewModel
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.DownloadEpisodeListActivity
import com.solbelio.note.R
import com.solbelio.note.adapter.DownloadAlbumAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.model.DownloadActionModel
import com.solbelio.note.tools.WrapLinearLayoutManager
import dialog.CommonDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已下载的视频专辑Fragment
 */
class DownloadFinishedFragment : BaseFragment() {

    private lateinit var binding: FragmentDownloadFinishedBinding
    /**
     * Rows are DownloadEntity objects used as album summaries, with albumCount and
     * albumTotalLength as the running totals.
     */
    private val adapter by lazy { DownloadAlbumAdapter(arrayListOf()) }
    private val viewModel by lazy { getViewModel(DownloadViewModel::class.java) }
    /**
     * Created on the first delete click and reused after that; it is dismissed in onStop.
     */
    private var deleteDialog: CommonDialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // initData running again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        // 初始化
        binding.recyclerFinish.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.recyclerFinish.setHasFixedSize(true)
        binding.recyclerFinish.adapter = adapter
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentDownloadFinishedBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Every selection is cleared whether edit mode turns on or off, so the buttons go back to
     * plain "delete" and "select all" with no count.
     */
    private fun setEditMode(editMode: Boolean) {
        adapter.isEditMode = editMode
        adapter.data.forEach { it.isSelected = false }
        adapter.notifyDataSetChanged()
        binding.btnDelete.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
        binding.btnDelete.text = String.format(AppUtils.getString2(R.string.delete))
        binding.btnAll.text = getString(R.string.select_all)
        binding.editLayout.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (adapter.isEditMode) {
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
                updateSelectionUi()
            } else {
                val intent = Intent(requireContext(), DownloadEpisodeListActivity::class.java)
                intent.putExtra("videoId", item.videoId)
                intent.putExtra("videoName", item.videoName)
                startActivity(intent)
            }
        }
        binding.btnAll.setOnClickListener {
            val selectedCount = adapter.data.count { it.isSelected }
            // Toggles between all and none: with 3 rows and 2 selected, selectAll is true and all
            // 3 become selected; with 3 of 3 selected, all are cleared.
            val selectAll = selectedCount != adapter.data.size
            adapter.data.forEach { it.isSelected = selectAll }
            adapter.notifyDataSetChanged()
            updateSelectionUi()
        }
        binding.btnDelete.setOnClickListener {
            if (isFragmentInvalid()) return@setOnClickListener
            // Only an empty list stops the dialog; with rows but no selection, confirming removes
            // nothing.
            if (adapter.data.isEmpty()) return@setOnClickListener
            if (deleteDialog == null) {
                deleteDialog = CommonDialog(requireActivity())
            }
            deleteDialog?.setMessage("您确认删除选中的缓存内容吗？",
                getString(R.string.confirm),
                {
                    // filter builds a separate list first, so adapter.remove can shrink
                    // adapter.data without disturbing this loop.
                    adapter.data.filter { it.isSelected }.forEach {
                        adapter.remove(it)
                        // The downloadType2 preference picks the delete path: the view model
                        // removes the database row and data, otherwise the download is deleted by
                        // its URL.
                        if (AppPrefs.getLazyInstance().downloadType2) {
                            viewModel.deleteDbAndData(it)
                        } else {
                            DownloadHelper.deleteByUrl(it.downloadUrl)
                        }
                    }
                    updateSelectionUi()
                    // updateSelectionUi returns early on an empty list, so this branch leaves edit
                    // mode, shows the empty message and resets the host activity's edit toggle;
                    // the cast needs the host to be DownloadDetailActivity.
                    if (adapter.data.isEmpty()) {
                        binding.editLayout.visibility = View.GONE
                        adapter.isEditMode = false
                        binding.loadingView.showLoading(getString(R.string.dl_no_downloaded))
                        (requireActivity() as DownloadDetailActivity).resetEditStatus()
                    }
                    deleteDialog?.dismiss()
                },
                getString(R.string.cancel),
                {
                    deleteDialog?.dismiss()
                })
            deleteDialog?.show()
        }
    }

    /**
     * No selection gives the dark plain "delete" label; any selection gives the light colour with
     * the count; selecting every row switches the other button to "cancel select all".
     */
    private fun updateSelectionUi() {
        if (adapter.data.isEmpty()) return
        val selectedCount = adapter.data.count { it.isSelected }
        if (selectedCount != 0) {
            if (selectedCount >= adapter.data.size) {
                binding.btnAll.text = getString(R.string.cancel_select_all)
            } else {
                binding.btnAll.text = getString(R.string.select_all)
            }
            binding.btnDelete.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            binding.btnDelete.text = String.format(AppUtils.getString2(R.string.delete_num), selectedCount)
        } else {
            binding.btnDelete.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            binding.btnDelete.text = String.format(AppUtils.getString2(R.string.delete))
            binding.btnAll.text = getString(R.string.select_all)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadAction(actionModel: DownloadActionModel) {
        // Events with any other currentItem are ignored, and on an empty list neither the activity
        // toggle nor edit mode changes.
        if (actionModel.currentItem != 1) return
        if (adapter.data.isEmpty()) return
        (requireActivity() as DownloadDetailActivity).toggleEditStatus()
        setEditMode(actionModel.isShowEditStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadListEvent) {
        if (isFragmentInvalid()) return
        // 数据不为null时，直接增加
        val downloadList = event.downloads
        // Only the first element of the event's list is used. With no data and an empty list, the
        // DAO is read directly on the main thread and only its first row is tried.
        if (!downloadList.isNullOrEmpty()) {
            addDownloadedEntity(downloadList[0])
        } else if (adapter.data.isEmpty()) {
            // 数据为null时，查询下数据看下是否能获取完成的
            val list = NoteRoomUtils.getInstance().downloadDao().getAll()
            if (!list.isNullOrEmpty()) {
                addDownloadedEntity(list[0])
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadTask) {
        if (isFragmentInvalid()) return
        // Tasks that toEntity cannot convert give null and are dropped.
        val downloadEntity = DownloadViewModel.toEntity(event) ?: return
        addDownloadedEntity(downloadEntity)
    }

    private fun addDownloadedEntity(entity: DownloadEntity) {
        if (isFragmentInvalid()) return
        // Entities in any state other than 4 are not counted.
        if (entity.state != 4) return
        // 获取Adapter的位置
        val position = adapter.data.indexOfFirst { it.videoId == entity.videoId }
        if (position == -1) {
            entity.albumTotalLength = entity.contentLength
            entity.albumCount = 1
            adapter.addData(entity)
        } else {
            adapter.data[position].run {
                this.albumTotalLength += entity.contentLength
                this.albumCount += 1
                adapter.notifyItemChanged(position)
            }
        }
        // At least one row now exists, so the empty or progress view is hidden.
        binding.loadingView.hideAll()
    }

    override fun onResume() {
        super.onResume()
        binding.loadingView.showProgress()
        // Emptying the list first means events that arrive before the reply add to a blank list,
        // which setList then replaces.
        adapter.setList(ArrayList())
        // 加载数据
        viewModel.getAlbumList({
            // Both callbacks check isFragmentInvalid because the load may finish after the
            // fragment is gone.
            if (!isFragmentInvalid()) {
                binding.loadingView.hideAll()
                adapter.setList(it)
            }
        }, {
            if (!isFragmentInvalid()) {
                binding.loadingView.hideAll()
                binding.loadingView.showLoading(getString(R.string.dl_no_downloaded))
            }
        })
    }

    /**
     * Public so the host can re-sync the edit panel with the adapter's current mode.
     */
    fun updateEditVisibility() {
        binding.editLayout.visibility = if (adapter.isEditMode) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here keeps the dialog from staying open while the fragment is stopped.
        deleteDialog?.dismiss()
    }

}

/**
 * A file-private alias that reads and writes the adapter's editMode.
 */
private var DownloadAlbumAdapter.isEditMode: Boolean
    get() = editMode
    set(value) {
        editMode = value
    }
