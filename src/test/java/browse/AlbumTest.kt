/*
 * Opens AlbumActivity with the extras the home tab sends. It checks the listed names and the
 * click-through to a video. It also checks the version-keyed copy in the album database and the
 * empty, error and retry states.
 */
package browse

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbelio.note.AlbumActivity
import com.solbelio.note.R
import com.solbelio.note.adapter.CategoryListAdapter
import com.solbelio.note.widget.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitUntil
import testing.clickText

/** Job 3: an album's list (AlbumActivity, AlbumListViewModel.loadAlbum), opened as the home tab's "more" row opens it. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest : BrowseTest() {
    private fun open(id: Long?, version: Int, name: String) = start(AlbumActivity::class.java, Intent(app, AlbumActivity::class.java).apply {
        // A null id leaves album_id out entirely, which the second test uses.
        if (id != null) putExtra("album_id", id)
        putExtra("album_version", version)
        putExtra("album_name", name)
    })

    /**
     * Null until the adapter is set, so waitUntil can wait on it.
     */
    private fun names(album: AlbumActivity): List<String>? =
        (album.find<RecyclerView>(R.id.albumRecycler).adapter as CategoryListAdapter?)?.data?.map { it.name!! }

    @Test fun anAlbumListsItsVideosKeepsThemByVersionAndOpensOne() {
        val album = open(503L, 2, "热播剧集")
        waitUntil("album") { names(album) != null }
        assertEquals(listOf("长街灯火", "第七档案", "云上小馆", "纸飞机少年"), names(album))
        assertEquals("热播剧集", album.find<TextView>(R.id.tvTitle).text.toString())
        // Clicking the second row starts the next screen with videoId 2002.
        album.find<RecyclerView>(R.id.albumRecycler).row(1).performClick()
        assertEquals(2002L, nextStarted(album)!!.getLongExtra("videoId", 0))
        // Kept in the database: the same version is read from there, another one is fetched again.
        val stored = db.albumDao().query(503L)!!
        assertEquals(2, stored.version)
        // One item is removed from the stored copy, so a list of 3 can only come from the
        // database.
        stored.data!!.removeAt(0)
        db.albumDao().insert(stored)
        val cached = open(503L, 2, "热播剧集")
        waitUntil("cached album") { names(cached) != null }
        assertEquals(3, names(cached)!!.size)
        // Version 3 differs from the stored 2, so the album is fetched again and all 4 come back.
        val refetched = open(503L, 3, "热播剧集")
        waitUntil("album again") { names(refetched) != null }
        assertEquals(4, names(refetched)!!.size)
    }

    @Test fun withoutAnIdNothingIsAskedAndAFailedCallOffersARetry() {
        val none = open(null, 0, "")
        // With no id, the empty message is there at once, with no wait, because nothing is
        // requested.
        assertEquals(none.getString(R.string.category_list_empty), none.find<LoadingView>(R.id.loadingView).message())
        failCalls(true)
        val album = open(504L, 1, "院线电影")
        val loading = album.find<LoadingView>(R.id.loadingView)
        waitUntil("error") { loading.message() != null }
        assertEquals(album.getString(R.string.error_retry_list), loading.message())
        failCalls(false)
        // Retry asks again with calls now working; the list fills and the message is cleared.
        clickText(loading, album.getString(R.string.retry))
        waitUntil("album") { names(album) != null }
        assertEquals(listOf("远山来信", "雾港", "星桥计划"), names(album))
        assertNull(loading.message())
    }
}
