/*
 * Builds the home screen: a loading view stays up until the activity-scoped MainViewModel reports
 * home data through the UpdateCallback and ErrorCallback objects passed to loadHomeData. On
 * success the callback may show an upgrade prompt or a notice, updates the feedback badge on
 * MainActivity, and stores the genre list in genies, which setUp turns into one ViewPager2 page
 * and one tab per genre. On failure a retry button restarts the load after a delay. initData also
 * asks for the notification permission, and the header buttons open the search, favorite, history
 * and download screens.
 */
package app.home

import adapter.ListFragmentAdapter
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.binding.FragmentHomeBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.FavoriteActivity
import com.solbelio.note.HistoryActivity
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.SearchActivity
import com.solbelio.note.UpgradeActivity
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.entity.HomeModel
import com.solbelio.note.model.Genre
import com.solbelio.note.model.Notice
import com.solbelio.note.model.UpdateModel
import listener.NoDoubleClickListener
import app.util.Analytics
import app.util.AppPrefs
import app.video.detail.MainViewModel

class HomeFragment : BaseFragment() {

    private lateinit var binding: FragmentHomeBinding
    /**
     * Built lazily against the hosting activity's ViewModelStore rather than this fragment's, so
     * the model is tied to MainActivity.
     */
    private val viewModel by lazy {
        createViewModel(requireActivity().viewModelStore, MainViewModel::class.java)
    }
    /**
     * Stays null until the first successful load; if it still holds genres when initData runs
     * again, the tabs are rebuilt from it without a new request.
     */
    private var genies: ArrayList<Genre>? = null

    override fun initData(savedInstanceState: Bundle?) {
        requestNotificationPermission()
        super.initData(savedInstanceState)
        // Null and empty lists both count as not loaded, so a previous response with zero genres
        // also triggers a fresh load.
        if (genies.isNullOrEmpty()) {
            binding.loadingView.showProgress()
            mayLoad()
        } else {
            setUp()
        }
    }

    override fun initView(root: View) {
        super.initView(root)
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.isUserInputEnabled = true
    }

    override fun inflateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun mayLoad() {
        binding.loadingView.showProgress()
        // Each load passes new inner callback instances, so results always reach the current
        // fragment's binding.
        viewModel.loadHomeData(UpdateCallback(), ErrorCallback())

    }

    private fun setUp() {
        // Pages and tabs share the order of genies: the genre at index 2 gives both the third
        // page's HomeTabFragment id and the third tab's title.
        val fragments = arrayListOf<HomeTabFragment>()
        genies?.forEach {
            fragments.add(HomeTabFragment.newInstance(it.id))
        }
        binding.viewPager.adapter = ListFragmentAdapter(this, fragments)
        // The true argument makes the mediator rebuild its tabs whenever the adapter's data
        // changes.
        TabLayoutMediator(binding.tabLayout, binding.viewPager,true) { tab, position ->
            tab.text = genies?.get(position)?.name
        }.attach()
    }

