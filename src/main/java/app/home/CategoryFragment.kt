package app.home

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentCategoryBinding
import listener.CategorySearchCallback
import app.util.ObjectSink
import app.video.detail.CategoryViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.solbelio.note.R
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.adapter.CategoryListAdapter
import com.solbelio.note.adapter.CategorySearchTagItemAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.model.CategorySearchModel
import com.solbelio.note.model.CategorySearchTagModel
import com.solbelio.note.model.Genre
import com.solbelio.note.tools.WrapGridLayoutManager
import com.solbelio.note.tools.WrapLinearLayoutManager
import kotlin.math.abs

/**
 * Category browser: a horizontal strip of classes, a filter view for tag and year, and a
 * three-column grid of albums that loads more pages on scroll. The first load runs genres, then
 * the search model for the chosen class, then the albums. Filter models are cached per class id,
 * so switching back to a class restores its tag and year without fetching again.
 */
class CategoryFragment : BaseFragment() {
    private lateinit var binding: FragmentCategoryBinding
    private val listAdapter by lazy { CategoryListAdapter(ArrayList()) }
    private val tagAdapter by lazy { CategorySearchTagItemAdapter(ArrayList()) }
    private val viewModel by lazy { createViewModel(requireActivity().viewModelStore, CategoryViewModel::class.java) }
    /**
     * Holds one CategorySearchModel per class id. Its isSelected flags are the only record of a
     * class's chosen tag and year once the user leaves that class.
     */
    private val searchCache by lazy { SparseArray<CategorySearchModel>() }
    /**
     * Used until bindGenres or applyDefaultSelection replaces it. applyDefaultSelection also falls
     * back to 2 when no class is available.
     */
    private var classId = 2
    private var tagId = 0
    private var yearId = 0
    private var areaId = 0
    var searchModel: CategorySearchModel? = null
    /**
     * Next page to request. It is reset to 1 on every filter or class change and advanced only
     * after a response that has a next link.
     */
    private var page = 1
    var genres: ArrayList<Genre>? = null

    private fun onAppBarOffsetChanged(statusBarHeight: Int, layout: AppBarLayout?, offset: Int) {
        val appBarHeight = layout?.measuredHeight ?: 0
        // For example, with a status bar of 24, an app bar of 200 and offset 0, alpha is 24/200 =
        // 0.12. At offset -176 it is 200/200 = 1.
        binding.tvTopTitle.alpha = abs(offset - statusBarHeight) / (appBarHeight * 1.0f)
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing. The
        // title is shown and clickable only once collapsing has begun.
        if (offset < 0) {
            binding.tvTopTitle.isClickable = true
            binding.tvTopTitle.visibility = View.VISIBLE
        } else {
            binding.tvTopTitle.isClickable = false
            binding.tvTopTitle.visibility = View.GONE
        }
    }


