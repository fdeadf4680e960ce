/*
 * Shows a paged three-column grid of videos for one genre, filtered by a category and a year
 * picked from tag groups fetched through the view model. On first resume it defaults to all
 * categories and the current calendar year, then loadTags fetches the tag groups, resolves the
 * year id and calls loadVideos. Later resumes only rebind the filter bar after a short delay. Key
 * selection, load-more and the tag-retry dialog all lead to loadVideos, which reads the shared
 * genreId, categoryId, selectedId and pageIndex. A generation counter lets only the newest
 * request's response touch the views.
 */
package com.solbelio.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.binding.ActivityCategoryBinding
import app.util.AppUtils
import app.util.LogUtils as Logger
import app.video.detail.VideoListViewModel
import listener.KeySelectionListener
import network.ResultCallback
import com.google.android.material.appbar.AppBarLayout
import com.solbelio.note.adapter.VideoListAdapter
import com.solbelio.note.model.CategorySearchModel
import com.solbelio.note.model.CategorySearchResultModel
import com.solbelio.note.model.CategorySearchTagModel
import com.solbelio.note.model.CommonModel
import com.solbelio.note.model.Genre
import com.solbelio.note.tools.WrapGridLayoutManager
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class VideoListActivity : BaseActivity() {
    private val adapter by lazy {
        VideoListAdapter(arrayListOf())
    }

    private val api by lazy {
        getViewModel(VideoListViewModel::class.java)
    }

    private val binding by lazy {
        ActivityCategoryBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Display names for the title label; categoryId and selectedId hold the matching ids sent with
     * each request.
     */
    private var selectedCategory: String? = null
    private var categoryId = 0
    private var selectedYear: String? = null
    /**
     * Joins category and year with a middle dot, so names "A" and "B" give "A·B".
     */
    private val labelFormat = "%s·%s"
    private var selectedId = 0
    /**
     * Tag groups from the last successful fetch, null until then; loadTags clears it in place
     * before refetching.
     */
    private var tagList: ArrayList<CategorySearchTagModel>? = null
    /**
     * Total reported by the server for the current filter; load-more stops once the adapter holds
     * this many.
     */
    private var totalCount = 0
    /**
     * One-based page to request next, reset to 1 on every filter change and advanced only after a
     * non-empty page arrives.
     */
    private var pageIndex = 1
    /**
     * Stays 2 unless initData reads a genre extra; also copied into adapter.displayMode.
     */
    private var genreId = 2
    private var lastResumeTime = 0L
    /**
     * Incremented per request; each callback compares its captured value to this to spot stale
     * responses.
     */
    private var loadGeneration = 0

    override fun initViews() {
        super.initViews()

        adapter.setOnItemClickListener { _, _, position ->
            VideoDetailActivity.start(this,
                (adapter.data[position] as CommonModel).id
            )
        }

        // Title fades in as the bar collapses: an offset of -150 on a 300-pixel bar gives alpha
        // 0.5.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.tvTopTitle.alpha =
                abs(verticalOffset) / ((appBarLayout?.measuredHeight ?: 0) * 1f)
            // The title shows and accepts taps only while the bar is scrolled at all.
            if (verticalOffset < 0) {
                binding.tvTopTitle.isClickable = true
                binding.tvTopTitle.visibility = View.VISIBLE
            } else {
                binding.tvTopTitle.isClickable = false
                binding.tvTopTitle.visibility = View.GONE
            }
        })

        binding.searchKeyView.onSearchKeySelected = (object :
            KeySelectionListener {
            override fun onKeySelected(
                id: Int,
                type: Int,
                keyModel: CategorySearchTagModel.CategorySearchItemModel
            ) {
                binding.categoryLoadingView.showProgress()
                // Runs before loadVideos so the request already carries the new categoryId or
                // selectedId.
                updateFilterLabel(
                    type, id, keyModel.name
                )

                // Clearing the list makes the first page go through setList instead of being
                // appended.
                adapter.data.clear()
                adapter.notifyDataSetChanged()

                pageIndex = 1
                totalCount = 0

                loadVideos()
            }

        })

        adapter.loadMoreModule.setOnLoadMoreListener {
            Logger.d(
                "LoadMore -> count=$totalCount, adapterSize -> ${adapter.data.size}"
            )
            // With totalCount 30 and 30 items loaded, the footer ends without another request.
            if (totalCount <= adapter.data.size) {
                adapter.loadMoreModule.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            Logger.i("onLoadMore.....")
            loadVideos()
        }

        binding.tvTopTitle.setOnClickListener {
            binding.categoryRecycler.smoothScrollToPosition(
                0
            )
        }
    }

    private fun loadVideos() {
        // Capturing the new generation makes any earlier request's callbacks return early.
        val generation = ++loadGeneration
        api.getCategoryList(
            genreId,
            categoryId,
            selectedId,
            pageIndex,
            object : ResultCallback<CategorySearchResultModel> {
                override fun onSuccess(data: CategorySearchResultModel) {
                    // Results can arrive after the activity is gone. Returning early keeps views
                    // from being touched then. A response to an older request is dropped too.
                    if (isActivityGone() || generation != loadGeneration) {
                        return
                    }

                    // An empty page on an empty list shows the empty message; on a non-empty list
                    // it marks load-more failed so the footer allows another attempt.
                    if (data.album?.results?.isEmpty() == true) {
                        binding.categoryLoadingView.hideAll()
                        if (adapter.data.isEmpty()) {
                            binding.categoryLoadingView.showLoading(
                                getString(R.string.category_list_empty)
                            )
                            adapter.loadMoreModule.loadMoreEnd(
                                true
                            )
                        } else {
                            adapter.loadMoreModule.loadMoreFail()
                        }
                        return
                    }

                    // Advanced only here, so a failed or empty page is requested again next time.
                    pageIndex++
                    totalCount = data.album.count
                    if (adapter.data.isEmpty()) {
                        adapter.setList(data.album.results)
                    } else {
                        adapter.addData(data.album.results)
                    }

                    // With total 50 and pages of 20, 40 items keep load-more open; the third page
                    // reaching 50 ends it.
                    if (adapter.data.size < totalCount) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }

                    binding.categoryRecycler.visibility = View.VISIBLE
                    binding.categoryLoadingView.hideAll()
                }

                override fun onFailed(msg: String) {
                    // Failures get the same stale and destroyed checks as successes.
                    if (isActivityGone() || generation != loadGeneration) {
                        return
                    }
                    binding.categoryLoadingView.hideAll()
                    if (adapter.data.isEmpty()) {
                        binding.categoryLoadingView.showLoading(
                            getString(R.string.category_list_empty)
                        )
                    } else {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

    private fun loadTags() {
        tagList?.clear()
        api.getSearchTagList(
            genreId,
            object : ResultCallback<CategorySearchModel> {
                override fun onSuccess(data: CategorySearchModel) {
                    if (isActivityGone()) {
                        return
                    }
                    // Each group gets an id-0 entry named after the group at its front; id 0 is
                    // what updateFilterLabel turns into the "all" label.
                    for (i in data.data.indices) {
                        val tagModel = data.data[i].data
                        val item = CategorySearchTagModel.CategorySearchItemModel()
                        item.id = 0
                        item.name = data.data[i].name
                        tagModel.add(0, item)
                    }

                    // The group whose classes is 2 is treated as the year list; its entries are
                    // matched by name against selectedYear.
                    val yearGroup = data.data.filter {
                        it.classes == 2
                    }.firstOrNull()
                    // Ends up 0 when there is no year group, it is empty, or no entry's name
                    // matches; otherwise the matching entry's id, with its index stored in
                    // checkedPos.
                    selectedId = if (yearGroup?.data.isNullOrEmpty() || yearGroup == null) {
                        0
                    } else {
                        val selectedYearItems = yearGroup.data.mapIndexedNotNull { poi, it ->
                            if (it.name == selectedYear) {
                                yearGroup.checkedPos = poi
                                it
                            } else {
                                null
                            }
                        }
                        selectedYearItems.firstOrNull()?.id ?: 0
                    }
                    tagList = data.data

                    // Binds the keys and title, then restarts paging from page 1 with the resolved
                    // ids.
                    restoreSelection()
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()

                    pageIndex = 1
                    totalCount = 0

                    loadVideos()
                }

                override fun onFailed(msg: String) {
                    // A tag failure opens the retry dialog rather than the inline empty message.
                    showLoadError()
                }
            })
    }

    private fun restoreSelection() {
        // Nothing is bound until tags have loaded.
        val tagList = this.tagList ?: return

        val selectedYearId = selectedId
        // Relies on onResume having set selectedYear before loadTags runs.
        val selectedYear = selectedYear!!

        // Going through MODE_YEAR means an id of 0 shows the "all years" label instead of the
        // name.
        updateFilterLabel(
            MODE_YEAR, selectedYearId, selectedYear
        )

        binding.searchKeyView.visibility = View.VISIBLE
        binding.searchKeyView.bindKeys(tagList)
    }

    private fun updateFilterLabel(type: Int, id: Int, name: String) {
        // Other type values change no ids but still refresh the title.
        when (type) {
            MODE_CATEGORY -> {
                selectedCategory = if (id == 0) {
                    getString(R.string.category_all)
                } else {
                    name
                }
                categoryId = id
            }
            MODE_YEAR -> {
                selectedYear = if (id == 0) {
                    getString(R.string.year_all)
                } else {
                    name
                }
                selectedId = id
            }
        }

        binding.tvTopTitle.text = String.format(labelFormat, selectedCategory, selectedYear)
    }

    override fun initData(bundle: Bundle?) {
        // Without the extra, the empty message shows and genreId keeps its default.
        val genre = intent?.getParcelableExtra<Genre>("genre")
        if (genre == null) {
            binding.categoryLoadingView.showLoading(getString(R.string.category_list_empty))
            return
        }
        binding.header.setTitle(genre.name ?: "")
        genreId = genre.genre_id
        // A negative genre id shows the empty message, but onResume still starts loadTags.
        if (genreId < 0) {
            binding.categoryLoadingView.hideAll()
            binding.categoryLoadingView.showLoading(getString(R.string.category_list_empty))
        }
    }

    override fun initListeners() {
        super.initListeners()
        val layoutManager = WrapGridLayoutManager(this, 3)
        // the item after the last video (load-more footer) takes the whole row
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == adapter.data.size) 3 else 1
            }
        })

        binding.categoryRecycler.layoutManager = layoutManager
        binding.categoryRecycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        lastResumeTime = System.currentTimeMillis()

        binding.categoryLoadingView.showProgress()

        // An empty list means nothing has loaded yet, so defaults are set and tags fetched;
        // otherwise only the filter bar is rebound.
        if (adapter.data.isEmpty()) {
            selectedCategory = getString(R.string.category_all)
            categoryId = 0
            // The year as a plain string such as "1999", matched against year tag names in
            // loadTags.
            selectedYear = Calendar.getInstance().apply {
                time = Date()
            }.get(Calendar.YEAR).toString()
            adapter.displayMode = genreId
            loadTags()
        } else {
            scheduleShowResults()
        }
    }

    private fun showLoadError() {
        if (isActivityGone()) {
            return
        }
        binding.categoryLoadingView.hideAll()
        showErrorDialog(
            AppUtils.getString2(R.string.fetch_category_error),
            AppUtils.getString2(R.string.retry),
            {
                dismissMessageDialog()
                binding.categoryLoadingView.showProgress()
                // Retry waits 1000 ms, then refetches tags, which in turn reloads videos.
                binding.categoryLoadingView.postDelayed(
                    {
                        loadTags()
                    }, 1000
                )
            },
            AppUtils.getString2(R.string.cancel),
            {
                dismissMessageDialog()
            }
        )
    }

    private fun scheduleShowResults() {
        // The 150 ms delay runs on the view's handler; showCategoryResults checks again that the
        // activity is still alive.
        binding.searchKeyView.postDelayed({ showCategoryResults() }, 150)
    }

    private fun showCategoryResults() {
        if (isActivityGone()) return
        binding.categoryLoadingView.hideAll()
        // Reapplies the year label from selectedId, so a stored id of 0 shows "all years".
        updateFilterLabel(MODE_YEAR, selectedId, selectedYear!!)
        binding.searchKeyView.visibility = View.VISIBLE
        binding.searchKeyView.bindKeys(tagList)
        binding.categoryRecycler.visibility = View.VISIBLE
        binding.tvTopTitle.visibility = View.VISIBLE
        binding.tvTopTitle.text = String.format(labelFormat, selectedCategory, selectedYear)
    }

    override fun getContentView(): View {
        return binding.root
    }

    companion object {
        const val MODE_CATEGORY = 1
        const val MODE_YEAR = 2

        /**
         * Passes the genre as the "genre" parcelable extra that initData reads.
         */
        fun start(context: Context, genre: Genre) {
            val i = Intent(context, VideoListActivity::class.java)
            i.putExtra("genre", genre)
            context.startActivity(i)
        }
    }
}
