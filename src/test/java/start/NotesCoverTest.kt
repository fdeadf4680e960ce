/*
 * With AppPrefs.isNodePage set and the note table emptied, each test starts the launcher screen
 * and then the cover screen it opens, through one Launch closed afterwards. Notes are read and
 * written straight through the Room DAO beside the UI, so a test can seed rows or check what a
 * save stored. row and titles poll the RecyclerView through Launch.waitFor, since rows are laid
 * out only after the looper runs. search types into the search box and presses its button. The
 * tests cover adding, editing and deleting through NoteDetailActivity, searching, and the keyword
 * that unlocks MainActivity.
 */
package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs
import com.solbelio.note.MainActivity
import com.solbelio.note.NoteDetailActivity
import com.solbelio.note.R
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.NoteModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The notes cover screen, reached from the launcher while AppPrefs.isNodePage holds. */
@RunWith(RobolectricTestRunner::class)
class NotesCoverTest {
    private lateinit var launch: Launch
    private lateinit var cover: ActivityController<out Activity>
    /**
     * Its rows are the NoteModel entries the cover lists; a getter, so the database is looked up
     * at each use.
     */
    private val notes get() = NoteRoomUtils.getDatabase().videoVersionDao()
    private val screen: Activity get() = cover.get()

    @Before
    fun setUp() {
        launch = Launch()
        AppPrefs.instance.isNodePage = true
        // The rows are deleted by id before the launch, so the cover opens on an empty list in
        // every test.
        notes.all.forEach { notes.delete(it.id) }
        launch.start(launch.launcherIntent())
        // The launcher screen's next start is the cover; Launch keeps both screens.
        cover = launch.start(launch.nextStarted()!!)
    }

    @After
    fun tearDown() = launch.close()

    /** The list row showing the note titled [title], once laid out. */
    private fun row(title: String): View? {
        var found: View? = null
        // waitFor's result is ignored: after the timeout found stays null, and the caller's !!
        // fails there.
        launch.waitFor {
            val list = screen.requireViewById<RecyclerView>(R.id.recyclerView)
            found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.requireViewById<android.widget.TextView>(R.id.tvTitle).text.toString() == title }
            found != null
        }
        return found
    }

    private fun saveNote(editor: Activity, title: String?, content: String) {
        title?.let { editor.requireViewById<EditText>(R.id.etTitle).setText(it) }
        editor.requireViewById<EditText>(R.id.etContent).setText(content)
        editor.requireViewById<View>(R.id.tvSave).performClick()
        // The save finishes the editor and shows the toast with no looper time in between.
        assertTrue(editor.isFinishing)
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addsEditsAndDeletesNotesUnderItsBannerAd() {
        // The banner counts as loaded once its container is shown and holds at least one child
        // view.
        assertTrue(launch.waitFor { screen.requireViewById<ViewGroup>(R.id.ad_banner_Root).let { it.isShown && it.childCount > 0 } })

        screen.requireViewById<View>(R.id.tvAdd).performClick()
        val add = launch.nextStarted()!!
        assertEquals(NoteDetailActivity::class.java.name, add.component!!.className)
        saveNote(launch.start(add).get(), "Shopping", "milk")
        val id = notes.all.single().id
        // Back to the cover, which resumes while the editor is destroyed.
        launch.back()

        row("Shopping")!!.requireViewById<View>(R.id.layoutContent).performClick()
        val edit = launch.nextStarted()!!
        // The edit intent carries the stored row's id under the key id; the -1 default would show
        // that it is missing.
        assertEquals(id, edit.getLongExtra("id", -1L))
        val editor = launch.start(edit)
        // The stored note fills the fields once the open ad has answered.
        assertTrue(launch.waitFor { editor.get().requireViewById<EditText>(R.id.etTitle).text.toString() == "Shopping" })
        // Passing null leaves the loaded title alone and changes only the content; the count
        // staying at 1 shows the row was updated, not added.
        saveNote(editor.get(), null, "milk, eggs")
        assertEquals("milk, eggs", notes.query(id).content)
        assertEquals(1, notes.all.size)
        launch.back()

        row("Shopping")!!.requireViewById<View>(R.id.btnDelete).performClick()
        // The deletion reaches the table at once, and the empty-list image shows.
        assertTrue(notes.all.isEmpty())
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.ivEmpty).visibility)
    }

    private fun search(keyword: String) {
        screen.requireViewById<EditText>(R.id.etSearch).setText(keyword)
        screen.requireViewById<View>(R.id.tvSearch).performClick()
    }

    @Test
    fun theUnlockKeywordOpensTheMainScreenFromThenOn() {
        // Only the full string unlocks: "open sesame" on its own just searches, as the last test
        // shows.
        search("open sesame 42")
        val next = launch.nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertFalse(AppPrefs.instance.isNodePage)
        assertEquals("解锁成功！", ShadowToast.getTextOfLatestToast())
        // The cover finishes itself as it opens MainActivity, and isNodePage stays false from then
        // on.
        assertTrue(screen.isFinishing)
    }

    /** The titles of the rows the list shows, sorted, once every row of its adapter is laid out. */
    private fun titles(): List<String>? {
        val list = screen.requireViewById<RecyclerView>(R.id.recyclerView)
        val shown = (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tvTitle).text.toString() }
        // This gives null until every adapter item has a laid-out row, so a half-filled list never
        // matches. The titles are sorted because the list's order is not asserted.
        return shown.sorted().takeIf { shown.size == list.adapter!!.itemCount }
    }

    @Test
    fun eachSearchLooksThroughAllNotesAndTheWholeListComesBack() {
        listOf("Shopping", "Shoes", "Work").forEach { title -> notes.insert(NoteModel().apply { this.title = title; content = "x" }) }
        // The rows were inserted behind the screen's back; pausing and resuming makes it show
        // them.
        cover.pause().resume()
        search("Sho")
        // "Sho" is in Shoes and Shopping but not in Work.
        assertTrue(launch.waitFor { titles() == listOf("Shoes", "Shopping") })
        search("Work")
        assertTrue(launch.waitFor { titles() == listOf("Work") })
        // Deleted from the results, it stays gone when the search box is cleared.
        row("Work")!!.requireViewById<View>(R.id.btnDelete).performClick()
        // Clearing the box, with no button press, brings the whole list back, minus the deleted
        // note.
        screen.requireViewById<EditText>(R.id.etSearch).setText("")
        assertTrue(launch.waitFor { titles() == listOf("Shoes", "Shopping") })
        // A note opened from the results: back on the list, all notes show.
        search("Shoes")
        assertTrue(launch.waitFor { titles() == listOf("Shoes") })
        row("Shoes")!!.requireViewById<View>(R.id.layoutContent).performClick()
        launch.start(launch.nextStarted()!!)
        // Coming back from a note opened out of the results restores every note.
        launch.back()
        assertTrue(launch.waitFor { titles() == listOf("Shoes", "Shopping") })
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.ivEmpty).visibility)
    }

    @Test
    fun aWrongKeywordOnlySearchesTheNotes() {
        search("open sesame")
        // The toast for no results comes once the search has run, so it is waited for; no activity
        // starts and the cover stays up.
        assertTrue(launch.waitFor { ShadowToast.getTextOfLatestToast() == "未搜索到指定的内容！！" })
        assertTrue(AppPrefs.instance.isNodePage)
        assertNull(shadowOf(launch.app).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }
}
