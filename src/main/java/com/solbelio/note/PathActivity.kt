/*
 * Shows total and free space of phone storage and, when a removable card is mounted, of the card,
 * and lets the user pick which one downloads use. The AppPrefs downloadType2 flag decides whether
 * the choice is read from and written to StorageConfig or DownloadHelper. phoneStorageSelected
 * mirrors the checked row and changes only in selectPhoneStorage, selectOutStorage and
 * setStorageLocation. Clicks pass through NoDoubleClickListener; a switch first asks
 * DownloadStorage whether downloads exist, showing a confirmation dialog if so, and otherwise
 * stores the new location and posts a DownloadPathEvent on the EventBus.
 */
package com.solbelio.note

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import app.binding.DataPathBinding
import com.solbelio.note.model.DownloadPathEvent
import app.download.DownloadHelper
import org.greenrobot.eventbus.EventBus as EventCenter
import listener.NoDoubleClickListener
import app.m3u8.DownloadStorage
import storage.DownloadDbHelper as StorageConfig
import app.m3u8.StorageUtils
import app.util.AppPrefs
import app.m3u8.StorageUtils as AppStorage
import app.util.RxTimers

class PathActivity : BaseActivity(), NoDoubleClickListener {
    private val binding : DataPathBinding by lazy { DataPathBinding.inflate(LayoutInflater.from(this)) }
    override fun getContentView(): View {
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        binding.phoneRl.setOnClickListener(this)
        binding.outStoreRl.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both sizes go through formatSize with true and fill data_path_info as total first, then
        // free.
        val phone: String = StorageConfig.getInstance().phoneRoot().absolutePath
        val phoneTotal = AppStorage.formatSize(AppStorage.getTotalSize(phone), true)
        val phoneFree = AppStorage.formatSize(AppStorage.getAvailableSize(phone), true)
        binding.storeInfoTv.text = String.format(getString(R.string.data_path_info), phoneTotal, phoneFree)
        if (StorageUtils.isRemovableMounted()) {
            // A null card path returns early, leaving outInfoTv as the layout set it.
            val storageDir = StorageConfig.getInstance().sdCardPath() ?: return
            val sdTotal = AppStorage.formatSize(AppStorage.getTotalSize(storageDir), true)
            val sdFree = AppStorage.formatSize(AppStorage.getAvailableSize(storageDir), true)
            binding.outInfoTv.text = String.format(getString(R.string.data_path_info), sdTotal, sdFree)
        }
    }

    override fun initListeners() {
        if (StorageUtils.isRemovableMounted()) {
            // With downloadType2 the stored card choice comes from StorageConfig; otherwise
            // DownloadHelper.hasActive() decides which row starts checked.
            val useOutRoot = if (AppPrefs.getLazyInstance().downloadType2) {
                StorageConfig.getInstance().isSdCardSelected()
            } else {
                DownloadHelper.hasActive()
            }
            if (useOutRoot) {
                selectOutStorage()
            } else {
                selectPhoneStorage()
            }
        } else {
            // Without a mounted card the card row is hidden and phone storage is checked whatever
            // was stored.
            binding.outStoreRl.visibility = View.GONE
            selectPhoneStorage()
        }
    }

    override fun onClick(view: View?) {
        // The qualified super call picks NoDoubleClickListener's onClick over BaseActivity's.
        super<NoDoubleClickListener>.onClick(view)
    }

    override fun onNoDoubleClick(view: View?) {
        super<NoDoubleClickListener>.onNoDoubleClick(view)
        when (view?.id) {
            R.id.backLayout -> finish()
            // Clicking the row that is already checked does nothing; only a change of target
            // starts confirmStorageSwitch.
            R.id.phone_rl -> if (!phoneStorageSelected) {
                confirmStorageSwitch(false)
            }
            R.id.out_store_rl -> if (phoneStorageSelected) {
                confirmStorageSwitch(true)
            }
        }
    }
    /**
     * True while the phone row is checked; starts false until initListeners checks a row.
     */
    private var phoneStorageSelected = false

    fun confirmStorageSwitch(targetExternal: Boolean) {
        // DownloadStorage.hasDownloads() is emitted by the first lambda and read by the second;
        // only true opens the dialog, while false or null applies the switch directly.
        RxTimers.subscribeIgnoringError(
            { emitter ->
                if (!emitter.isDisposed()) {
                    emitter.onNext(DownloadStorage.hasDownloads())
                }
            },
            { hasHistory: Boolean? ->
                if (hasHistory == true) {
                    showSwitchDialog()
                } else {
                    setStorageLocation(targetExternal)
                }
            },
        )
    }

    fun setStorageLocation(external: Boolean) {
        // Set before storing so the branch below checks the matching row; external = true stores
        // true and checks the card row.
        phoneStorageSelected = !external
        if (AppPrefs.getLazyInstance().downloadType2) {
            StorageConfig.getInstance().setSdCardSelected(external)
        } else {
            DownloadHelper.setForeground(external)
        }
        if (phoneStorageSelected) {
            selectPhoneStorage()
        } else {
            selectOutStorage()
        }
        // Posted after every applied change, once the stored value and the checked row agree.
        EventCenter.getDefault().post(DownloadPathEvent())
    }

    fun selectPhoneStorage() {
        phoneStorageSelected = true
        binding.phoneSelectCb.setBackgroundResource(R.drawable.ic_checked)
        binding.outSelectCb.setBackgroundResource(R.drawable.ic_check_normal)
    }

    fun selectOutStorage() {
        phoneStorageSelected = false
        binding.phoneSelectCb.setBackgroundResource(R.drawable.ic_check_normal)
        binding.outSelectCb.setBackgroundResource(R.drawable.ic_checked)
    }

    fun showSwitchDialog() {
        // The confirm button of this dialog is handled by confirmSwitch, which dismisses it.
        showMessageDialog(
            getString(R.string.switch_path_msg),
            getString(R.string.confirm),
            { view -> confirmSwitch(view) },
        )
    }

    private fun confirmSwitch(view: View) {
        dismissMessageDialog()
    }
}
