/*
 * Drives SearchActivity, which shows HotSearchFragment with hot words and history until a search
 * runs, then SearchResultFragment with the results. A search starts from a hot word tap, or from
 * typing and the editor's search action. Tests then read adapter data, the loading view's message,
 * the started detail intent and the history stored in the database. screen is set by open() and
 * every helper reads fragments from it, so open() must run first; reopening replaces it with a
 * fresh activity. The tests also check that hot words are read back from storage, that empty
 * keywords are ignored and that history keeps ten entries.
 */
package browse

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.home.SearchResultFragment
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solbelio.note.R
import com.solbelio.note.SearchActivity
import com.solbelio.note.adapter.HistorySearchAdapter
import com.solbelio.note.adapter.HotSearchAdapter
import com.solbelio.note.adapter.SearchResultAdapter
import com.solbelio.note.fragment.HotSearchFragment
import com.solbelio.note.widget.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitUntil
import testing.clickText

/** Job 7: search (SearchActivity with HotSearchFragment and SearchResultFragment; SearchViewModel). */
@RunWith(RobolectricTestRunner::class)
class SearchTest : BrowseTest() {
    private lateinit var screen: SearchActivity

    private fun open() {
        screen = start(SearchActivity::class.java)
    }

    /**
     * Gives null until the fragment is added and its view created, so waits can poll it without
     * throwing.
     */
    private fun hotView(): View? = screen.supportFragmentManager.fragments.filterIsInstance<HotSearchFragment>().singleOrNull()?.view
    private fun resultView(): View? = screen.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().singleOrNull()?.view
    private fun hotWords() = (hotView()!!.find<RecyclerView>(R.id.hotRecycler).adapter as HotSearchAdapter).data.map { it.name!! }
    private fun history() = (hotView()!!.find<RecyclerView>(R.id.historyRecycler).adapter as HistorySearchAdapter).data
    private val results get() = resultView()!!.find<RecyclerView>(R.id.searchRecycler)
    private fun resultNames() = (results.adapter as SearchResultAdapter).data.map { it.name!! }

    /** Types [keyword] and presses the keyboard's search key. */
    private fun type(keyword: String) {
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor action handling as a key
        // press would.
        screen.find<EditText>(R.id.etSearch).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * A missing result view counts as not ready instead of throwing.
     */
    private fun awaitResults(size: Int) = waitUntil("$size results") { resultView()?.let { resultNames().size == size } == true }

    @Test fun hotWordsSearchAndAResultOpensTheDetailScreen() {
        open()
        waitUntil("hot words") { hotView()?.let { hotWords().isNotEmpty() } == true }
        assertEquals(listOf("长街灯火", "纸飞机少年", "远山来信", "悬疑"), hotWords())
        // Tapping the fourth hot word searches it and yields two results.
        hotView()!!.find<RecyclerView>(R.id.hotRecycler).row(3).performClick()
        awaitResults(2)
        assertEquals(listOf("雾港", "第七档案"), resultNames())
        assertEquals(LoadMoreStatus.End, (results.adapter as SearchResultAdapter).loadMoreModule.loadMoreStatus)
        // Tapping the second result opens video 2002.
        results.row(1).performClick()
        assertEquals(2002L, generateSequence { nextStarted(screen) }.first { it.hasExtra("videoId") }.getLongExtra("videoId", 0))
        // Cancel returns to the hot words view, where the keyword just searched is the only
        // history entry.
        screen.find<View>(R.id.tvSearchCancel).performClick()
        waitUntil("history") { hotView()?.let { history() == listOf("悬疑") } == true }
        // The hot words are kept and read back while their version holds.
        val kept = db.albumDao().query()!!
        // The first stored hot word is dropped and the copy saved. Three words on the reopened
        // screen prove the stored copy was read instead of a fetch.
        kept.data.removeAt(0)
        db.albumDao().insert(kept)
        open()
        waitUntil("kept hot words") { hotView()?.let { hotWords().isNotEmpty() } == true }
        assertEquals(listOf("纸飞机少年", "远山来信", "悬疑"), hotWords())
    }

    @Test fun anEmptyKeywordIsIgnoredAndOneWithoutResultsShowsTheEmptyState() {
        open()
        // An empty keyword adds no result fragment at all.
        type("")
        assertNull(resultView())
        type("没有这部片")
        waitUntil("result screen") { resultView() != null }
        val loading = resultView()!!.find<LoadingView>(R.id.loadingView)
        waitUntil("empty state") { loading.message() != null }
        assertEquals(screen.getString(R.string.empty_list), loading.message())
        // A keyword without results is still written to history, as queryRecent(10) shows.
        assertEquals(listOf("没有这部片"), db.unlockMoreDao().queryRecent(10))
    }

    @Test fun aFailedSearchOffersARetry() {
        open()
        // Failure is set after open, so the hot words load normally and only the search fails.
        failCalls(true)
        type("悬疑")
        waitUntil("result screen") { resultView() != null }
        val loading = resultView()!!.find<LoadingView>(R.id.loadingView)
        waitUntil("error") { loading.message() != null }
        assertEquals(screen.getString(R.string.error_not_user_proxy), loading.message())
        failCalls(false)
        clickText(loading, screen.getString(R.string.retry))
        awaitResults(2)
    }

    @Test fun theHistoryKeepsTheLastTenKeywordsAndClears() {
        open()
        for (n in 1..12) {
            type("词$n")
            // Each search must end in a message, either the empty state or an error, before the
            // next keyword is typed.
            waitUntil("search $n") { resultView()?.find<LoadingView>(R.id.loadingView)?.message() != null }
        }
        screen.find<View>(R.id.tvSearchCancel).performClick()
        waitUntil("history") { hotView()?.let { history().isNotEmpty() } == true }
        // Of twelve searches only the newest ten are kept, newest first: keywords 12 down to 3.
        // Keywords 1 and 2 are dropped.
        assertEquals((12 downTo 3).map { "词$it" }, history())
        assertEquals(10L, db.unlockMoreDao().count())
        hotView()!!.find<View>(R.id.ivDelete).performClick()
        // The delete icon asks in a dialog, and only its confirm button clears the stored history.
        clickText(latestDialog()!!.window!!.decorView, screen.getString(R.string.confirm))
        waitUntil("cleared") { db.unlockMoreDao().count() == 0L }
        assertTrue(history().isEmpty())
        // The history group is hidden once no entries remain.
        assertFalse(hotView()!!.find<View>(R.id.historyGroup).visibility == View.VISIBLE)
    }
}
