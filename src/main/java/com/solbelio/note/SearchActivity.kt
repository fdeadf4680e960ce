/*
 * Search screen that hosts the hot-search fragment in hotSearchLayout and swaps in a result
 * fragment when a query is submitted. performSearch records the keyword through SearchViewModel,
 * then either searches again in the attached result fragment or replaces hot search with it on the
 * back stack. The cancel button pops back to hot search and clears the field when results are
 * showing, otherwise it closes the screen; the keyboard is shown on resume and hidden on stop.
 */
package com.solbelio.note

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.base.BaseActivity
import app.binding.ActivitySearchBinding
import com.solbelio.note.fragment.HotSearchFragment
import app.home.SearchResultFragment
import app.util.AppUtils
import app.video.detail.SearchViewModel

/**
 * 搜索页面
 */
class SearchActivity : BaseActivity() {

    private val hotSearchFragment: HotSearchFragment by lazy { HotSearchFragment() }
    /**
     * One instance per activity, so hasResultFragment can find it by identity among the attached
     * fragments.
     */
    private val resultFragment: SearchResultFragment by lazy { SearchResultFragment() }
    private val viewModel: SearchViewModel by lazy {
        getViewModel(SearchViewModel::class.java)
    }
    private val binding: ActivitySearchBinding by lazy {
        ActivitySearchBinding.inflate(LayoutInflater.from(this))
    }

    var hasSearched = false

    override fun getContentView(): View = binding.root

    override fun initViews() {
        super.initViews()
        binding.tvSearchCancel.setOnClickListener(this::onBackOrClear)
        binding.etSearch.setOnEditorActionListener(this::onSearchAction)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the hot-search fragment itself; adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.hotSearchLayout, hotSearchFragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Posted so focus and keyboard are requested once the view is attached.
        binding.etSearch.post(this::focusSearchInput)
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    private fun hasResultFragment(): Boolean {
        return supportFragmentManager.fragments.contains(resultFragment)
    }

    private fun focusSearchInput() {
        binding.etSearch.requestFocusFromTouch()
        AppUtils.showKeyboard(binding.etSearch)
    }

    private fun onBackOrClear(view: View) {
        if (hasResultFragment()) {
            // Pops the "result" back-stack entry, restoring hot search, before the query is
            // cleared.
            supportFragmentManager.popBackStackImmediate()
            binding.etSearch.setText("")
        } else {
            AppUtils.hideKeyboard(binding.etSearch)
            finish()
        }
    }

    private fun onSearchAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val keywords = binding.etSearch.text.toString()
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(keywords)
        }
        // Returns false for every action, so the editor's default handling still runs.
        return false
    }

    fun performSearch(keywords: String?) {
        // Null or empty keywords are ignored; text of only spaces still searches.
        if (TextUtils.isEmpty(keywords)) {
            return
        }
        hasSearched = true
        // The field is overwritten with the keyword, so a call from outside the editor shows the
        // term that was searched.
        binding.etSearch.setText(keywords)
        viewModel.insertHistory(keywords)
        hideKeyboard()
        if (hasResultFragment()) {
            // An attached result fragment searches in place without a new back-stack entry;
            // keywords is non-null here after the isEmpty check.
            resultFragment.search(keywords!!)
        } else {
            // On the first search the keyword travels as the "search" argument, and the replace is
            // recorded under "result" so cancel can pop it.
            val args = Bundle()
            args.putString("search", keywords)
            resultFragment.arguments = args
            supportFragmentManager.beginTransaction()
                .replace(R.id.hotSearchLayout, resultFragment)
                .addToBackStack("result")
                .commit()
        }
    }

    fun hideKeyboard() {
        AppUtils.hideKeyboard(binding.etSearch)
    }
}