    private fun requestNotificationPermission() {
        // Does nothing while the app is in the background, or after the user chose the refuse
        // button in the dialog below.
        if (BaseApplication.isBackground() || AppPrefs.lazyInstance.isRefuseNotification) {
            return
        }
        // Returns early only when the device is below API 33 and the permission already reads as
        // granted; in every other case the system request is launched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val requestPermission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // A denial shows a dialog explaining the update notifications: its grant button
                // asks again, and its refuse button stores the refusal so the check at the top
                // skips later prompts.
                if (!it)
                    showMessageDialog(
                        "我们只会给您发送新剧更新的消息通知，我们不会发送任何其他与剧无关的消息通知。您若关闭，将无法收到新剧更新的消息提醒！",
                        "授权", this::onRequestPermissionClick,
                        "拒绝", this::onIgnorePermissionClick
                    )
            }
        requestPermission.launch(POST_NOTIFICATIONS)
    }

    private fun onRequestPermissionClick(v: View) {
        // Asks again through the activity with request code 1001, so the answer reaches the
        // activity's permission callback and not the launcher registered above.
        ActivityCompat.requestPermissions(
            requireActivity(), arrayOf(POST_NOTIFICATIONS),
            1001
        )
    }

    private fun onIgnorePermissionClick(v: View) {
        AppPrefs.lazyInstance.isRefuseNotification = true
    }

    private fun showError(message: String?) {
        binding.loadingView.showError(
            message ?: "当前分类获取失败，请重试!",
            getString(R.string.retry),
            this::onRetryClick
        )
    }

    private fun onRetryClick(v: View) {
        binding.loadingView.showProgress()
        // Retries after a one-second delay and checks again that the fragment is still valid,
        // since it may have been detached in the meantime.
        binding.loadingView.postDelayed({ if (!isFragmentInvalid()) mayLoad() }, 1000)
    }

    override fun initListeners() {
        super.initListeners()
        binding.topSearch.setOnClickListener(this::onSearchClick)
        // The favorite, history and download buttons use NoDoubleClickListener against double
        // clicks; the search button uses a plain listener.
        binding.favorite.setOnClickListener(object : NoDoubleClickListener {
            override fun onNoDoubleClick(v: View?) {
                super.onNoDoubleClick(v)
                startActivity(Intent(requireContext(), FavoriteActivity::class.java))
            }
        })
        binding.history.setOnClickListener(object : NoDoubleClickListener {
            override fun onNoDoubleClick(v: View?) {
                super.onNoDoubleClick(v)
                startActivity(Intent(requireContext(), HistoryActivity::class.java))
            }
        })
        binding.download.setOnClickListener(object : NoDoubleClickListener {
            override fun onNoDoubleClick(v: View?) {
                super.onNoDoubleClick(v)
                startActivity(Intent(requireContext(), DownloadDetailActivity::class.java))
            }
        })
    }

    private fun onSearchClick(v: View) {
        startActivity(Intent(requireContext(), SearchActivity::class.java))
    }

    /**
     * Receives, in order, the feedback count, an optional upgrade, an optional notice and the home
     * payload from loadHomeData.
     */
    private inner class UpdateCallback :
        Function4<Int, UpdateModel?, Notice?, HomeModel?, Unit> {
        override fun invoke(
            count: Int,
            update: UpdateModel?,
            notice: Notice?,
            home: HomeModel?
        ) {
            onSuccess(count, update, notice, home)
        }

        private fun onSuccess(
            count: Int,
            update: UpdateModel?,
            notice: Notice?,
            home: HomeModel?
        ) {
            // Results can arrive after the fragment is gone, so nothing touches the views or
            // activity in that case.
            if (isFragmentInvalid()) return
            binding.loadingView.hideAll()
            val activity = requireActivity() as MainActivity
            if (update != null) {
                // A type of 0 opens MainActivity's update dialog; any other value opens
                // UpgradeActivity with the update as an extra, and a forced update then finishes
                // the activity.
                val upgradeType = if (update.type == 0) "弹窗" else "页面"
                Analytics.instance.onEventObject(
                    "upgrade_v2",
                    "show_dialog",
                    "首页接口 -> $upgradeType"
                )
                if (update.type == 0) {
                    activity.showUpdateDialog(update)
                } else {
                    val intent = Intent(requireContext(), UpgradeActivity::class.java)
                    intent.putExtra("main_to_update", update)
                    startActivity(intent)
                    if (update.foreceUpdate) {
                        requireActivity().finish()
                    }
                }
            } else {
                // The notice is shown only when there is no upgrade, so the two never appear
                // together.
                activity.showNotice(notice)
            }
            activity.updateFeedbackBadge(count)
            // A missing payload shows the retry view, while a payload with no genres can only be
            // handled by leaving the app through the exit dialog.
            if (home == null) {
                showError(null)
            } else {
                genies = home.genres
                if (genies.isNullOrEmpty()) {
                    showMessageDialog(
                        "未知错误，建议您退出后重启App",
                        "退出",
                        this::onExitClick
                    )
                } else {
                    setUp()
                }
            }
        }

        private fun onExitClick(v: View) {
            requireActivity().finish()
        }
    }

    private fun onError(message: String?) {
        // Applies the same validity guard as the success path before showing the retry view.
        if (isFragmentInvalid()) return
        binding.loadingView.hideAll()
        showError(message)
    }

    private inner class ErrorCallback : Function1<String?, Unit> {
        override fun invoke(message: String?) {
            onError(message)
        }
    }

}
