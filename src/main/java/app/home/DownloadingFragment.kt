/*
 * Shows the unfinished downloads in a RecyclerView and lets the user start, pause, re-resolve or
 * delete them. Download actions branch on AppPrefs.instance.downloadType2, going either to
 * DownloadStorage or to DownloadHelper. The list is reloaded from DownloadViewModel on every
 * onResume. EventBus progress events (DownloadEvent and DownloadTask) then patch rows in place, or
 * drop rows whose state is 4. Edit mode is switched by DownloadActionModel events; in edit mode,
 * taps flip each row's isSelected flag, and the select-all and delete buttons read those flags.
 */
package app.home

import listener.NoDoubleClickListener
import analysis.AnalysisVideoTools
import analysis.ParseListener
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import app.binding.FragmentDownloadingBinding
import app.download.DownloadHelper
import app.download.db.DownloadTask
import app.m3u8.DownloadListEvent as DownloadEvent
import app.m3u8.DownloadStorage
import storage.DownloadDbHelper as UserSession
import app.util.AppPrefs
import app.util.AppUtils
import app.util.NetworkSecurity
import app.util.ObjectSink
import app.util.ToastHelper
import app.video.detail.DownloadViewModel
import timer.CountdownHandle
import com.blankj.utilcode.util.NetworkUtils
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
import com.solbelio.note.adapter.DlRunningAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.model.DownloadActionModel
import com.solbelio.note.tools.WrapLinearLayoutManager
import dialog.CommonDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadingFragment : BaseFragment() {

    /**
     * Assigned only in inflateContentView, so that must run before initView, initListeners or any
     * event handler touches the views.
     */
    lateinit var binding: FragmentDownloadingBinding

    /**
     * Snapshot of the rows that were selected when delete was tapped; it is cleared and refilled
     * on each tap, and the confirm callback reads this list instead of re-filtering the adapter.
     */
    private val selectedEntities by lazy {
        arrayListOf<DownloadEntity>()  // 需要删除的数据集合
    }
    /**
     * Starts empty and is filled by setList in loadDownloadList; the event handlers then mutate
     * its DownloadEntity objects in place and notify by position.
     */
    private val runningAdapter by lazy {
        DlRunningAdapter(arrayListOf())
    }

    // 使用懒加载方式创建 DownloadViewModel
    private val viewModel: DownloadViewModel by lazy {
        getViewModel(DownloadViewModel::class.java)
    }

    /**
     * Built once on the first delete tap and reused; its message and both callbacks are set again
     * before every show.
     */
    private var confirmDialog: CommonDialog? = null
    private var disposable: CountdownHandle? = null

    /**
     * The isRegistered check keeps a repeated initData from registering twice, which EventBus
     * rejects with an exception.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        val linearLayoutManager = WrapLinearLayoutManager(requireContext())
        binding.runningRecycler.layoutManager = linearLayoutManager
        binding.runningRecycler.adapter = runningAdapter
        // With no item animator, the many notifyItemChanged calls from progress events redraw rows
        // without running change animations.
        binding.runningRecycler.itemAnimator = null
    }

    override fun inflateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentDownloadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sets the mode to the given value rather than flipping it, clears every row's selection, and
     * resets both buttons to the same zero-selection labels that updateSelectionState shows when
     * the count is 0.
     */
    private fun setEditMode(editStatus: Boolean) {
        runningAdapter.editMode = editStatus
        for (item in runningAdapter.data) {
            item.isSelected = false
        }
        runningAdapter.notifyDataSetChanged()
        binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
        binding.deleteButton.text = String.format(AppUtils.getString2(R.string.delete))
        binding.allButton.text = getString(R.string.select_all)
        binding.editLayout.run {
            if (editStatus) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
    override fun initListeners() {
        // In edit mode a tap only flips that row's selection; otherwise it must first pass the
        // mobile-network gates described below before any download call is made.
        runningAdapter.setOnItemClickListener { adapter, view, position ->
            if (runningAdapter.editMode) {
                val entity = runningAdapter.data[position]
                entity.isSelected = !entity.isSelected
                runningAdapter.notifyItemChanged(position)
                updateSelectionState()  // 更新选中状态
            } else{
                // Taps are blocked by one of two gates. With downloadType2, the gate is a mobile
                // restriction for a user who is not logged in. Otherwise, it is NetworkUtils.isMobileData() returning
                // true while DownloadHelper reports busy.
                var needReturn = false
                if (AppPrefs.instance.downloadType2) {
                    if (NetworkSecurity.isMobileRestricted() &&
                        !UserSession.instance.isLoggedIn){
                        showMobileDownloadTips()
                        needReturn = true
                    }
                } else {
                    if (NetworkUtils.isMobileData() && DownloadHelper.isBusy()) {
                        needReturn = true
                        showMobileDownloadTips()
                    }
                }
                if (needReturn) {
                    return@setOnItemClickListener

                }
                val entity = runningAdapter.data[position]
                // Rows in state 5 are not restarted directly: their address is resolved again
                // through resolveAndDownload, which may replace the row with a new one.
                if (entity.state == 5) {
                    resolveAndDownload(entity)
                    return@setOnItemClickListener
                }
                // With downloadType2 the entity is handed to DownloadStorage.startDownload;
                // otherwise cancelTask is called if DownloadHelper already holds a task for this
                // url, and pauseTask if it does not.
                if (AppPrefs.instance.downloadType2) {
                    DownloadStorage.startDownload(entity)
                } else {
                    if (DownloadHelper.hasTask(entity.downloadUrl)) {
                        DownloadHelper.cancelTask(entity.downloadUrl)
                    } else {
                        DownloadHelper.pauseTask(entity.downloadUrl)
                    }
                }
            }
        }
        binding.allButton.setOnClickListener {
            // Acts as a toggle: if every row is selected, all are cleared, otherwise all are
            // selected. With 3 rows and 2 selected, all 3 become selected; with 3 of 3, all become
            // unselected. An empty list gives 0 == 0 and takes the clearing branch, which changes
            // nothing.
            val selectedCount = runningAdapter.data.count { it.isSelected }
            if (selectedCount == runningAdapter.data.size) {
                for (entity in runningAdapter.data) {
                    entity.isSelected = false
                }
            } else {
                for (entity in runningAdapter.data) {
                    entity.isSelected = true
                }
            }
            runningAdapter.notifyDataSetChanged()
            updateSelectionState()
        }
        binding.deleteButton.setOnClickListener(View.OnClickListener {
            // The delete button does nothing unless the fragment is usable, the list is non-empty
            // and at least one row is selected; only then is the confirmation dialog shown.
            if (isFragmentInvalid()) {
                return@OnClickListener
            }
            if (runningAdapter.data.isEmpty()) {
                return@OnClickListener
            }
            val data = runningAdapter.data.filter {
                it.isSelected
            }
            if (data.isEmpty()) {
                return@OnClickListener
            }
            selectedEntities.clear()
            selectedEntities.addAll(data)
            if (confirmDialog == null) {
                confirmDialog = CommonDialog(requireActivity())
            }
            confirmDialog?.setMessage("您确认删除选中的缓存内容吗？", getString(R.string.confirm), {
                // On confirm, the selected rows are passed to DownloadStorage.deleteEntities under
                // downloadType2, or each url is passed to DownloadHelper.enqueue otherwise; they
                // are then removed from the adapter either way.
                if (AppPrefs.instance.downloadType2) {
                    DownloadStorage.deleteEntities(selectedEntities)
                } else {
                    for (entity in selectedEntities) {
                        DownloadHelper.enqueue(entity.downloadUrl)
                    }
                }
                for (entity in selectedEntities) {
                    runningAdapter.remove(entity)
                }
                updateSelectionState()
                // 数据为空时，直接退出编辑模式
                if (runningAdapter.data.isEmpty()) {
                    // toggleEditMode flips the current mode, so this leaves edit mode because
                    // deleting happens from within it; the host activity is cast to
                    // DownloadDetailActivity so its own edit state is reset too.
                    toggleEditMode()
                    binding.loadingView.showLoading(getString(R.string.dl_no_download))
                    (requireActivity() as DownloadDetailActivity).resetEditStatus()
                }
                confirmDialog?.dismiss()
            }, getString(R.string.cancel), {
                confirmDialog?.dismiss()
            })
            confirmDialog?.show()
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from other screens, such as
        // SettingActivity opened from the mobile-download tip.
        loadDownloadList()
    }

    override fun onStop() {
        super.onStop()
        // The dialog is dismissed when the page stops but kept for reuse on the next delete.
        confirmDialog?.dismiss()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun updateSelectionState() {
        if (runningAdapter.data.isEmpty()){
            return
        }
        val selectedCount = runningAdapter.data.count { it.isSelected}
        if (selectedCount == 0) {
            binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_dark))
            binding.deleteButton.text = String.format(AppUtils.getString2(R.string.delete))
            binding.allButton.text = getString(R.string.select_all)
        } else {
            binding.allButton.text =
                if (selectedCount >= runningAdapter.data.size) getString(R.string.cancel_select_all) else getString(R.string.select_all)
            binding.deleteButton.setTextColor(AppUtils.getColorRes(R.color.color_text_light))
            binding.deleteButton.text =
                String.format(AppUtils.getString2(R.string.delete_num), selectedCount)
        }
    }

    /**
     * Unlike setEditMode, this leaves each row's isSelected flag untouched and only flips the mode
     * and the visibility of the edit bar.
     */
    private fun toggleEditMode() {
        runningAdapter.editMode = !runningAdapter.editMode
        if (runningAdapter.editMode) {
            binding.editLayout.visibility = View.VISIBLE
        } else {
            binding.editLayout.visibility = View.GONE
        }
        runningAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadDownloadList() {
        binding.loadingView.showProgress()
        Log.e("测试下载", "获取下载列表")
        viewModel.getDownloadingData(success = { downloadTaskList ->
            if (isFragmentInvalid()) {
                return@getDownloadingData
            }
            binding.loadingView.hideAll()
            if (downloadTaskList.isEmpty()){
                binding.loadingView.showLoading(getString(R.string.dl_no_download))
                return@getDownloadingData
            }
            runningAdapter.setList(downloadTaskList)
            binding.loadingView.hideAll()
        }, fail = {
            if (isFragmentInvalid()) {
                return@getDownloadingData
            }
            binding.loadingView.hideAll()
            binding.loadingView.showLoading(getString(R.string.dl_no_download))
        })
    }
    /**
     * Replaces a row with a new download for a freshly resolved url. Under downloadType2 it
     * removes the old entity from DownloadStorage, builds a new DownloadEntity that copies the old
     * metadata, and stores it. Otherwise it deletes the old url from DownloadHelper, submits a
     * DownloadTask with the same metadata, and converts that task back to an entity. In both cases
     * the new row is appended at the end of the adapter.
     */
    private fun recreateEntity(entity: DownloadEntity, downloadUrl: String) {
        if (AppPrefs.instance.downloadType2) {
            DownloadStorage.removeEntity(entity)
            runningAdapter.remove(entity)
            val newEntity  = DownloadEntity(downloadUrl, entity.videoId, entity.episodeIndex,
                entity.episodeName, entity.videoName, entity.category, 0, UserSession.instance.getUserId(), entity.fromUrl).apply {
                ObjectSink.acceptPrimary("downloadUrl -> $downloadUrl")
                sourceId = entity.sourceId
                contentLength = entity.contentLength
                // 得到海报
                image = entity.image
                albumImage = entity.albumImage
            }
            DownloadStorage.addEntity(newEntity)
            runningAdapter.addData(newEntity)
        } else {
            DownloadHelper.deleteByUrl(entity.downloadUrl)
            runningAdapter.remove(entity)
            val downloadTask = DownloadTask(
                downloadUrl = downloadUrl,
                videoName = entity.videoName?:"",
                albumImg = entity.albumImage
            ).apply {
                videoId = entity.videoId
                sourceId = entity.sourceId
                episodeIndex = entity.episodeIndex
                episodeName= entity.episodeName
                category = entity.category
                fromUrl = entity.fromUrl
            }
            DownloadHelper.submitTask(downloadTask)
            // If toEntity returns null, the task has still been submitted, but no row is added to
            // the list.
            DownloadViewModel.toEntity(downloadTask)?.let { e ->
                runningAdapter.addData(e)
            }
        }
    }
    /**
     * Shows the activity's loading dialog and asks AnalysisVideoTools to resolve the episode from
     * its sourceId and fromUrl. The listener dismisses the dialog on every path that reaches the
     * activity, then either recreates the download, shows the mobile tip, or shows a network error
     * toast.
     */
    private fun resolveAndDownload(entity: DownloadEntity) {
        (requireActivity() as BaseActivity).showLoadingDialog()
        AnalysisVideoTools.parseVideo(requireContext(), entity.sourceId, entity.fromUrl, entity.videoName, entity.episodeName, object : ParseListener {
            override fun onSuccess(
                title: String?,
                downloadUrl: String?,
                headers: Map<String, String>?
            ) {
                if (isFragmentInvalid()) {
                    return
                }
                ObjectSink.acceptPrimary("parse -> ******* $downloadUrl")
                if (TextUtils.isEmpty(downloadUrl)) {
                    (requireActivity() as BaseActivity).dismissLoadingDialog()
                    ToastHelper.showToast(AppUtils.getString2(R.string.error_net))
                    return
                }
                (requireActivity() as BaseActivity).dismissLoadingDialog()
                // The downloadUrl!! calls hold because TextUtils.isEmpty is true for null, so
                // reaching this point means the url is non-null and non-empty. This gate checks
                // isMobileRestricted and login regardless of downloadType2.
                if (NetworkSecurity.isMobileRestricted()) {
                    if (UserSession.instance.isLoggedIn) {
                        recreateEntity(entity, downloadUrl!!)
                    } else {
                        showMobileDownloadTips()
                    }
                } else {
                    recreateEntity(entity, downloadUrl!!)
                }
            }

            // When parsing fails, the entity is started as it is by the engine in use.
            override fun onFailure(msg: String?) {
                if (isFragmentInvalid()) {
                    return
                }
                (requireActivity() as BaseActivity).dismissLoadingDialog()
                if (AppPrefs.instance.downloadType2) DownloadStorage.startDownload(entity) else DownloadHelper.pauseTask(entity.downloadUrl)
            }
        })
    }

    /**
     * Shows a two-button error dialog through the hosting BaseActivity. The forward button closes
     * it and opens SettingActivity, where the mobile-network setting lives; the cancel button only
     * closes it.
     */
    private fun showMobileDownloadTips() {
        val activity = requireActivity() as BaseActivity
        activity.showErrorDialog(
            AppUtils.getString2(R.string.phone_download_tips),
            AppUtils.getString2(R.string.forward),
            object : NoDoubleClickListener {
                override fun onNoDoubleClick(v: View?) {
                    super.onNoDoubleClick(v)
                    activity.dismissMessageDialog()
                    // 移动网络设置
                    startActivity(Intent(requireContext(), SettingActivity::class.java))
                }
            },
            AppUtils.getString2(R.string.cancel),
            object : NoDoubleClickListener {
                override fun onNoDoubleClick(v: View?) {
                    super.onNoDoubleClick(v)
                    activity.dismissMessageDialog()
                }
            })
    }

    /**
     * Unregisters from EventBus here to match the registration in initData, so no events are
     * delivered to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        disposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadAction(actionModel: DownloadActionModel) {
        if (actionModel.currentItem != 0) {
            // 不是正在下载的页面
            return
        }
        // With an empty list, only leaving edit mode is acted on (the last row may have finished
        // while editing), so neither the activity nor this page enters edit mode.
        if (runningAdapter.data.isEmpty() && actionModel.isShowEditStatus){
            return
        }
        (requireActivity() as DownloadDetailActivity).toggleEditStatus()
        setEditMode(actionModel.isShowEditStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        if (isFragmentInvalid()) {
            return
        }
        val entities = event.entities
        if (entities == null || entities.isEmpty()) {
            return
        }
        for (entity in entities) {
            val runningEntityIndex = runningAdapter.data.indexOfFirst {
                it.downloadUrl == entity.downloadUrl
            }
            // 不存在下载列表中
            if (runningEntityIndex == -1) {
                continue
            }
            val existingEntity = runningAdapter.data[runningEntityIndex]
            if (entity.state == 4) {
                existingEntity.state = 4
                existingEntity.bytesDownloaded = entity.bytesDownloaded
                existingEntity.contentLength = entity.contentLength
                existingEntity.speed = entity.speed
                existingEntity.percentDownloaded = entity.percentDownloaded
                runningAdapter.remove(existingEntity)
            } else {
                existingEntity.state = entity.state
                existingEntity.bytesDownloaded = entity.bytesDownloaded
                existingEntity.contentLength = entity.contentLength
                existingEntity.speed = entity.speed
                existingEntity.downloadHeight = entity.downloadHeight
                existingEntity.percentDownloaded = entity.percentDownloaded
                runningAdapter.notifyItemChanged(runningEntityIndex)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewDownloadEvent(event: DownloadTask) {
        if (isFragmentInvalid()) {
            return
        }
        val downloadEntity = DownloadViewModel.toEntity(event) ?: return
        val runningEntityIndex = runningAdapter.data.indexOfFirst {
            it.downloadUrl == downloadEntity.downloadUrl
        }
        // 不存在下载列表中
        if (runningEntityIndex == -1) {
            return
        }
        val existingEntity = runningAdapter.data[runningEntityIndex]
        if (downloadEntity.state == 4) {
            existingEntity.state = 4
            // In the state-4 branch, bytesDownloaded is set from contentLength rather than copied:
            // a task at 980 of 1000 bytes is stored as 1000 of 1000 before its row is removed.
            existingEntity.bytesDownloaded = downloadEntity.contentLength
            existingEntity.contentLength = downloadEntity.contentLength
            existingEntity.speed = downloadEntity.speed
            existingEntity.percentDownloaded = downloadEntity.percentDownloaded
            runningAdapter.remove(existingEntity)
        } else {
            existingEntity.state = downloadEntity.state
            existingEntity.bytesDownloaded = downloadEntity.bytesDownloaded
            existingEntity.contentLength = downloadEntity.contentLength
            existingEntity.speed = downloadEntity.speed
            existingEntity.downloadHeight = downloadEntity.downloadHeight
            existingEntity.percentDownloaded = downloadEntity.percentDownloaded
            runningAdapter.notifyItemChanged(runningEntityIndex)
        }
    }

}