    private fun onClassTagClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Despite its name, count is the index of the currently selected class. The method returns
        // when nothing is selected or when the tapped class is already selected, so no reload
        // happens.
        val count = tagAdapter.data.indexOfFirst { it.isSelected }
        if (count == -1 || count == position) return
        tagAdapter.data[count].isSelected = false
        tagAdapter.notifyItemChanged(count)
        val classTagModel = tagAdapter.data[position]
        classTagModel.isSelected = true
        tagAdapter.notifyItemChanged(position)
        classId = classTagModel.id
        // The list is emptied before loading. loadAlbums then treats the response as a first page
        // and uses setList instead of addData.
        listAdapter.setList(ArrayList())
        binding.loadingView.showProgress()
        page = 1
        val obj = searchCache.get(classId)
        // On a cache miss the filter view is reset and a fresh search model is fetched. On a hit,
        // tagId and yearId are taken from the cached model's selected entries, defaulting to 0
        // when none is selected.
        if (obj == null) {
            binding.searchKeyView.reset()
            loadSearchModel()
        } else {
            binding.searchKeyView.bindData(obj)
            tagId = obj.tags?.firstOrNull { it.isSelected }?.id ?: 0
            yearId = obj.years?.firstOrNull { it.isSelected }?.id ?: 0
            updateTitle()
            loadAlbums()
        }
    }

    private fun onAlbumClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        VideoDetailActivity.start(requireContext(), listAdapter.data[position].id)
    }

    private fun onBackToTopClick(view: View) {
        binding.categoryRecycler.smoothScrollToPosition(0)
    }

    /**
     * page was already advanced by the previous successful loadAlbums, so this call requests the
     * following page.
     */
    private fun onLoadMore() {
        loadAlbums()
    }


    override fun inflateContentView(inflater: LayoutInflater, group: ViewGroup?): View {
        binding = FragmentCategoryBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        binding.loadingView.showProgress()
        // Three columns, so nine items fill three rows. That count matters to the loadMoreEnd
        // check in loadAlbums.
        binding.categoryRecycler.layoutManager =
            WrapGridLayoutManager(requireContext(), 3)
        binding.categoryRecycler.adapter = listAdapter
        binding.classesRecycler.layoutManager =
            WrapLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL)
        binding.classesRecycler.setHasFixedSize(true);
        binding.classesRecycler.adapter = tagAdapter
    }

    override fun initListeners() {
        super.initListeners()
        binding.searchKeyView.callback = (object : CategorySearchCallback {
            override fun onFilterChanged(
                selectedClass: Int,
                selectedTag: Int,
                selectedYear: Int,
                model: CategorySearchTagModel?
            ) {
                // selectedClass is only logged here; classId stays as set by the class strip.
                ObjectSink.acceptSecondary("classes=$selectedClass, tags=$selectedTag, year=$selectedYear, name=${model?.name}")
                binding.loadingView.showProgress()
                updateTitle()
                listAdapter.setList(ArrayList())
                page = 1
                tagId = selectedTag
                yearId = selectedYear
                // Copies the new choice into the cached model's isSelected flags. A later
                // onClassTagClick back to this class then reads the same tag and year.
                val obj = searchCache.get(classId)
                obj?.years?.firstOrNull { it.isSelected }?.isSelected = false
                obj?.years?.firstOrNull { it.id == yearId }?.isSelected = true
                obj?.tags?.firstOrNull { it.isSelected }?.isSelected = false
                obj?.tags?.firstOrNull { it.id == tagId }?.isSelected = true
                if (obj != null) {
                    searchCache.put(classId, obj)
                }
                // The album request starts 500 ms after the filter change.
                binding.loadingView.postDelayed({
                    loadAlbums()
                }, 500)
            }
        })
        listAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                onAlbumClick(
                    adapter,
                    view,
                    position
                )
            }
        }
        val statusBarHeight = context?.resources?.getDimensionPixelSize(R.dimen.status_bar_height) ?: 0
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            run {
                onAppBarOffsetChanged(
                    statusBarHeight,
                    layout,
                    offset
                )
            }
        })
        binding.tvTopTitle.setOnClickListener { onBackToTopClick(it) }
        listAdapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                onClassTagClick(
                    adapter,
                    view,
                    position
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // tagLayout becomes visible only in applyDefaultSelection. While it is still hidden, each
        // resume retries the whole filter load.
        if (binding.tagLayout.visibility == View.GONE) {
            binding.loadingView.showProgress()
            loadFilterData()
        }
    }

    private fun loadAlbums() {
        ObjectSink.acceptSecondary("classes=$classId, tags=$tagId, year=$yearId, area=$areaId, page=$page")
        // The success and failure callbacks both return early when isFragmentInvalid() is true, so
        // a late response does not touch binding.
        viewModel.getCategoryList(classId, tagId, yearId, page, {
            if (isFragmentInvalid()) return@getCategoryList
            // An empty page shows the empty-list message when nothing is loaded yet. If items are
            // already shown, it reports a load-more failure instead.
            if (it.results.isNullOrEmpty()) {
                binding.loadingView.hideAll()
                if (listAdapter.data.isEmpty()) {
                    binding.loadingView.showLoading(getString(R.string.empty_list))
                    listAdapter.loadMoreModule.loadMoreEnd(true)
                } else {
                    listAdapter.loadMoreModule.loadMoreFail()
                }
                return@getCategoryList
            }
            if (listAdapter.data.isEmpty()) {
                listAdapter.setList(it.results)
            } else {
                listAdapter.addData(it.results)
            }

            // A missing next link ends paging. The gone flag is true when fewer than 9 items are
            // loaded, for example 5, which hides the end footer; with 12 items the footer stays.
            if (TextUtils.isEmpty(it.next)) {
                listAdapter.loadMoreModule.loadMoreEnd(listAdapter.data.size < 9)
            } else {
                page++
                listAdapter.loadMoreModule.loadMoreComplete()
            }
            binding.loadingView.hideAll()
        }, {
            if (isFragmentInvalid()) return@getCategoryList
            binding.loadingView.hideAll()
            if (listAdapter.data.isEmpty()) {
                binding.loadingView.showLoading(getString(R.string.empty_list))
            } else {
                listAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun bindGenres(list: ArrayList<Genre>?) {
        val tags = ArrayList<CategorySearchTagModel>()
        // filterIndexed is used only for its side effects and its result is discarded. Each genre
        // becomes a tag model, and the first genre becomes both the selected class and classId.
        list?.filterIndexed { index, genre ->
            val tagModel = CategorySearchTagModel()
            if (index == 0) {
                classId = genre.genre_id
                tagModel.isSelected = true
            }
            tagModel.name = genre.name
            tagModel.id = genre.genre_id
            return@filterIndexed tags.add(tagModel)
        }
        tagAdapter.setList(tags)
    }

    private fun applyDefaultSelection() {
        binding.tagLayout.visibility = View.VISIBLE
        // When the genre list gave no classes, the strip is filled from the search model's own
        // classes. Its first class is selected and classId defaults to 2.
        if (tagAdapter.data.isEmpty()) {
            val class0 = searchModel?.classes?.firstOrNull()
            class0?.isSelected = true
            classId = class0?.id ?: 2
            tagAdapter.setList(searchModel?.classes)
        }
        // Skip the leading "all years" entry when a concrete year follows it
        if (searchModel?.years?.firstOrNull()?.name == "全部年份") {
            val size = searchModel?.years?.size ?: 0
            // With two or more years, index 1 is selected. With only the one leading entry, that
            // entry itself is selected.
            if (size >= 2) {
                searchModel?.years?.get(1)?.also {
                    it.isSelected = true
                    yearId = it.id
                }
            } else {
                searchModel?.years?.firstOrNull()?.also {
                    it.isSelected = true
                    yearId = it.id
                }
            }
        } else {
            searchModel?.years?.firstOrNull()?.also {
                it.isSelected = true
                yearId = it.id
            }
        }
        searchModel?.tags?.firstOrNull()?.also {
            it.isSelected = true
            tagId = it.id
        }
        // The cached model's class list is replaced with the strip's data. updateTitle can then
        // look up the class name by classId. This step must run before the model is cached and
        // bound.
        searchModel?.classes = tagAdapter.data as ArrayList<CategorySearchTagModel>
        searchCache.put(classId, searchModel)
        binding.searchKeyView.bindData(searchModel)
        updateTitle()
        page = 1
    }

    private fun loadFilterData() {
        // Runs the chain genres → bindGenres → loadSearchModel → applyDefaultSelection →
        // loadAlbums. On failure an error view offers a retry, which calls this method again after
        // 500 ms.
        viewModel.loadGenres({
            if (isFragmentInvalid()) return@loadGenres
            bindGenres(it)
            loadSearchModel()
        }, {
            if (isFragmentInvalid()) return@loadGenres
            binding.loadingView.showError(it, getString(R.string.retry)) {
                binding.loadingView.showProgress()
                binding.loadingView.postDelayed({
                    loadFilterData()
                }, 500)
            }
        })
    }

    private fun loadSearchModel() {
        // Fetches the filter model for the current classId. On failure it retries the same way as
        // loadFilterData.
        viewModel.getSearchTagList(classId, {
            if (isFragmentInvalid()) return@getSearchTagList
            searchModel = it
            applyDefaultSelection()
            loadAlbums()
        }, {
            if (isFragmentInvalid()) return@getSearchTagList
            binding.loadingView.showError(it, getString(R.string.retry)) {
                binding.loadingView.showProgress()
                binding.loadingView.postDelayed({
                    loadSearchModel()
                }, 500)
            }
        })
    }

    private fun updateTitle() {
        // The title is left unchanged when classId has no cached model.
        val obj = searchCache.get(classId)
        if (obj != null) {
            val builder = StringBuilder()
            val filterClassKey = obj.classes?.firstOrNull { it?.id == classId }?.name
            if (!TextUtils.isEmpty(filterClassKey)) {
                // Every part but the year is followed by "·". With class A and tag B but no
                // selected year, the title is "A·B·".
                builder.append(filterClassKey).append("·")
            }
            // Scores are shown only when the class name equals this literal; any other class name
            // turns them off.
            listAdapter.showScore = filterClassKey == "电影"
            val filterTagKey = obj.tags?.firstOrNull { it.isSelected }?.name
            if (!TextUtils.isEmpty(filterTagKey)) {
                builder.append(filterTagKey).append("·")
            }
            val filterYearKey = obj.years?.firstOrNull { it.isSelected }?.name
            if (!TextUtils.isEmpty(filterYearKey)) {
                builder.append(filterYearKey)
            }
            binding.tvTopTitle.text = builder.toString()
        }
    }
}
