/*
 * Shows the list of unlockable categories fetched through an UnlockViewModel created against the
 * host activity's ViewModelStore, and opens VideoListActivity for a tapped category. Each onResume
 * either loads the list or re-applies the cached entities without a request. Failures show a
 * network error with a retry that reloads after one second.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentMoreBinding
import app.video.detail.UnlockViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.R
import com.solbelio.note.VideoListActivity
import com.solbelio.note.adapter.MoreAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.entity.UnlockMoreModel
import com.solbelio.note.model.DebLockingMoreEntity
import com.solbelio.note.model.Genre
import com.solbelio.note.tools.WrapLinearLayoutManager
import network.ResultCallback

//当前界面支持的分类列表
class UnlockMoreFragment : BaseFragment() {
    lateinit var binding: FragmentMoreBinding
    private val adapter by lazy { MoreAdapter(ArrayList()) }
    private val viewModel by lazy {
        createViewModel(
            requireActivity().viewModelStore,
            UnlockViewModel::class.java
        )
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        binding.recycler.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.recycler.setHasFixedSize(true)
        binding.recycler.adapter = adapter
    }

    //部分数据保留，当前应用可以长期存活的情况下，再次进入可以直接显示
    private var entities: List<DebLockingMoreEntity>? = null


    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The cached list is set again on every resume, so the request runs only while nothing has
     * been cached.
     */
    override fun onResume() {
        super.onResume()
        if (entities.isNullOrEmpty()) {
            binding.loadingView.showProgress()
            loadUnlockList()
        } else {
            adapter.setList(entities)
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Builds a Genre from the row's name, id and genre_id to pass to the list screen.
        val item = adapter.data[position] as DebLockingMoreEntity
        val itemGenre = Genre(item.name, item.id, item.genre_id)
        VideoListActivity.start(requireContext(), itemGenre)
    }

    //获取解锁更多分类
    private fun loadUnlockList() {
        viewModel.getUnlockList(object :
            ResultCallback<UnlockMoreModel> {
            override fun onSuccess(t: UnlockMoreModel) {
                if (isFragmentInvalid()) return
                binding.loadingView.hideAll()
                // An empty response leaves entities unset, so the next resume requests again.
                if (t.data.isNullOrEmpty()) {
                    binding.loadingView.showLoading("当前没有可用的解锁分类!")
                } else {
                    entities = t.data
                    adapter.setList(entities)
                }
            }

            override fun onFailed(msg: String) {
                if (isFragmentInvalid()) return
                binding.loadingView.hideAll()
                // The shown text is always the generic network error string; msg is not displayed.
                binding.loadingView.showError(
                    getString(R.string.error_net),
                    getString(R.string.retry)
                ) {
                    binding.loadingView.showProgress()
                    binding.loadingView.postDelayed({
                        // The fragment can become invalid during the one-second delay, so validity
                        // is checked again before reloading.
                        if (isFragmentInvalid()) return@postDelayed
                        loadUnlockList()
                    }, 1000L)
                }
            }
        })
    }

}
