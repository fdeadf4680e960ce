/*
 * Fills the favourites table through DetailRows, opens the favourites screen with a plain intent
 * and checks the list order, the detail intent a tap sends, edit-mode deletion and the empty
 * state. The list fills asynchronously, so each test waits on the adapter count or the error
 * layout before asserting.
 */
package com.solbelio.note

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbelio.note.adapter.FavoriteAdapter
import com.solbelio.note.db.NoteRoomUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The favourites screen as the home top bar and the me tab open it. */
@RunWith(RobolectricTestRunner::class)
class FavoriteActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = DetailRows.clear()

    /**
     * setup takes the activity through create, start and resume, which starts the load.
     */
    private fun open() = Robolectric.buildActivity(FavoriteActivity::class.java, Intent(app, FavoriteActivity::class.java)).setup().get()

    @Test
    fun listsFavoritesOpensOneAndDeletesSelected() {
        DetailRows.favorite(21L, "A")
        DetailRows.favorite(22L, "B")
        DetailRows.favorite(23L, "C")
        val activity = open()
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerHistory)
        DetailRows.waitFor { list.adapter!!.itemCount == 3 }
        val adapter = list.adapter as FavoriteAdapter
        // Saved in the order A, B, C and listed newest first.
        assertEquals(listOf("C", "B", "A"), adapter.data.map { it.name })

        // Row 1 is B, so the detail screen receives videoId 22.
        DetailRows.tapRow(list, 1)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(22L, detail.getLongExtra("videoId", 0))

        activity.requireViewById<View>(R.id.tvEdit).performClick()
        DetailRows.tapRow(list, 0)
        DetailRows.tapRow(list, 2)
        // In edit mode the taps on C and A select those rows without starting an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.delete_num, 2), activity.requireViewById<TextView>(R.id.delete_tv).text.toString())
        activity.requireViewById<View>(R.id.delete_tv).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(listOf("B"), adapter.data.map { it.name })
        // Reads Room directly to show the deletion reached the table, not only the adapter.
        assertEquals(listOf(22L), NoteRoomUtils.getDatabase().appConfigDao().getAllFavorites().map { it.videoId })
    }

    @Test
    fun noFavoritesShowsTheMessageAndNoEditMenu() {
        val activity = open()
        // isShown is true only when the view and all its ancestors are visible.
        DetailRows.waitFor { activity.requireViewById<View>(R.id.errorLayout).isShown }
        assertEquals(app.getString(R.string.no_favorite_list), activity.requireViewById<TextView>(R.id.tv_error).text.toString())
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.tvEdit).visibility)
    }
}
