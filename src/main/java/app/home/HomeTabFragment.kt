/*
 * Shows one home tab as a three-column grid whose content is fetched page by page through the
 * activity's MainViewModel. The first load can put a carousel row at the top and a watching-list
 * row at position 1. Later pages are appended as the adapter's load-more module asks for them. The
 * page and nextVersion fields carry the paging position from one response to the next request. The
 * last response stays in model, so a rebuilt view can refill the list without a new request.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentHomeTabBinding
import app.util.AppUtils
import app.util.ObjectSink
import app.video.detail.MainViewModel
import com.solbelio.note.AlbumActivity
import com.solbelio.note.R
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.adapter.HomeTabAdapter
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.entity.HomeTabAdapterModel
import com.solbelio.note.model.HomeAdapterItem
import com.solbelio.note.model.MainRestartEvent
import com.solbelio.note.tools.WrapGridLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeTabFragment : BaseFragment() {
    companion object {
        /**
         * The tab id travels in the arguments bundle and is read back in initData, so it survives
         * the fragment being re-created.
         */
        fun newInstance(tabId: Long): HomeTabFragment {
            val fragment = HomeTabFragment()
            val bundle = Bundle()
            bundle.putLong("tabId", tabId)
            fragment.arguments = bundle
            return fragment
        }
    }
    private val viewModel: MainViewModel by lazy {
        // The store comes from the activity rather than the fragment, so the view model is not
        // tied to this fragment's own store.
        createViewModel(requireActivity().viewModelStore, MainViewModel::class.java)
    }
    private lateinit var binding : FragmentHomeTabBinding

    var tabId: Long = -1L
    private var page = 1
    /**
     * Starts at 0 for the first request; afterwards it holds the nextVersion of the last response,
     * where -1 means no more pages.
     */
    private var nextVersion: Long = 0
    private val adapter: HomeTabAdapter by lazy{HomeTabAdapter(arrayListOf())}
    //data
    var model: HomeTabAdapterModel? = null
    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHomeTabBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        tabId = arguments?.getLong("tabId") ?: -1L
        // A null model or an empty datas list means nothing was loaded yet, so a network request
        // starts; otherwise the kept response is shown again as it is.
        if (model?.datas.isNullOrEmpty()) {
            //加载
            binding.loadingView.showProgress()
            loadRecommend()
        } else {
            adapter.setList(model?.datas)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    override fun initView(rootView: View) {
        super.initView(rootView)
        val gridLayoutManager = WrapGridLayoutManager(requireContext(), 3)
        // Items of view type 3 take one of the three columns, and every other type takes the full
        // row; for example, three type-3 items in a row share one line.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = binding.homeTabRecycler.adapter?.getItemViewType(position)
                return if (itemViewType != null && itemViewType == 3) {
                    1
                } else {
                    3
                }
            }
        }
        binding.homeTabRecycler.layoutManager = gridLayoutManager
        binding.homeTabRecycler.adapter = adapter
        // Animations are off, so the in-place change of the watching row at position 1 is redrawn
        // without an item animation.
        binding.homeTabRecycler.itemAnimator = null
    }
    /**
     * 推荐
     */
    fun loadRecommend() {
        viewModel.requestHomeTab(tabId, page, nextVersion, onSuccess = {
            if (isFragmentInvalid()) { return@requestHomeTab }
            binding.loadingView.hideAll()
            val dataList = it.datas
            if (dataList.isNullOrEmpty()) {
                // If the list is still empty, the empty message is shown; if it already has items,
                // the load-more footer reports a failure instead.
                if (adapter.data.isEmpty()) binding.loadingView.showLoading(getString(R.string.category_list_empty))
                else adapter.loadMoreModule.loadMoreFail()
                return@requestHomeTab
            }
            model = it
            // 插入轮播图
            if (!it.carousel.isNullOrEmpty()) {
                val home20AdapterModel = model?.datas
                // The carousel goes at index 0 only when no item already has template 6, so it is
                // not added twice to the same list.
                if (home20AdapterModel != null && home20AdapterModel.none { com -> com.template == 6 }) {
                    val h20 = HomeAdapterItem().apply {
                        this.adapterType = 6
                        this.carousel = it.carousel
                    }
                    home20AdapterModel.add(0, h20)
                }
            }
            adapter.setList(model?.datas)
            loadWatchingList()
            if (it.nextVersion == -1L) { adapter.loadMoreModule.loadMoreEnd() }
            else { page += 1; nextVersion = it.nextVersion }
        }, onError = {
            if (isFragmentInvalid()) { return@requestHomeTab }
            binding.loadingView.hideAll()
            if (adapter.data.isEmpty()) {
                val errorViewBtn = getString(R.string.retry)
                binding.loadingView.showError(it, errorViewBtn) {
                    // 加载问题
                    binding.loadingView.showProgress()
                    // The retry runs 500 ms after the progress view appears; the validity check is
                    // repeated because the view may be gone by then.
                    binding.loadingView.postDelayed({
                        if (isFragmentInvalid()) { return@postDelayed }
                        loadRecommend()
                    }, 500)
                }
            } else adapter.loadMoreModule.loadMoreFail()
        })
    }
    /**
     * 追剧
     */
    fun loadWatchingList() {
        // The row is added only for the first page, only when tabId is 60, and only when the view
        // model reports a positive watching count.
        if (page != 1 || isOtherTab() || viewModel.getWatchingCount() <= 0) return
        val watchingAdapterItem = viewModel.createWatchingItem()
        // A placeholder goes in at position 1 before the request returns; the callbacks then fill
        // it or remove that same position.
        adapter.addData(1, watchingAdapterItem)
        viewModel.requestWatchingList(onSuccess = { watchingList ->
            if (isFragmentInvalid()) return@requestWatchingList
            ObjectSink.acceptSecondary("追剧 -> 追剧接口完成 -> ${watchingList.size}")
            if (watchingList.isEmpty()) { adapter.removeAt(1) }
            else {
                watchingAdapterItem.watching = watchingList
                // Only position 1 is redrawn, because the item object already holds the new list.
                adapter.notifyItemChanged(1)
            }
        }, onError = {
            if (isFragmentInvalid()) return@requestWatchingList
            ObjectSink.acceptSecondary("追剧 -> 追剧接口完成 -> 没有追剧")
            adapter.removeAt(1)
        })
    }
    fun doHttpLoadMore() {
        ObjectSink.acceptPrimary("doHttpLoadMore...page=$page, version=$nextVersion")
        // The same paging fields as the first load are sent; they only advance when a response
        // brings a nextVersion other than -1.
        viewModel.requestHomeTab(tabId, page, nextVersion, onSuccess = {
            if (isFragmentInvalid()) { return@requestHomeTab }
            val dataList = it.datas
            if (dataList.isNullOrEmpty()){ adapter.loadMoreModule.loadMoreEnd(true)}
            else {
                adapter.addData(dataList)
                if (it.nextVersion == -1L) { adapter.loadMoreModule.loadMoreEnd(true) }
                else { adapter.loadMoreModule.loadMoreComplete(); nextVersion = it.nextVersion; page += 1 }
            }
        }, onError = {
            if (isFragmentInvalid()) { return@requestHomeTab }
            if (BaseApplication.isBackground) { adapter.loadMoreModule.loadMoreEnd() }
            else { adapter.loadMoreModule.loadMoreFail() }
        })
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a field that outlives the view, so its rows are cleared here, while model
        // keeps the data for the next view.
        adapter.setList(ArrayList())
        if (EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().unregister(this) }
    }
    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener { _, view, position -> // 页面跳转事件
            val item = adapter.data[position]
            if (view.id == R.id.titleNext || view.id == R.id.tv_home_more) {
                val intent = Intent(requireContext(), AlbumActivity::class.java)
                intent.putExtra("album_id", item.id)
                intent.putExtra("album_version", item.version)
                intent.putExtra("album_name", item.name)
                startActivity(intent)
            } else {
                // An item with an empty url opens the video detail screen by its id; otherwise its
                // url is opened.
                if (TextUtils.isEmpty(item.url)) { VideoDetailActivity.start(requireContext(), item.id) }
                else { AppUtils.openUrl(item.url!!) }
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener { doHttpLoadMore() }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainRestartEvent(event: MainRestartEvent) {
    }
    private fun isOtherTab(): Boolean {
        // Any tab id other than 60 counts as another tab and never gets the watching row.
        return tabId != 60L
    }
}
