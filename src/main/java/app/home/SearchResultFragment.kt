/*
 * Shows paged search results for one keyword, taken either from the "search" argument or from a
 * later search() call. search() resets the page and list, then calls requestSearch(), which
 * fetches the current page through a SearchViewModel created against the host activity's
 * ViewModelStore. requestSearch() either fills or appends to the adapter and advances the page
 * when the response has a next link. The adapter's load-more listener calls requestSearch() again
 * for the following page. Tapping a row or a child view hides the host's keyboard and opens the
 * detail screen for that item's id.
 */
package app.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SearchResultFragmentBinding
import app.util.Analytics
import app.video.detail.SearchViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.R
import com.solbelio.note.SearchActivity
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.adapter.SearchResultAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.tools.WrapLinearLayoutManager

class SearchResultFragment : BaseFragment() {
    private var keyword: String? = null
    /**
     * Page that the next requestSearch asks for; search resets it to 1, and it only increases
     * after a page whose next link is non-empty.
     */
    private var page: Int = 1
    lateinit var binding: SearchResultFragmentBinding
    private val adapter by lazy { SearchResultAdapter(ArrayList()) }
    private val viewModel by lazy {
        createViewModel(
            requireActivity().viewModelStore,
            SearchViewModel::class.java
        )
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A search runs at start only when the arguments carry a "search" string.
        arguments?.getString("search")?.run {
            keyword = this
            search(this)
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        binding.searchRecycler.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.searchRecycler.setHasFixedSize(true)
        binding.searchRecycler.adapter = adapter
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = SearchResultFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The list is cleared first because requestSearch checks whether adapter data is empty to
     * choose between setList and addData, and between the empty message and loadMoreEnd.
     */
    fun search(key: String) {
        keyword = key
        page = 1
        if (!adapter.data.isNullOrEmpty()) {
            adapter.setList(ArrayList())
        }
        binding.loadingView.showProgress()
        requestSearch()
        Analytics.onEventObject("search", "key", key)
    }

    override fun initListeners() {
        super.initListeners()
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestSearch()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    /**
     * The cast requires the host to be SearchActivity; any other host throws ClassCastException.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (requireActivity() as SearchActivity).hideKeyboard()
        VideoDetailActivity.start(requireContext(), (this.adapter.data[position] as VideoDetailModel).id)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (requireActivity() as SearchActivity).hideKeyboard()
        VideoDetailActivity.start(requireContext(), (this.adapter.data[position] as VideoDetailModel).id)
    }

    private fun requestSearch() {
        viewModel.getSearchResult(keyword, page, { t ->
            if (isFragmentInvalid()) return@getSearchResult
            binding.loadingView.hideAll()
            // An empty page with nothing shown means no results at all, so the empty message
            // appears and a no-result event is logged; after earlier pages it only ends load-more.
            if (t.results.isNullOrEmpty()) {
                if (adapter.data.isNullOrEmpty()) {
                    binding.loadingView.showLoading(getString(R.string.empty_list))
                    Analytics.onEventObject(
                        "search",
                        "key_search_no_result", keyword
                    )
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                if (adapter.data.isNullOrEmpty()) {
                    adapter.setList(t.results)
                } else {
                    adapter.addData(t.results!!)
                }
                // A blank next link marks the last page; loadMoreEnd(true) hides the footer, so
                // with 4 items in total no end footer shows, while with 10 it does.
                if (TextUtils.isEmpty(t.next)) {
                    adapter.loadMoreModule.loadMoreEnd(adapter.data.size < 6)
                } else {
                    // The page advances only on success, so a failed load-more retries the same
                    // page.
                    page++
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        }, { msg ->
            if (isFragmentInvalid()) return@getSearchResult
            binding.loadingView.hideAll()
            // With nothing on screen the failure becomes a full-page error whose retry waits 500
            // ms before requesting again; otherwise only the load-more footer fails and offers its
            // own retry.
            if (adapter.data.isNullOrEmpty()) {
                binding.loadingView.showError(msg, getString(R.string.retry)) {
                    binding.loadingView.showProgress()
                    binding.loadingView.postDelayed({
                        requestSearch()
                    }, 500)
                }
            } else {
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }
}
