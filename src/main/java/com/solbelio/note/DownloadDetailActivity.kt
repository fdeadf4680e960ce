/*
 * Download screen with tabs over a ViewPager2 whose pages and tab titles come from
 * MainPagerAdapter. tabTitles keeps a header menu label for each page, either the edit or the
 * complete string. The header's edit click posts a DownloadActionModel on EventBus, and
 * toggleEditStatus and resetEditStatus change the stored label and the header text. initData
 * starts all downloads through DownloadStorage or DownloadHelper, depending on getDownloadType2.
 * onPause and onResume pass a pause flag to DownloadStorage only under that same preference.
 */
package com.solbelio.note

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import adapter.MainPagerAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.DownloadDetailBinding
import app.download.DownloadHelper
import app.m3u8.DownloadStorage
import app.util.AppPrefs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solbelio.note.model.DownloadActionModel
import org.greenrobot.eventbus.EventBus

class DownloadDetailActivity : BaseActivity() {
    private val adapter by lazy { MainPagerAdapter(this) }
    private val binding by lazy { DownloadDetailBinding.inflate(LayoutInflater.from(this)) }
    private val tabTitles = SparseArray<String>()

    override fun initViews() {
        super.initViews()
        binding.header.setOnEditClickListener {
            // Only page 0 posts the event; any page index of 1 or more returns at once.
            if (binding.viewPager.currentItem >= 1) {
                return@setOnEditClickListener
            }
            // isEdit is true while the stored label for the page equals the edit string, and it is
            // sent along with the page index.
            val isEdit = tabTitles[binding.viewPager.currentItem] == getString(R.string.edit)
            EventBus.getDefault().post(DownloadActionModel(binding.viewPager.currentItem, isEdit))
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val pageIndex = binding.viewPager.currentItem
                val pageTab = tabTitles[pageIndex]
                // The menu text is set only when the selected tab's text equals this literal;
                // every other tab clears the menu text.
                if (tab?.text == "正在下载") {
                    binding.header.setMenuText(pageTab)
                } else {
                    binding.header.setMenuText(null)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun initData(bundle: Bundle?) {
        // The preference picks which of the two download classes gets startAll.
        if (AppPrefs.getLazyInstance().getDownloadType2()) {
            DownloadStorage.startAll()
        } else {
            DownloadHelper.startAll()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Both pages start labelled edit. SparseArray returns null for any other index, so a label
        // lookup for a third page would compare null.
        tabTitles.put(0, getString(R.string.edit))
        tabTitles.put(1, getString(R.string.edit))
        //viewPager
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.isUserInputEnabled = true
        binding.viewPager.adapter = adapter
        // The tab text comes from adapter.titles by position; true asks the mediator to rebuild
        // the tabs when the adapter's data changes.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { tab, position ->
            tab.text = adapter.titles[position]

        }.attach()
    }

    override fun onBackPressed() {
        // Pressing back while the label reads complete posts an event with false instead of
        // leaving; the label is not changed here. On a first run, MainActivity is opened and this
        // screen finishes.
        if (tabTitles[binding.viewPager.currentItem] == getString(R.string.complete)) {
            EventBus.getDefault().post(DownloadActionModel(binding.viewPager.currentItem, false))
        } else if (isFirstRun()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Under the other download mode, nothing is called on pause or resume.
        if (AppPrefs.getLazyInstance().getDownloadType2()) {
            DownloadStorage.setPaused(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppPrefs.getLazyInstance().getDownloadType2()) {
            DownloadStorage.setPaused(true)
        }
    }

    fun toggleEditStatus() {
        // Flips the current page's label, for example edit to complete; a second call returns it
        // to edit, and the header shows the new label.
        val pageIndex = binding.viewPager.currentItem
        val isEdit = tabTitles[pageIndex] == getString(R.string.edit)
        val editTab = if (isEdit) getString(R.string.complete) else getString(R.string.edit)
        binding.header.setMenuText(editTab)
        tabTitles.put(pageIndex, editTab)
    }

    /**
     * 重置编辑状态
     */
    fun resetEditStatus() {
        // Both pages go back to edit, and the header shows page 0's label whatever page is
        // current.
        tabTitles.put(0, getString(R.string.edit))
        tabTitles.put(1, getString(R.string.edit))
        binding.header.setMenuText(tabTitles[0])
    }

    override fun getContentView(): View = binding.root
}
