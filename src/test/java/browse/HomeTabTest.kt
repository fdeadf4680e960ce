/*
 * Exercises one genre tab inside the home fragment. It launches MainActivity, finds the
 * HomeTabFragment with the wanted tabId among the home fragment's child fragments, and waits until
 * its adapter holds data. Rows are checked by adapterType, then clicked to check which screen
 * opens and with which extras. This includes pages of the carousel nested in the first row and the
 * load-more paging at the list end. The second test seeds watch records and an edited cached page
 * in the database. It then checks that a reopened tab shows the cached page and a watching row
 * after the carousel.
 */
package browse

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import app.home.HomeTabFragment
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solbelio.note.AlbumActivity
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.adapter.HomeTabAdapter
import com.solbelio.note.db.entity.VideoUpdateEntity
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitUntil

/** Job 2: a genre tab of the home screen (HomeTabFragment, MainViewModel.requestHomeTab). */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest : BrowseTest() {
    /** The list of home tab [tabId], once its first page is shown. */
    private fun openTab(tabId: Long): Pair<MainActivity, RecyclerView> {
        val main = start(MainActivity::class.java)
        var list: RecyclerView? = null
        waitUntil("tab $tabId") {
            // Every step is null-safe because the fragments, the tab's view and its data appear at
            // different times. list stays null until all of them exist.
            list = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().singleOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<HomeTabFragment>()?.firstOrNull { it.tabId == tabId && it.view != null }
                ?.requireView()?.find<RecyclerView>(R.id.homeTabRecycler)?.takeIf { (it.adapter as HomeTabAdapter).data.isNotEmpty() }
            list != null
        }
        return main to list!!
    }

    private val RecyclerView.rows get() = (adapter as HomeTabAdapter).data

    /** A page of the carousel in [row] (the pager shows one page at a time). */
    private fun bannerPage(row: View, position: Int): View {
        // Goes two levels down from the banner view to the RecyclerView holding its pages, so
        // row() can lay out and return one page.
        val pages = ((row as ViewGroup).find<BannerViewPager<*, *>>(R.id.tabBanner).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        return pages.row(position)
    }

    private fun started(main: MainActivity, cls: Class<*>): Intent =
        generateSequence { nextStarted(main) }.first { it.component?.className == cls.name }

    @Test fun aTabPagesThroughItsListsAndOpensWhatItsRowsName() {
        val (main, list) = openTab(60)
        // The carousel, then per list its title, its items and a "more" row naming its album.
        assertEquals(listOf(6, 1, 3, 3, 3, 2, 1, 3, 3, 3, 2), list.rows.map { it.adapterType })
        assertEquals(listOf(2001L, 1001L, 4001L), list.rows[0].carousel!!.map { it.id })
        list.row(2).performClick()
        assertEquals(2001L, started(main, VideoDetailActivity::class.java).getLongExtra("videoId", 0))
        list.row(5).find<View>(R.id.tv_home_more).performClick()
        val album = started(main, AlbumActivity::class.java)
        // The more row passes the album's id, its version and the list's title as extras.
        assertEquals(listOf(503L, 2, "热播剧集"), listOf(album.getLongExtra("album_id", 0), album.getIntExtra("album_version", 0), album.getStringExtra("album_name")))
        // A carousel page opens its video, or the page its data links to.
        bannerPage(list.row(0), 0).performClick()
        assertEquals(2001L, started(main, VideoDetailActivity::class.java).getLongExtra("videoId", 0))
        // Carousel page 2 carries a link instead of a video, so tapping it starts an ACTION_VIEW
        // intent on the backend's notice URL.
        bannerPage(list.row(0), 2).performClick()
        assertEquals(backend.baseUrl + "notice/3", generateSequence { nextStarted(main) }.first { it.action == Intent.ACTION_VIEW }.dataString)
        // Shown to its end, the list asks for the next page by the cursor, up to the last one.
        list.showEnd()
        // The second page brings the list from 11 rows to 19, eight rows more.
        waitUntil("second page") { list.rows.size == 19 }
        list.showEnd()
        waitUntil("last page") { (list.adapter as HomeTabAdapter).loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        // The last page adds one row, making 20, and the load-more status turns to End, so no
        // further request follows.
        assertEquals(20, list.rows.size)
        // Row 19 is a carousel from the last page, and its first page opens video 1003.
        bannerPage(list.row(19), 0).performClick()
        assertEquals(1003L, started(main, VideoDetailActivity::class.java).getLongExtra("videoId", 0))
    }

    @Test fun theCachedPageComesFirstRefreshedAndTheWatchingRowFollowsTheCarousel() {
        for ((id, name) in listOf(2001L to "长街灯火", 4001L to "纸飞机少年")) {
            // Watch records for two videos the tab lists. The tab builds its watching row from
            // them.
            db.noticeDetailDao().insert(VideoUpdateEntity().apply { videoId = id; this.name = name; content = "第1集" })
        }
        val (_, list) = openTab(60)
        // Type 4, the watching row, is already in place right after the carousel. Its two entries
        // arrive later, hence the wait below.
        assertEquals(4, list.rows[1].adapterType)
        waitUntil("watching list") { list.rows[1].watching?.size == 2 }
        val genre = db.versionDao().query(60)!!
        // Page 1 of genre 60's stored data is edited in place and saved, so the reopened tab can
        // serve it.
        genre.data!!.single { it.page == 1 }.datas!!.first { it.id == 2001L }.apply { name = "cached"; content = "stale" }
        db.versionDao().insert(genre)
        val (_, again) = openTab(60)
        val item = again.rows.first { it.id == 2001L && it.adapterType == 3 }
        // The name keeps the cached edit, while the content no longer reads stale. So the shown
        // content is not taken from the cached page alone.
        assertEquals("cached", item.name)
        assertEquals("更新至8集", item.content)
    }
}
