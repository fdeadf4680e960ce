/*
 * Checks the unlock list, shown both as MainActivity's third tab and as UnlockMoreActivity. Tests
 * wait for the list and read each row's tvArea text. They check the Genre parcel that a tapped row
 * puts into the intent starting VideoListActivity. The fetched list is stored through
 * hotSearchDao, and a later screen serves that stored copy while its version holds. In background
 * mode the list is fetched each time instead. A failed call shows the network error with a retry.
 */
package browse

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.UnlockMoreFragment
import com.google.android.material.tabs.TabLayout
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.UnlockMoreActivity
import com.solbelio.note.VideoListActivity
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.model.Genre
import com.solbelio.note.widget.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitUntil
import testing.clickText

/** Job 5: the unlock list (UnlockMoreFragment, MainActivity's third tab; UnlockMoreActivity; UnlockViewModel). */
@RunWith(RobolectricTestRunner::class)
class UnlockTest : BrowseTest() {
    private fun openTab(): Pair<MainActivity, View> {
        val main = start(MainActivity::class.java)
        main.find<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        var view: View? = null
        waitUntil("unlock tab") {
            // Gives null until the fragment is added and its view created.
            view = main.supportFragmentManager.fragments.filterIsInstance<UnlockMoreFragment>().singleOrNull()?.view
            view != null
        }
        return main to view!!
    }

    /**
     * Each position is laid out with row() before its tvArea is read, so rows beyond the window
     * are bound too; names follow adapter order.
     */
    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.row(it).find<TextView>(R.id.tvArea).text.toString() }

    /**
     * Drains started intents until VideoListActivity's, and requires its genre extra.
     */
    private fun openedGenre(from: android.app.Activity): Genre =
        generateSequence { nextStarted(from) }.first { it.component?.className == VideoListActivity::class.java.name }.getParcelableExtra("genre")!!

    @Test fun theUnlockTabListsTheUnlockableGenresKeepsThemAndOpensOne() {
        val (main, view) = openTab()
        val list = view.find<RecyclerView>(R.id.recycler)
        waitUntil("unlock list") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("电影", "剧集", "动漫"), names(list))
        // Three entries are stored, the same three the tab shows.
        assertEquals(3, db.hotSearchDao().query()!!.data.size)
        list.row(2).performClick()
        // The tapped third row must pass a Genre equal to this one, name and both numbers.
        assertEquals(Genre("动漫", 3, 4), openedGenre(main))
    }

    @Test fun theScreenServesTheKeptListWhileItsVersionHoldsAndSlidesOutWhenAskedTo() {
        val (_, view) = openTab()
        waitUntil("unlock list") { (view.find<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0) > 0 }
        val kept = db.hotSearchDao().query()!!
        // The first stored entry is dropped and the copy saved. Two rows on the next screen prove
        // the stored list was served.
        kept.data = kept.data.drop(1)
        db.hotSearchDao().insert(kept)
        val screen = start(UnlockMoreActivity::class.java, Intent(app, UnlockMoreActivity::class.java).putExtra("from", 1))
        val list = screen.find<RecyclerView>(R.id.recycler)
        waitUntil("kept list") { list.adapter != null }
        assertEquals(listOf("剧集", "动漫"), names(list))
        list.row(0).performClick()
        assertEquals(Genre("剧集", 2, 2), openedGenre(screen))
        screen.onBackPressed()
        // After back, with from set to 1, the pending enter animation is anim_enter_right.
        assertEquals(R.anim.anim_enter_right, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
        // In background mode the list is asked for each time, without the kept one.
        BaseApplication.isBackground = true
        // The stored two-entry copy is bypassed here, so the backend's three entries show.
        val background = start(UnlockMoreActivity::class.java)
        waitUntil("fetched list") { background.find<RecyclerView>(R.id.recycler).adapter != null }
        assertEquals(3, background.find<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }

    @Test fun aFailedCallOffersARetry() {
        failCalls(true)
        val (main, view) = openTab()
        val loading = view.find<LoadingView>(R.id.loadingView)
        waitUntil("error") { loading.message() != null }
        // This screen reports the failure with error_net, not the proxy message the other screens
        // use.
        assertEquals(main.getString(R.string.error_net), loading.message())
        failCalls(false)
        clickText(loading, main.getString(R.string.retry))
        waitUntil("unlock list") { (view.find<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0) == 3 }
    }
}
