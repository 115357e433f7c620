/*
 * Walks the magazine screens under Robolectric: the paged grid from the drawer's planList item,
 * one magazine's catalog and one article's WebView page, all served by StandInServer. The first
 * test scrolls the grid to load pages 1 and 2, which has no items and shows a toast, then taps
 * down into the catalog and the article. The second test navigates with the NavController without
 * waiting, so each load is still in flight when its view is replaced. That test records any
 * uncaught main-thread exception and expects none, then expects the catalog to load again after
 * going back. The screen size in the config keeps page 0 from filling the grid.
 */
package com.eldavo.task

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.task.ui.flow.CategoryDirections
import app.task.ui.flow.DetailDirections
import com.eldavo.task.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The magazine screens (drawer item planList): grid with paging, a magazine's catalog, an article's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h360dp") // two rows of the grid: page 0 alone does not reach its end
class MagazineTest {

    /**
     * Both tests start Koin through Host.start, so it is stopped after each one.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun gridPagesOnScrollAndOpensCatalogAndArticle() {
        Host.start() // 20 magazines seeded and one added, newest first: page 0 holds 18, page 1 three, page 2 none
        // The value returned identifies the new magazine; it is used to attach an article and, in
        // the second test, as the navigation argument.
        val first = StandInServer.addMagazine("第21期", "2020-06-01")
        StandInServer.addArticle(first, "3", "读书：慢慢来", "书评人", "<p>慢读。</p>")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.planList, 0)
        // The elvis operator binds tighter than the comparison, so a missing list or adapter
        // counts as zero items.
        Host.settle { activity.findViewById<RecyclerView>(R.id.rvMagsList)?.adapter?.itemCount ?: 0 > 0 }
        val grid = activity.findViewById<RecyclerView>(R.id.rvMagsList)
        assertEquals(18, grid.adapter!!.itemCount)

        // A scroll far beyond the content reaches the grid's end, which triggers the load of the
        // next page.
        grid.scrollBy(0, 100_000)
        Host.settle { grid.adapter!!.itemCount > 18 }
        // After page 1 loads, the count is 21, which is 18 from page 0 plus 3 from page 1.
        assertEquals(21, grid.adapter!!.itemCount)
        grid.scrollBy(0, 100_000)
        // Page 2 is empty, so the only sign of that load is a toast, and the wait is on that
        // toast.
        Host.settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())

        // The grid is scrolled back to the top because findViewHolderForAdapterPosition returns
        // null for a position that has no view.
        grid.scrollToPosition(0)
        Host.settle(1)
        // Position 0 is the newest magazine, which is the one added above with its article.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Host.settle { activity.findViewById<RecyclerView>(R.id.rvMagsCatalog)?.adapter?.itemCount ?: 0 > 0 }
        val catalog = activity.findViewById<RecyclerView>(R.id.rvMagsCatalog)
        // the column's header image, then its article's title
        val rows = (0 until catalog.childCount).map { (catalog.getChildAt(it) as ViewGroup).getChildAt(0) }
        // The catalog has two rows, the column's header and the article, and each row's first
        // child tells them apart.
        assertEquals(2, rows.size)
        assertTrue(rows[0] is ImageView)
        assertEquals("读书：慢慢来", (rows[1] as TextView).text.toString())

        // Child 1 is the article row; the header at child 0 is not tapped.
        catalog.getChildAt(1).performClick()
        // The detail screen renders through loadDataWithBaseURL, so the shadow's last such call
        // shows that the page has been built.
        Host.settle { activity.findViewById<WebView>(R.id.magDetailWebView)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        val web = activity.findViewById<WebView>(R.id.magDetailWebView)
        val page = shadowOf(web).lastLoadDataWithBaseURL
        // The asset base URL lets the generated HTML refer to files in the app's assets.
        assertEquals("file:///android_asset/", page.baseUrl)
        assertTrue(page.data.contains("<div class=\"title\">读书：慢慢来</div>"))
    }

    /**
     * Each navigation step returns before any load completes, so results arrive for views that are
     * already gone.
     */
    @Test
    fun leavingTheGridAndTheCatalogBeforeTheirLoadsEndIsSafeAndBackLoadsAgain() {
        Host.start()
        val first = StandInServer.addMagazine("第21期", "2020-06-01")
        val article = StandInServer.addArticle(first, "3", "读书：慢慢来", "书评人", "<p>慢读。</p>")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment transactions are run from this host's child fragment manager inside each
        // step.
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        // each step runs at once, so no load has come back yet when its view goes
        fun step(go: () -> Unit) { go(); host.childFragmentManager.executePendingTransactions() }
        // a crash on the main thread ends the app on a device
        val crashes = mutableListOf<Throwable>()
        // Uncaught exceptions on the main thread are collected instead of failing the run, so the
        // test can assert that there were none.
        val main = Thread.currentThread()
        val before = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            step { activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.planList, 0) }
            step { host.navController.navigate(CategoryDirections.toCategory(first)) }
            step { host.navController.navigate(DetailDirections.toDetail(article)) }
            Host.settle { activity.findViewById<WebView>(R.id.magDetailWebView)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
            // Going back to the catalog must start its load again, since the earlier load was left
            // when its view was replaced.
            step { host.navController.popBackStack() }
            Host.settle { activity.findViewById<RecyclerView>(R.id.rvMagsCatalog)?.adapter?.itemCount ?: 0 > 0 }
        } finally {
            // The handler is restored even if a wait throws, so later tests in the same JVM are
            // not affected.
            main.uncaughtExceptionHandler = before
        }
        assertEquals(listOf<Throwable>(), crashes)
        // The catalog has two items, the column header and the article, the same as in the first
        // test.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rvMagsCatalog).adapter!!.itemCount)
    }
}
