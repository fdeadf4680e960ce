/*
 * Opens VideoListActivity with a Genre extra and checks its list, its filter rows and their
 * effect. The filter rows are RadioGroups in the RecyclerView that is searchKeyView's first child.
 * pick clicks the radio button with a given text, and each pick changes both the list and the top
 * title. The second test also drives the empty state and a failing first load. That failure shows
 * an error dialog, and its retry reloads the list.
 */
package browse

import android.content.Intent
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solbelio.note.R
import com.solbelio.note.VideoListActivity
import com.solbelio.note.adapter.VideoListAdapter
import com.solbelio.note.model.Genre
import com.solbelio.note.widget.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitUntil
import testing.clickText

/** Job 6: a genre's video list (VideoListActivity, VideoListViewModel), opened from the unlock list. */
@RunWith(RobolectricTestRunner::class)
class VideoListTest : BrowseTest() {
    private lateinit var screen: VideoListActivity
    /**
     * Re-read on each access, so it follows screen after open() replaces it.
     */
    private val adapter get() = screen.find<RecyclerView>(R.id.categoryRecycler).adapter as VideoListAdapter
    private val names get() = adapter.data.map { it.name!! }
    private val filters get() = screen.find<ViewGroup>(R.id.searchKeyView).getChildAt(0) as RecyclerView

    private fun open(genre: Genre) {
        screen = start(VideoListActivity::class.java, Intent(app, VideoListActivity::class.java).putExtra("genre", genre))
    }

    private fun filterRow(row: Int): List<RadioButton> {
        val group = filters.row(row).find<ViewGroup>(R.id.rg_category_key)
        return (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
    }

    /**
     * first() throws if no button in that row has the text.
     */
    private fun pick(row: Int, text: String) = filterRow(row).first { it.text == text }.performClick()

    /**
     * Only the size is waited on; names are compared once the count matches.
     */
    private fun awaitList(what: String, size: Int) = waitUntil(what) { names.size == size }

    @Test fun aGenreListsItsVideosAndFiltersThemByTagAndYear() {
        open(Genre("电影", 1, 1))
        awaitList("movies", 3)
        assertEquals(listOf("远山来信", "星桥计划", "雾港"), names)
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        assertEquals(listOf("全部类型", "剧情", "悬疑", "科幻"), filterRow(0).map { it.text.toString() })
        assertEquals(listOf("全部年份", "2023", "2021"), filterRow(1).map { it.text.toString() })
        // The title joins the tag choice and the year choice with a dot. Picking 2023 below
        // changes only the year part.
        assertEquals("全部·全部年份", screen.find<TextView>(R.id.tvTopTitle).text.toString())
        pick(1, "2023")
        awaitList("movies of 2023", 2)
        assertEquals(listOf("远山来信", "雾港"), names)
        assertEquals("全部·2023", screen.find<TextView>(R.id.tvTopTitle).text.toString())
        screen.find<RecyclerView>(R.id.categoryRecycler).row(1).performClick()
        assertEquals(1002L, generateSequence { nextStarted(screen) }.first { it.hasExtra("videoId") }.getLongExtra("videoId", 0))
    }

    @Test fun aFilterWithoutVideosShowsTheEmptyStateAndAFailedCallOffersARetry() {
        open(Genre("电影", 1, 1))
        awaitList("movies", 3)
        // The single suspense movie is not from 2021, so adding that year empties the list.
        pick(0, "悬疑")
        awaitList("suspense movies", 1)
        pick(1, "2021")
        val loading = screen.find<LoadingView>(R.id.categoryLoadingView)
        waitUntil("empty state") { loading.message() != null }
        assertEquals(screen.getString(R.string.category_list_empty), loading.message())
        // Failure is set before the second open, so its first load fails. This screen reports the
        // failure in a dialog rather than in the loading view.
        failCalls(true)
        open(Genre("剧集", 2, 2))
        waitUntil("error dialog") { latestDialog() != null }
        failCalls(false)
        // The retry is tapped after failure is switched off, and it loads the three series.
        clickText(latestDialog()!!.window!!.decorView, screen.getString(R.string.retry))
        awaitList("series", 3)
    }
}
