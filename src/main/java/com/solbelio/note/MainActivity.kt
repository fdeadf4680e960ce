/*
 * Hosts the main screen: a bottom TabLayout drives a ViewPager2 of fragments, and swiping is
 * turned off so only the tabs change pages. initData starts loading the open ad and asks the view
 * model whether to show the feedback badge. onResume shows the ad once the tracker reports it
 * ready. Tapping the badge saves pendingPosition to AppPrefs and opens FeedbackActivity. Back
 * needs two presses within 2.5 seconds to exit, and onRestart posts a MainRestartEvent on the
 * default EventBus.
 */
package com.solbelio.note

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ads.Analytics
import app.ads2.OpenAdHelper
import app.ads2.OpenAdTracker
import app.base.BaseActivity
import app.binding.ActivityMainBinding
import app.util.AppPrefs
import app.util.ToastHelper
import app.video.detail.MainViewModel
import adapter.MainFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obleza.adutils.utils.ReopenAdTools
import com.solbelio.note.model.MainRestartEvent
import com.solbelio.note.model.Notice
import dialog.NoticeDialog
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

class MainActivity : BaseActivity() {
  private val binding: ActivityMainBinding by lazy {
    ActivityMainBinding.inflate(LayoutInflater.from(this))
  }
  private val viewModel: MainViewModel by lazy { getViewModel(MainViewModel::class.java) }
  private val pagerAdapter: MainFragmentAdapter by lazy { MainFragmentAdapter(this) }
  private var exitDisposable: io.reactivex.disposables.Disposable? = null
  /**
   * -1 until updateFeedbackBadge stores a newer id; onFeedbackClick saves whatever value it holds.
   */
  private var pendingPosition = -1

  override fun getContentView(): View {
    return binding.root
  }

  override fun initViews() {
    super.initViews()
    binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
          // The page jumps without scrolling, which fits the pager having swipe turned off.
          binding.pager.setCurrentItem(tab.position, false)
        }
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {

      }

      override fun onTabReselected(tab: TabLayout.Tab?) {

      }
    },
    )
    binding.notifyLayout.setOnClickListener { view: View -> onFeedbackClick(view) }
  }

  override fun initData(savedInstanceState: Bundle?) {
    ReopenAdTools.init(this)
    // The ad is only loaded when none is ready yet, so a restart of this screen does not load a
    // second one.
    if (!OpenAdHelper.isReady()) {
      OpenAdHelper.load(this)
    }
    viewModel.checkNotify { isShow: Boolean ->
      if (isActivityGone()) {
        return@checkNotify
      }
      if (!isShow) return@checkNotify
      binding.notifyLayout.visibility = View.VISIBLE
    }
    onStartupTasks()
  }

  private fun onStartupTasks() {
  }

  override fun initListeners() {
    super.initListeners()
    binding.pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    // Page changes come only from the tabs, through the listener added in initViews.
    binding.pager.isUserInputEnabled = false
    binding.pager.adapter = pagerAdapter
    // The mediator calls configureTab for each page, and autoRefresh rebuilds the tabs when the
    // adapter's data changes.
    TabLayoutMediator(
      binding.tabs,
      binding.pager,
      true
    ) { tab: TabLayout.Tab, position: Int ->
      configureTab(
        tab,
        position
      )
    }.attach()
  }

  private fun configureTab(tab: TabLayout.Tab, position: Int) {
    tab.setCustomView(R.layout.layout_bottom_tab)
    tab.customView?.findViewById<TextView>(R.id.tvTab)?.text = pagerAdapter.titles[position]
    // Only positions 0 to 3 have icons; for any other position the resource is 0, and
    // setBackgroundResource(0) leaves the icon view without a background.
    val drawable = when (position) {
      0 -> R.drawable.selector_home_tab_icon_0
      1 -> R.drawable.selector_home_tab_icon_1
      2 -> R.drawable.selector_home_tab_icon_2
      3 -> R.drawable.selector_home_tab_icon_3
      else -> 0
    }
    tab.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.setBackgroundResource(drawable)
  }

  override fun onBackPressed() {
    // A second back press within 2.5 seconds leaves the app
    if (exitDisposable == null || exitDisposable!!.isDisposed) {
      ToastHelper.showToast("再按一次退出程序")
      exitDisposable =
        Observable.timer(2500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe { it: Long? -> }
    } else {
      super.onBackPressed()
      if (exitDisposable != null) {
        exitDisposable?.dispose()
        exitDisposable = null
      }
    }
  }

  override fun onRestart() {
    super.onRestart()
    org.greenrobot.eventbus.EventBus.getDefault().post(MainRestartEvent())
  }

  override fun onResume() {
    super.onResume()
    // The event is logged before show is called, so it is recorded every time the ad is shown
    // here.
    if (OpenAdTracker.checkReady()) {
      Analytics
        .logEventObject("open_ad_status_event", "open_ad_loaded_in_main", "loaded")
      OpenAdTracker.show(this)
    }
  }

  fun onFeedbackClick(view: View) {
    AppPrefs.getLazyInstance().setNotifySystemId(pendingPosition)
    binding.notifyLayout.visibility = View.GONE
    startActivity(Intent(this, FeedbackActivity::class.java))
  }

  fun updateFeedbackBadge(id: Int) {
    // While the badge is visible, new ids are ignored and pendingPosition keeps its earlier value.
    if (binding.notifyLayout.visibility == View.VISIBLE) {
      return
    }
    if (id >= 0) {
      // The badge shows only for an id newer than the stored one. With a stored value of 3, an id
      // of 5 is saved and shows the badge, while 3 or lower hides it.
      if (id > AppPrefs.getLazyInstance().notifySystemId2) {
        pendingPosition = id
        binding.notifyLayout.visibility = View.VISIBLE
      } else {
        binding.notifyLayout.visibility = View.GONE
      }
    } else {
      binding.notifyLayout.visibility = View.GONE
    }
  }

  fun showNotice(notice: Notice?) {
    // Passes the notice, which may be null, straight to NoticeDialog.show2.
    NoticeDialog.show2(this, notice)
  }

}
