/*
 * Covers three MIUI-related parts. The MIUI drawer page loads HTML that the app rewrote and saved
 * as miui.html. MIUIWorker, run directly through doWork with parameters from the app's own
 * WorkManager, posts notifications for new cards, marks them read in preferences and pings
 * StandInServer. The link extractor screen lists the URLs found in typed text. The MIUI system
 * property is overridden only where a test needs it and reset in tearDown together with Koin.
 */
package com.eldavo.task

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.work.ListenableWorker
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.workers.MIUIWorker
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import standin.StandInServer
import java.io.File

/** The MIUI page (drawer item navigation_miui, shown on MIUI), the MIUI worker and the link extractor (parseList). */
@RunWith(RobolectricTestRunner::class)
class MiuiTest {

    /**
     * The property override would otherwise carry over into later tests that run in the same JVM.
     */
    @After
    fun tearDown() {
        ShadowSystemProperties.reset()
        stopKoin()
    }

    /** Starts the app and taps the drawer item until the screen shows the view. */
    private fun open(item: Int, view: Int): MainActivity {
        // Host.start is not called here, so each caller must call it first.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(item, 0)
        // Waits until the target view exists, which means the drawer navigation has finished, for
        // up to five seconds.
        Host.settle { activity.findViewById<View>(view) != null }
        return activity
    }

    @Test
    fun miuiPageLoadsTheRewrittenPage() {
        val app = Host.start()
        // The override is set before the activity is built, so the drawer shows the MIUI item.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12")
        StandInServer.addMiuiCard("新品发布会", "https://api.webhost.example/app/miuihd2019/event.html", "发布会直播")
        val activity = open(R.id.navigation_miui, R.id.webView)
        assertTrue(activity.findViewById<NavigationView>(R.id.navigation).menu.findItem(R.id.navigation_miui).isVisible)
        val web = activity.findViewById<WebView>(R.id.webView)
        Host.settle { shadowOf(web).lastLoadDataWithBaseURL != null }
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // The WebView gets exactly the HTML that was saved to miui.html in the app's files
        // directory.
        assertEquals(File(app.filesDir, "miui.html").readText(), html)
        // the page's plus.* calls go to the "android" interface, its hidden card list is shown
        assertTrue(html.contains("android.openURL(cards[i][\"openweb\"])"))
        assertTrue(html.contains("新品发布会"))
        // Neither the hidden display:none style nor any plus. call may be left after rewriting.
        assertFalse(html.contains("display:none") || html.contains("plus."))
    }

    @Test
    fun miuiWorkerNotifiesNewCardsOnceAndPings() {
        val app = Host.start()
        StandInServer.addMiuiCard("新品发布会", "https://api.webhost.example/app/miuihd2019/event.html", "发布会直播")
        // Each call builds a new worker and runs doWork synchronously on the test thread.
        fun run(): ListenableWorker.Result {
            return MIUIWorker(app, Host.workerParameters(app)).doWork()
        }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        assertEquals(ListenableWorker.Result.success(), run())
        // the summary and the feed's three cards (two seeded, one added)
        assertEquals(4, notifications.size())
        // The summary uses id 1234 and counts the three cards; the first card's notification uses
        // id 0.
        assertEquals("3 new messages", notifications.getNotification(1234).extras.getString("android.title"))
        assertEquals("新品发布会", notifications.getNotification(0).extras.getString("android.title"))
        // A card is marked read by its title in the ReadMIUI preferences, which is what stops a
        // second notification.
        assertTrue(app.getSharedPreferences("ReadMIUI", Context.MODE_PRIVATE).getBoolean("新品发布会", false))
        assertEquals(1, StandInServer.pings())

        // The shade is cleared, so the next count shows only what the second run posts.
        manager.cancelAll()
        assertEquals(ListenableWorker.Result.success(), run())
        // All cards are already marked read, so nothing is posted, but the server is still pinged
        // once per run.
        assertEquals(0, notifications.size())
        assertEquals(2, StandInServer.pings())
    }

    @Test
    fun linkExtractorListsTheTypedUrls() {
        Host.start()
        val activity = open(R.id.parseList, R.id.editText)
        val input = activity.findViewById<EditText>(R.id.editText)
        // The URLs touch Chinese text and one has a query string, so the extractor must stop at
        // the right characters on both sides.
        input.setText("see 新闻 https://page.example/news/1?id=2 and 博客http://rss.example/blog_1.xml ok")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Each URL is printed on its own line, ending in a newline, in the order typed, with the
        // query string kept and the adjacent Chinese text left out.
        assertEquals("https://page.example/news/1?id=2\nhttp://rss.example/blog_1.xml\n",
            activity.findViewById<TextView>(R.id.labelView).text.toString())
    }
}
