/*
 * Renders the home tab as one RecyclerView list of mixed rows, and picks each row's layout from
 * the item's adapterType through ItemTypeDelegate. convert fills a row according to its view type:
 * a carousel banner with a page indicator, a section title, a poster grid cell, or a nested
 * horizontal list of watched videos. Taps lead from rows to VideoDetailActivity, to
 * WatchingActivity or to a URL. The load-more module comes from LoadMoreModule, so the hosting
 * screen can page in further items.
 */
package com.solbelio.note.adapter

import adapter.HomeBannerItemAdapter
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.WatchingActivity
import com.solbelio.note.model.CarouselModel
import com.solbelio.note.model.HomeAdapterItem
import com.solbelio.note.widget.LoadingView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import app.util.AppUtils
import app.util.GlideImageHelper

class HomeTabAdapter(data: ArrayList<HomeAdapterItem>?) :
    BaseDelegateMultiAdapter<HomeAdapterItem, BaseViewHolder>(data),
    LoadMoreModule {

    init {
        // The delegate must be set before addItemType is called on it, because the run block reads
        // it back through the extension property. Each type number below is an adapterType value
        // that ItemTypeDelegate returns, paired with the layout inflated for it.
        multiTypeDelegate = ItemTypeDelegate()
        multiTypeDelegate?.run {
            addItemType(6, R.layout.item_home_banner_new)
            addItemType(1, R.layout.item_home_tab_title)
            addItemType(2, R.layout.item_home_tab_more)
            addItemType(3, R.layout.item_home_tab_grid2)
            addItemType(4, R.layout.item_home_watching1)
        }
        // Taps on these view ids go to the child-click listener the host sets on this adapter, not
        // to handlers in this class.
        addChildClickViewIds(R.id.titleNext, R.id.tv_home_more, R.id.homeGrid2)
    }

    override fun convert(holder: BaseViewHolder, item: HomeAdapterItem) {
        when (holder.itemViewType) {
            6 -> {
                // Type 6 rebuilds the banner on every bind. create(item.carousel) supplies the
                // pages, and IndicatorPageListener keeps the separate IndicatorView in step with
                // paging.
                val tabBanner = holder.getView<BannerViewPager<CarouselModel, HomeBannerItemAdapter>>(
                    R.id.tabBanner
                )
                val indicatorView = holder.getView<IndicatorView>(R.id.indicator_view)
                // The banner is tied to the hosting activity's lifecycle when the context resolves
                // to an AppCompatActivity; otherwise null is passed.
                val appCompatActivity = AppUtils.findAppCompatActivity(context)
                tabBanner.setLifecycleRegistry(appCompatActivity?.lifecycle)
                    .setAdapter(HomeBannerItemAdapter())
                    .setIndicatorVisibility(8)
                    .setPageMargin(20)
                    .setRoundCorner(12)
                    .setRevealWidth(20, 20)
                    .setPageStyle(8)
                    .setScrollDuration(400)
                    .setOnPageClickListener { view, i -> onBannerClick(item, view, i) }
                    .registerOnPageChangeCallback(IndicatorPageListener(indicatorView))
                    .create(item.carousel)
                indicatorView.setSliderColor(AppUtils.getColorRes(R.color.c9B9B9B), AppUtils.getColorRes(R.color.cFF6D2F))
                indicatorView.setSliderWidth(
                    indicatorView.resources.getDimension(R.dimen.d_8), indicatorView.resources.getDimension(
                        R.dimen.d_15
                    )
                )
                indicatorView.setSliderHeight(indicatorView.resources.getDimension(R.dimen.d_4))
                indicatorView.setIndicatorStyle(4)
                indicatorView.setSlideMode(4)
                // The page count must match the carousel size so the indicator shows one slot per
                // banner page, and a null carousel gives zero pages. notifyDataChanged then
                // applies all the slider settings above.
                indicatorView.setPageSize(item.carousel?.size ?: 0)
                indicatorView.notifyDataChanged()
            }
            1 -> {
                holder.setText(R.id.tv_home_title, item.name)
            }
            2 -> {
            }
            3 -> {
                // Type 3 uses the accent color for the update text when isMovie is true, and white
                // when it is false or null.
                val iv_home = holder.getView<ImageView>(R.id.iv_home)
                GlideImageHelper.loadWithRadius6(iv_home, item.pic)
                val textColor =
                    AppUtils.getColorRes(if (item.isMovie == true) R.color.cFF6D2F else R.color.cFFFFFF)

                holder.setText(R.id.tv_update, item.content)
                    .setText(R.id.tv_title, item.name)
                    .setTextColor(R.id.tv_update, textColor)
            }
            4 -> {
                val watchLoading = holder.getView<LoadingView>(R.id.watchLoading)
                // Type 4 shows only the progress state while the watching list is null or empty.
                // It returns before the nested list and the title click are set up.
                if (item.watching.isNullOrEmpty()) {
                    watchLoading.showProgress()
                    return
                } else {
                    watchLoading.hideAll()
                }
                val recyclerView = holder.getView<RecyclerView>(R.id.watchRecycler)
                // A new WatchListAdapter and a new horizontal layout manager are created on each
                // bind, so the nested list shows the item's current watching list.
                recyclerView.run {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@HomeTabAdapter.context, LinearLayoutManager.HORIZONTAL, false)
                    val adapter = WatchListAdapter(item.watching!!)
                    setAdapter(adapter)
                    adapter.setOnItemClickListener { _, _, position ->
                        onWatchItemClick(adapter, position)
                    }
                }

                // Opens the full watching screen with this row's list.
                holder.getView<View>(R.id.titleNext).setOnClickListener { openWatchingPage(item) }
            }
        }
    }

    /**
     * Returns the load-more module that LoadMoreModule's default builds for this adapter; the
     * explicit super<LoadMoreModule> selects that interface's implementation.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(baseQuickAdapter)
    }

    /**
     * position is the banner page index and is used directly as the index into item.carousel; for
     * example, a tap on the second page reads carousel[1]. A null or empty url opens the video
     * detail by id, and a non-empty one is handed to AppUtils.openUrl.
     */
    private fun onBannerClick(item: HomeAdapterItem, view: View, position: Int) {
        val carouselModel = item.carousel?.get(position)
        if (TextUtils.isEmpty(carouselModel?.url)) {
            VideoDetailActivity.start(context, carouselModel?.id)
        } else {
            AppUtils.openUrl(carouselModel?.url!!)
        }
    }

    private fun openWatchingPage(item: HomeAdapterItem) {
        val intent = Intent(context, WatchingActivity::class.java)
        // The whole list travels in the intent under the key "watching", so WatchingActivity must
        // read that same key.
        intent.putParcelableArrayListExtra("watching", item.watching)
        context.startActivity(intent)
    }

    private fun onWatchItemClick(adapter: WatchListAdapter, position: Int) {
        // Looks up the tapped entry in the nested adapter's own data, not in this adapter's list.
        VideoDetailActivity.start(context, adapter.data[position].id)
    }
}

/** BRVAH 3 has the delegate as a setMultiTypeDelegate/getMultiTypeDelegate pair. */
private var <T> BaseDelegateMultiAdapter<T, BaseViewHolder>.multiTypeDelegate: BaseMultiTypeDelegate<T>?
    get() = getMultiTypeDelegate()
    set(value) = setMultiTypeDelegate(value!!)
