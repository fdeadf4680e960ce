/*
 * Shows a hot-search list and a search-history tag list for the hosting SearchActivity, and hands
 * any tapped term back to its performSearch. The binding is created in inflateContentView, and
 * every other method here uses it after that. The hot list is fetched at most once per adapter
 * lifetime, while history is reloaded on every resume. All data goes through a SearchViewModel
 * scoped to the activity.
 */
package com.solbelio.note.fragment

import listener.NoDoubleClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentHotSearchBinding
import app.video.detail.SearchViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.solbelio.note.R
import com.solbelio.note.SearchActivity
import com.solbelio.note.adapter.HistorySearchAdapter
import com.solbelio.note.adapter.HotSearchAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.tools.WrapFlexLayoutManager
import com.solbelio.note.tools.WrapLinearLayoutManager

class HotSearchFragment: BaseFragment() {

    /**
     * Assigned only in inflateContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHotSearchBinding

    /**
     * Starts empty; loadHotSearch treats empty data as "not fetched yet".
     */
    private val hotAdapter: HotSearchAdapter by lazy {
        HotSearchAdapter(arrayListOf())
    }

    private val historyAdapter: HistorySearchAdapter by lazy {
        HistorySearchAdapter(arrayListOf())
    }



    /**
     * Created from the activity's viewModelStore, so it outlives this fragment's view and is
     * shared with anything else in the activity that uses the same store.
     */
    private val viewModel: SearchViewModel by lazy {
        createViewModel(requireActivity().viewModelStore, SearchViewModel::class.java)
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadHotSearch()

    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        // The hot list keeps its default scrolling and fixed size, unlike the history list below.
        binding.hotRecycler.layoutManager = WrapLinearLayoutManager(requireContext())

        binding.hotRecycler.setHasFixedSize(true)
        binding.hotRecycler.adapter = hotAdapter

        // History tags wrap into rows and must not scroll on their own
        binding.historyRecycler.layoutManager = object : WrapFlexLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        binding.historyRecycler.adapter = historyAdapter

    }

    override fun inflateContentView(inflater: LayoutInflater, group: ViewGroup?): View {
        binding = FragmentHotSearchBinding.inflate(inflater, group, false)
        return binding.root
    }

    /**
     * Fetches only when the adapter is empty. If data is kept from an earlier load, it just shows
     * the title again.
     */
    private fun loadHotSearch(){
        val list = hotAdapter.data
        if (list.isNullOrEmpty()){
            binding.searchLoading.showProgress()
            viewModel.getHotSearch({
                // The callback may arrive after the fragment is gone, so it stops before touching
                // the binding.
                if (isFragmentInvalid()){
                    return@getHotSearch
                }
                binding.searchLoading.hideAll()
                // An empty result shows the empty_list text, and the title stays hidden.
                if (it.data.isNullOrEmpty()){
                    binding.searchLoading.showLoading(getString(R.string.empty_list))
                }else{
                    binding.tvHotSearchTitle.visibility = View.VISIBLE
                    hotAdapter.setList(it.data)
                }
            }, {
                if (isFragmentInvalid()){
                    return@getHotSearch
                }
                binding.searchLoading.hideAll()
                // Retry shows progress, then calls this method again after 500 ms. The adapter is
                // still empty, so a new request is made.
                binding.searchLoading.showError(it, getString(R.string.retry), {
                    binding.searchLoading.showProgress()
                    binding.searchLoading.postDelayed({
                        loadHotSearch()
                    }, 500)
                })
            })
        }else{
            binding.tvHotSearchTitle.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so history added by searches made elsewhere is shown on return.
        viewModel.getHistorySearchList({
            if (isFragmentInvalid()){
                return@getHistorySearchList
            }
            binding.historyGroup.visibility = View.VISIBLE
            historyAdapter.setList(it)
        }, {
            if (isFragmentInvalid()){
                return@getHistorySearchList
            }
            historyAdapter.setList(arrayListOf())
            binding.historyGroup.visibility = View.GONE
        })
    }

    override fun initListeners() {
        super.initListeners()
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val value = historyAdapter.data.getOrNull(position)
            if (value != null){
                (requireActivity() as SearchActivity).performSearch(value)
            }
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val value = hotAdapter.data[position]
            (requireActivity() as SearchActivity).performSearch(value.name)
        }
        // Clearing needs confirmation. On confirm, the list is emptied and the group hidden right
        // after deleteSearchHistory is called, without waiting for a result.
        binding.ivDelete.setOnClickListener(object: NoDoubleClickListener {
            override fun onNoDoubleClick(view: View?) {
                super.onNoDoubleClick(view)
                showMessageDialog("您确认清空历史记录吗？",
                    getString(R.string.confirm), {
                    viewModel.deleteSearchHistory()
                    historyAdapter.setList(arrayListOf())
                    binding.historyGroup.visibility = View.GONE
                    dismissMessageDialog()
                }, getString(R.string.cancel), {
                    dismissMessageDialog()
                })

            }

        })
    }
}
