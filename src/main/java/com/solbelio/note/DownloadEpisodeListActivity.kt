/*
 * Shows the finished downloads of one video, loaded by the video id from the launching intent and
 * reloaded through the view model on every resume. Tapping an item opens the player at that list
 * position, but in edit mode the tap toggles that item's selection flag instead. Edit mode,
 * select-all and delete all read and write the isSelected flags on the adapter's own entity list.
 * refreshSelectionState turns the current count of flagged items into the button labels. Delete
 * copies the flagged entities into a separate list first, so the confirm callback removes a fixed
 * set from the adapter.
 */
package com.solbelio.note

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import app.binding.DownloadEpisodeListBinding
import app.download.DownloadHelper
import app.m3u8.DownloadStorage
import app.util.AppPrefs
import app.util.AppUtils
import app.video.detail.DownloadViewModel
import com.solbelio.note.adapter.DownloadFinishedAdapter
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.tools.WrapLinearLayoutManager
import com.solbelio.note.widget.HeaderView

class DownloadEpisodeListActivity : BaseActivity() {

    /**
     * Zero until initListeners reads the intent extra; a missing extra also leaves it zero.
     */
    private var videoId: Long = 0
    private val episodes by lazy { arrayListOf<DownloadEntity>() }
    private val adapter by lazy { DownloadFinishedAdapter(arrayListOf()) }
    private val viewModel by lazy { getViewModel(DownloadViewModel::class.java) }
    private val binding by lazy { DownloadEpisodeListBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Alias for episodes, so clearing or filling one changes the other.
     */
    private val selectedEntities: ArrayList<DownloadEntity> get() = episodes
    private val episodeAdapter: DownloadFinishedAdapter get() = adapter

    override fun initViews() {
        super.initViews()
        binding.header.setOnEditClickListener { 
            onEditClick()
        }
        episodeAdapter.setOnItemClickListener { _, _, position -> 
            onItemClick(position)
        }
        binding.btnAll.setOnClickListener { 
            toggleSelectAll()
        }
        binding.btnDelete.setOnClickListener { 
            onDeleteClick()
        }
        
    }

    override fun initData(intent: Bundle?) {}

    override fun initListeners() {
        super.initListeners()
        // 获取数据
        videoId = intent?.getLongExtra("videoId",0)?:0
        binding.header.setTitle(intent?.getStringExtra("videoName")?:"")
        binding.recyclerEpisodeList.apply {
            layoutManager = WrapLinearLayoutManager(this@DownloadEpisodeListActivity)
            setHasFixedSize(true)
            adapter = episodeAdapter
        }
    }

    override fun onBackPressed() {
        if (episodeAdapter.editMode) {
            setEditMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.loadingView.showProgress()
        // The first lambda receives the loaded list and the second shows the empty message. Both
        // return early once the activity is gone, so views are not touched after teardown.
        viewModel.getDownloadFinishEpisodeList(videoId, {
            if (isActivityGone()) return@getDownloadFinishEpisodeList
            binding.loadingView.hideAll()
            episodeAdapter.setList(it)
        }, {
            if (isActivityGone()) return@getDownloadFinishEpisodeList
            binding.loadingView.hideAll()
            binding.loadingView.showLoading(getString(R.string.dl_no_downloaded))
        })
    }

    private fun onItemClick(position: Int) {
        // position indexes the adapter's current data, which deletions shrink, so the entity is
        // looked up fresh on each click.
        val entity = episodeAdapter.data[position]
        if (episodeAdapter.editMode) {
            entity.isSelected = !entity.isSelected
            episodeAdapter.notifyItemChanged(position)
            refreshSelectionState()
        } else {
            startActivity(Intent(this, DownloadPlayerActivity::class.java).apply {
                putExtra("videoId", entity.videoId)
                // The adapter position is passed as the index, not an id, so it follows the order
                // of this list.
                putExtra("AROUTER_KEY_DOWNLOAD_INDEX", position)
            })
        }
    }

    /**
     * Entering or leaving edit mode always clears every selection, so the buttons are set straight
     * to the zero-selection labels here instead of going through refreshSelectionState.
     */
    private fun setEditMode(editMode: Boolean) {
        episodeAdapter.editMode = editMode
        episodeAdapter.data.forEach {
            it.isSelected = false
        }
        episodeAdapter.notifyDataSetChanged()
        binding.btnDelete.setTextColor(AppUtils.getColorRes( R.color.color_text_dark))
        binding.btnDelete.text = String.format(AppUtils.getString2(R.string.delete))
        binding.btnAll.text = getString(R.string.select_all)

        binding.editLayout.visibility = if (editMode) View.VISIBLE else View.GONE
        binding.header.menuText = getString(if (editMode) R.string.complete else R.string.edit)
    }

    private fun refreshSelectionState() {
        // With no items there is nothing to count, and the labels stay as they were.
        if (episodeAdapter.data.isEmpty()) return
        val num = episodeAdapter.data.count { it.isSelected }
        if (num == 0) {
            binding.btnDelete.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            binding.btnDelete.text = String.format(AppUtils.getString2(R.string.delete))
            binding.btnAll.text = getString(R.string.select_all)
        } else {
            // Example: with 3 items and 2 selected, notAll is true, so the button still offers
            // select all and delete shows the count 2. With 3 of 3 selected, the button offers
            // cancel.
            val notAll = num < episodeAdapter.data.size
            binding.btnAll.text = if (notAll) {
                getString(R.string.select_all)
            } else {
                getString(R.string.cancel_select_all)
            }
            binding.btnDelete.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            binding.btnDelete.text = String.format(AppUtils.getString2(R.string.delete_num),num)
        }
    }

    private fun toggleSelectAll() {
        val num = episodeAdapter.data.count { it.isSelected }
        // If every item is already selected, all flags are cleared; any partial selection,
        // including none, selects every item.
        if (num == episodeAdapter.data.size) {
            episodeAdapter.data.forEach {
                it.isSelected = false
            }
        } else {
            episodeAdapter.data.forEach {
                it.isSelected = true
            }
        }
        episodeAdapter.notifyDataSetChanged()
        refreshSelectionState()
    }

    private fun onEditClick() {
        // The header label acts as the mode state: if it reads edit, edit mode is entered,
        // otherwise it is left.
        setEditMode(binding.header.menuText == getString(R.string.edit))
    }

    private fun onDeleteClick() {
        if (isActivityGone()) return
        if (episodeAdapter.data.isEmpty()) return
        val list = episodeAdapter.data.filter { it.isSelected }
        if (list.isEmpty()) return
        // Copied so the confirm callback acts on exactly the items flagged when the dialog opened.
        selectedEntities.clear()
        selectedEntities.addAll(list)
        showErrorDialog("您确认删除选中的缓存内容吗？", getString(R.string.confirm), { _ ->
                // 删除缓存
                if (AppPrefs.instance.getParseWebView()) {
                    DownloadStorage.delete(selectedEntities)
                } else {
                    for (entity in selectedEntities) {
                        DownloadHelper.enqueue(entity.downloadUrl)
                    }
                }
                // 删除列表
                selectedEntities.forEach {
                    episodeAdapter.remove(it)
                }
                refreshSelectionState()
                // After the last item goes, edit mode is left by hand and the same empty message
                // as onResume's second callback is shown.
                if (episodeAdapter.data.isEmpty()) {
                    binding.editLayout.visibility = View.GONE
                    episodeAdapter.editMode = false
                    binding.loadingView.showLoading(getString(R.string.dl_no_downloaded))
                    binding.header.menuText = getString(R.string.edit)
                }
                dismissMessageDialog()
            },
            getString(R.string.cancel), { dismissMessageDialog() })
    }

}

/**
 * Lets the header's menu label be read and assigned as a property, which onEditClick relies on as
 * the edit-mode state.
 */
private var HeaderView.menuText: String
    get() = getMenuText()
    set(value) = setMenuText(value)
