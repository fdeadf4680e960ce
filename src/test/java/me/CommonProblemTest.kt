/*
 * Follows the me tab's row at adapter position 5 to CommonProblemActivity and checks its WebView:
 * JavaScript enabled, and the last loaded URL under the help host's html/faq/ path, where the help
 * host comes from the app.host.help system property.
 */
package me

import android.webkit.WebView
import com.solbelio.note.CommonProblemActivity
import com.solbelio.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Job 6: the common problems page, the help host's FAQ in a WebView. */
@RunWith(RobolectricTestRunner::class)
class CommonProblemTest : MeTest() {
    @Test fun theFaqPageComesFromTheHelpHost() {
        val intent = fromMeTab(5)
        assertEquals(CommonProblemActivity::class.java.name, intent.component!!.className)
        val web = launch.start(intent).get().requireViewById<WebView>(R.id.webView)
        assertTrue(web.settings.javaScriptEnabled)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(System.getProperty("app.host.help") + "html/faq/"))
        // A real HTTP request, so the test also fails when that page does not answer 200 with an
        // HTML content type.
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        assertTrue(page.contentType.startsWith("text/html"))
    }
}
