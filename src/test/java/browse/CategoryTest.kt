/*
 * Drives MainActivity's second tab. Each test opens the app, waits until the home feed is stored
 * in the database and selects the tab. It then taps the class list, the tag and year filter rows,
 * or the result rows, and checks adapter names and the started detail intent. The view field is
 * set inside openCategories and read by every later helper, so openCategories must run first. To
 * check the loading view's error and retry, failure is switched on through beforeTab, between
 * launch and tab selection.
 */
package browse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.CategoryFragment
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.tabs.TabLayout
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.adapter.CategoryListAdapter
import com.solbelio.note.adapter.CategorySearchTagItemAdapter
import com.solbelio.note.widget.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitUntil
import testing.clickText

/** Job 4: the category tab (CategoryFragment, CategoryViewModel), MainActivity's second tab. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest : BrowseTest() {
    /**
     * Set by the wait in openCategories; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    private val list get() = view.find<RecyclerView>(R.id.categoryRecycler)
    /**
     * The !! fails the test on any item without a name.
     */
    private val names get() = (list.adapter as CategoryListAdapter).data.map { it.name!! }
    private fun classes() = (view.find<RecyclerView>(R.id.classesRecycler).adapter as CategorySearchTagItemAdapter).data.map { it.name!! }

    /** Opens MainActivity's category tab once the home feed (whose genres it lists) is stored. */
    private fun openCategories(beforeTab: () -> Unit = {}): MainActivity {
        val main = start(MainActivity::class.java)
        waitUntil("home") { db.homeDao().query() != null }
        // Runs after the home feed is stored but before the tab is selected, so a failure set here
        // hits only the category calls.
        beforeTab()
        main.find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil("category tab") {
            // Gives null while the fragment is not yet added or its view not yet created. The also
            // stores the view in the field as soon as it exists.
            main.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().singleOrNull()?.view?.also { view = it } != null
        }
        return main
    }

    /** Taps filter [item] of filter row [row] (0 tags, 1 years). */
    private fun filter(row: Int, item: Int) =
        view.find<RecyclerView>(R.id.keyRecycler).row(row).find<RecyclerView>(R.id.searchTagRecycler).row(item).performClick()

    /**
     * Waits for both the data size and a non-zero adapter count before the test reads rows.
     */
    private fun awaitList(what: String, size: Int) = waitUntil(what) { names.size == size && list.adapter!!.itemCount > 0 }

    @Test fun categoriesListTheHomeGenresFilterByTagAndYearAndPage() {
        val main = openCategories()
        // With the default filters the list holds two movies, and the top title shows the first
        // year, 2023.
        awaitList("movies of the first year", 2)
        assertEquals(listOf("电影", "剧集", "综艺", "动漫"), classes())
        assertEquals(listOf("远山来信", "雾港"), names)
        assertEquals("电影·全部类型·2023", view.find<TextView>(R.id.tvTopTitle).text.toString())
        // End means this first page is also the last, so no load-more request follows.
        assertEquals(LoadMoreStatus.End, (list.adapter as CategoryListAdapter).loadMoreModule.loadMoreStatus)
        // Row 1, item 0 is the year row's first entry. Picking it widens the list from two movies
        // to three.
        filter(1, 0)
        awaitList("movies of all years", 3)
        assertEquals(listOf("远山来信", "星桥计划", "雾港"), names)
        // Row 0, item 2 is a tag entry that narrows the list to one movie.
        filter(0, 2)
        awaitList("suspense movies", 1)
        list.row(0).performClick()
        // generateSequence stops at the first null, so first() throws if no started intent carries
        // a videoId.
        assertEquals(1002L, generateSequence { nextStarted(main) }.first { it.hasExtra("videoId") }.getLongExtra("videoId", 0))
    }

    @Test fun aClassKeepsItsFiltersAndPagesInMemory() {
        openCategories()
        awaitList("movies", 2)
        view.find<RecyclerView>(R.id.classesRecycler).row(1).performClick()
        awaitList("series of the first year", 2)
        assertEquals(listOf("长街灯火", "云上小馆"), names)
        // The backend's record for video 1001 is renamed before switching back to the first class.
        // Seeing the old name proves the list came from memory and not from a new call.
        val movie = backend.content.video(1001)!!
        try {
            movie.addProperty("name", "renamed")
            view.find<RecyclerView>(R.id.classesRecycler).row(0).performClick()
            awaitList("movies from memory", 2)
            assertEquals(listOf("远山来信", "雾港"), names)
        } finally {
            // Restored because the same backend content serves every later test.
            movie.addProperty("name", "远山来信")
        }
    }

    @Test fun aFailedTagCallOffersARetry() {
        // Calls fail from before the tab is selected, so the first tag request already hits the
        // error.
        val main = openCategories { failCalls(true) }
        val loading = view.find<LoadingView>(R.id.loadingView)
        waitUntil("error") { loading.message() != null }
        assertEquals(main.getString(R.string.error_not_user_proxy), loading.message())
        failCalls(false)
        clickText(loading, main.getString(R.string.retry))
        awaitList("movies", 2)
    }
}
