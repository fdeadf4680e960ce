/*
 * Builds the settings screen, which shows and edits the player decoder mode, the download mode and
 * its storage switch, and the cache size, and checks for app updates. The event handlers are
 * static companion functions that receive the activity, and the instance listeners only forward to
 * them. The companion can reach the activity's private state, such as binding, updateModel and
 * versionCode. updateModel stays null until requestUpgradeInfo succeeds, so checkUpdate first uses
 * a cached model and otherwise issues a request. The request's result is stored in AppPrefs, so
 * initData can choose the version badge on a later visit without a network call.
 */
package com.solbelio.note

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import app.base.BaseActivity
import app.binding.ActivitySettingBinding
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.model.DownloadPathEvent
import com.solbelio.note.model.UpdateModel
import com.solbelio.note.model.UpgradeResponse
import app.download.DownloadHelper
import listener.TaskListener
import network.ResultCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.DownloadDbHelper
import app.m3u8.DownloadStorage
import app.m3u8.StorageUtils
import app.download.db.DownloadTask
import app.util.Analytics
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ObjectSink
import app.util.ToastHelper
import app.video.detail.SettingViewModel

/**
 * 设置界面
 */
class SettingActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun applyStorageSwitch(button: CompoundButton, checked: Boolean) {
            // getDownloadType2 selects which download backend this switch drives. When it is true,
            // the checked state is stored as DownloadDbHelper's SD storage flag; otherwise
            // DownloadHelper is enabled with the inverse, so checked means disabled.
            if (AppPrefs.getInstance().getDownloadType2()) {
                DownloadDbHelper.getInstance().setSdStorage(checked)
            } else {
                DownloadHelper.setEnabled(!checked)
            }
        }

        @JvmStatic
        fun onDecodeModeChecked(
            activity: SettingActivity,
            button: CompoundButton,
            checked: Boolean,
        ) {
            // Checked means software decoding ("软解") and unchecked means hardware ("硬解"). The
            // label and the stored decoder preference are changed together so they stay in
            // agreement.
            activity.binding.playerSwitch.text = if (checked) "软解" else "硬解"
            AppPrefs.getInstance().setPlayerDecoder(checked)
        }

        @JvmStatic
        fun openPathSetting(
            activity: SettingActivity,
            view: View,
        ) {
            activity.startActivity(Intent(activity, PathActivity::class.java))
        }

        @JvmStatic
        fun clearCache(
            activity: SettingActivity,
            view: View,
        ) {
            // The label is set to "0M" directly instead of being measured again after the delete.
            // clearAppData then runs after the cache directory is gone.
            StorageUtils.deleteDir(activity.externalCacheDir)
            activity.binding.settingCleanText.text = "0M"
            AppUtils.clearAppData()
        }

        @JvmStatic
        fun checkUpdate(
            activity: SettingActivity,
            view: View,
        ) {
            // Node-page mode and a backgrounded app both end early with the "latest" state and a
            // toast, and no request is made. A cached model is compared with the installed
            // versionCode; for example, versionNumber 12 against versionCode 10 takes the upgrade
            // branch. A request is made only when no model is cached.
            if (AppPrefs.getInstance().getIsNodePage()) {
                activity.showLatestVersion()
                ToastHelper.showToast("已是最新版本！")
                return
            }
            if (BaseApplication.isBackground()) {
                activity.showLatestVersion()
                ToastHelper.showToast("已是最新版本！")
                return
            }
            val model = activity.updateModel
            if (model != null) {
                if (model.versionNumber > activity.versionCode) {
                    activity.showNewVersionAvailable()
                    // Type 0 shows the in-app dialog and every other type opens UpgradeActivity;
                    // the analytics label records which of the two was used.
                    val s = if (model.type == 0) "弹窗" else "页面"
                    Analytics.onEventObject("upgrade", "show_dialog", "设置 -> $s")
                    if (model.type == 0) {
                        activity.showUpdateDialog(model)
                    } else {
                        val intent = Intent(activity, UpgradeActivity::class.java)
                        // The cached model travels under the "main_to_update" key, so UpdateModel
                        // must be a type that putExtra accepts.
                        intent.putExtra("main_to_update", activity.updateModel)
                        activity.startActivity(intent)
                    }
                } else {
                    activity.showLatestVersion()
                    ToastHelper.showToast("已是最新版本！")
                }
                return
            }
            activity.requestUpgradeInfo()
        }

        @JvmStatic
        fun onDownloadModeChecked(
            activity: SettingActivity,
            button: CompoundButton,
            checked: Boolean,
        ) {
            // The preference is written before the user answers. Cancel goes to
            // revertDownloadMode, which writes back the old value, and confirm goes to
            // confirmDownloadModeSwitch.
            AppPrefs.getInstance().setDownloadType(checked)
            activity.showErrorDialog(
                "切换下载方式，会导致现有的下载内容被删除，确定要切换吗？",
                activity.getString(R.string.cancel),
                View.OnClickListener { view -> revertDownloadMode(checked, activity, view) },
                activity.getString(R.string.confirm),
                View.OnClickListener { view -> confirmDownloadModeSwitch(activity, view) },
            )
        }

        @JvmStatic
        fun revertDownloadMode(
            checked: Boolean,
            activity: SettingActivity,
            view: View,
        ) {
            // The preference and the switch are both restored to the state they had before the
            // toggle, and only then is the dialog hidden.
            AppPrefs.getInstance().setDownloadType(!checked)
            activity.binding.downloadTypeSwitch.isChecked = !checked
            activity.hideErrorDialog()
        }

        @JvmStatic
        fun confirmDownloadModeSwitch(
            activity: SettingActivity,
            view: View,
        ) {
            // This reads the preference that onDownloadModeChecked already wrote, so it holds the
            // newly chosen mode. Each branch updates the switch label only inside its completion
            // lambda, after the clear or storage selection has finished.
            if (AppPrefs.getInstance().getDownloadType2()) {
                DownloadHelper.clearAll {
                    DownloadStorage.reset()
                    activity.binding.downloadTypeSwitch.text = "下载方式一（默认）"
                }
            } else {
                DownloadStorage.selectSdStorage {
                    DownloadHelper.init(
                        activity.application,
                        object : TaskListener {
                            override fun onTaskChanged(task: DownloadTask) {
                                // Every changed DownloadTask is posted to the default EventBus, so
                                // subscribers elsewhere receive progress without holding a
                                // reference to DownloadHelper.
                                EventBus.getDefault().post(task)
                            }
                        },
                    )
                    activity.binding.downloadTypeSwitch.text = "下载方式二"
                }
            }
        }

        /**
         * These accessors expose the activity's private members through the companion; the
         * callbacks in requestUpgradeInfo use them.
         */
        @JvmStatic
        fun getUpdateModelFrom(activity: SettingActivity): UpdateModel? = activity.updateModel

        @JvmStatic
        fun showLatestVersionFor(activity: SettingActivity) {
            activity.showLatestVersion()
        }

        @JvmStatic
        fun showUpgradeAvailableFor(activity: SettingActivity) {
            activity.showNewVersionAvailable()
        }

        @JvmStatic
        fun setUpdateModel(
            activity: SettingActivity,
            model: UpdateModel?,
        ) {
            activity.updateModel = model
        }

        @JvmStatic
        fun getBindingFrom(activity: SettingActivity): ActivitySettingBinding = activity.binding

        @JvmStatic
        fun getVersionCodeFrom(activity: SettingActivity): Int = activity.versionCode
    }

    /**
     * The binding is inflated once on first access. getContentView and every later view lookup
     * share that single instance.
     */
    private val binding by lazy {
        ActivitySettingBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * versionCode is compared with the server's versionNumber and the stored latest version, while
     * versionName only appears in the status text.
     */
    private val versionCode by lazy { AppUtils.getVersionCode() }
    private val versionName by lazy { AppUtils.getVersionName() }
    private val upgradeViewModel by lazy { getViewModel(SettingViewModel::class.java) }
    private var upgradeChecked = false
    /**
     * This is null until a successful request assigns result.data, which may itself be null. While
     * it is null, checkUpdate makes a new request.
     */
    private var updateModel: UpdateModel? = null

    override fun getContentView(): View = binding.root

    override fun initListeners() {
        super.initListeners()
        // Each listener passes this activity to a companion function, which holds the actual
        // logic.
        binding.downloadSwitch.setOnCheckedChangeListener { button, checked ->
            applyStorageSwitch(button, checked)
        }

        binding.playerSwitch.setOnCheckedChangeListener { button, checked ->
            onDecodeModeChecked(this, button, checked)
        }

        binding.saveDataLayout.setOnClickListener { view ->
            openPathSetting(this, view)
        }

        binding.cleanLayout.setOnClickListener { view ->
            clearCache(this, view)
        }

        binding.updateLayout.setOnClickListener { view ->
            checkUpdate(this, view)
        }
    }

    override fun initData(intent: Bundle?) {
        // The switches are restored from preferences before downloadTypeSwitch gets its listener
        // at the end of initData. This keeps the programmatic isChecked assignment from opening
        // the confirmation dialog.
        binding.playerSwitch.isChecked = AppPrefs.getInstance().getPlayerDecoder2()
        binding.playerSwitch.text = if (binding.playerSwitch.isChecked) "软解" else "硬解"
        binding.downloadTypeSwitch.isChecked = AppPrefs.getInstance().getDownloadType2()
        binding.downloadTypeSwitch.text =
            if (binding.downloadTypeSwitch.isChecked) "下载方式一（默认）" else "下载方式二"
        // The storage source depends on the mode: DownloadDbHelper's SD flag in one mode, and
        // whether DownloadHelper has active work in the other.
        val sdStorage = if (AppPrefs.getInstance().getDownloadType2()) {
            DownloadDbHelper.getInstance().isSdStorage()
        } else {
            DownloadHelper.hasActive()
        }
        binding.downloadPathText.text =
            if (sdStorage) getString(R.string.sd_store) else getString(R.string.phone_store)
        binding.settingCleanText.text = AppUtils.getExternalCacheSize()
        // In the second mode the switch shows as on when DownloadHelper is not busy, which matches
        // the inverse written by applyStorageSwitch.
        binding.downloadSwitch.isChecked = if (AppPrefs.getInstance().getDownloadType2()) {
            DownloadDbHelper.getInstance().isSdSwitchOn()
        } else {
            !DownloadHelper.isBusy()
        }

        // A backgrounded app skips all version logic. Otherwise the stored version decides: -1 or
        // less shows the upgrade badge and starts a request; a stored value of 15 against
        // versionCode 14 shows the badge without a request; a stored 14 shows "latest".
        if (BaseApplication.isBackground()) {
            showLatestVersion()
            return
        }
        val latestVersion = AppPrefs.getInstance().getLatestNetAppVersion2()
        if (latestVersion <= -1) {
            showNewVersionAvailable()
            requestUpgradeInfo()
        } else if (latestVersion > versionCode) {
            showNewVersionAvailable()
        } else {
            showLatestVersion()
        }

        binding.downloadTypeSwitch.setOnCheckedChangeListener { button, checked ->
            onDownloadModeChecked(this, button, checked)
        }
    }

    /**
     * 获取最新版本
     */
    private fun requestUpgradeInfo() {
        // Every callback checks isActivityGone first and returns before touching the dialog or
        // views. A failure is reported to the user the same way as "no update".
        showLoadingDialog()
        upgradeViewModel.checkUpgrade(object : ResultCallback<UpgradeResponse> {
            override fun onSuccess(result: UpgradeResponse) {
                if (isActivityGone) {
                    return
                }
                dismissLoadingDialog()
                // The model is stored even when it is null. This makes a later tap on checkUpdate
                // request again instead of relying on a stale model.
                setUpdateModel(this@SettingActivity, result.data)
                if (result.data == null) {
                    // 没有获取到最新的更新信息
                    ToastHelper.showToast("已是最新版本！")
                    showLatestVersionFor(this@SettingActivity)
                    return
                }
                val version = result.data?.versionNumber ?: -1
                // The stored value lets initData choose the badge on the next visit. Because
                // result.data is non-null here, -1 is stored only if versionNumber itself yields
                // null.
                AppPrefs.getInstance().setLatestNetAppVersion(version)
                if (version > getVersionCodeFrom(this@SettingActivity)) {
                    showUpgradeAvailableFor(this@SettingActivity)
                    val s = if (result.data?.type == 0) "弹窗" else "页面"
                    Analytics.onEventObject("upgrade", "show_dialog", "设置 -> $s")
                    if (result.data?.type == 0) {
                        // getUpdateModelFrom returns the result.data that was just assigned above.
                        showUpdateDialog(getUpdateModelFrom(this@SettingActivity))
                    } else {
                        val intent = Intent(this@SettingActivity, UpgradeActivity::class.java)
                        intent.putExtra("main_to_update", updateModel)
                        startActivity(intent)
                    }
                } else {
                    showLatestVersionFor(this@SettingActivity)
                    ToastHelper.showToast("已是最新版本！")
                }
            }

            override fun onFailed(message: String) {
                if (isActivityGone) {
                    return
                }
                dismissLoadingDialog()
                showLatestVersionFor(this@SettingActivity)
                ToastHelper.showToast("已是最新版本！")
            }
        })
    }

    /**
     * Only DownloadDbHelper's SD flag is consulted here, whatever the download mode, and the
     * save-path row is made visible.
     */
    private fun updateStoragePathText() {
        binding.saveDataLayout.visibility = View.VISIBLE
        if (!DownloadDbHelper.getInstance().isSdStorage()) {
            binding.downloadPathText.text = getString(R.string.phone_store)
        } else {
            binding.downloadPathText.text = getString(R.string.sd_store)
        }
    }

    /**
     * showLatestVersion and showNewVersionAvailable are the only writers of updateContentText.
     * They use the same text format and differ in the background drawable.
     */
    private fun showLatestVersion() {
        binding.updateContentText.text = "无更新，当前版本:$versionName"
        binding.updateContentText.setBackgroundResource(R.drawable.shape_me_need_upgrade)
    }

    private fun showNewVersionAvailable() {
        binding.updateContentText.text = "有最新，当前版本:$versionName"
        binding.updateContentText.setBackgroundResource(R.drawable.shape_hot_search_tag)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be updated directly.
     * The text is then refreshed from DownloadDbHelper, not from the event's fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun downloadPathEvent(downloadPathEvent: DownloadPathEvent) {
        ObjectSink.acceptSecondary(downloadPathEvent)
        // 更新文本
        updateStoragePathText()
    }
}

// The layout's views under the names this screen uses
private val ActivitySettingBinding.playerSwitch get() = cbPlayer
private val ActivitySettingBinding.downloadTypeSwitch get() = cbDownloadType
private val ActivitySettingBinding.downloadSwitch get() = cbDownload
private val ActivitySettingBinding.saveDataLayout get() = saveDataRl
private val ActivitySettingBinding.cleanLayout get() = layoutClean
private val ActivitySettingBinding.updateLayout get() = layoutUpdate
private val ActivitySettingBinding.downloadPathText get() = downloadPathTv
private val ActivitySettingBinding.settingCleanText get() = tvSettingClean
private val ActivitySettingBinding.updateContentText get() = tvUpdateContent
