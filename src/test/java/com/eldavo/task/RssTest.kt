/*
 * Drives the RSS screen of MainActivity through its drawer. openRss stores the given feeds through
 * RssDao before the activity is built, selects the todayList item, waits until the RecyclerView
 * shows one row per feed, and keeps that list in a field that rows() and the tests read. rows()
 * returns the Rss bound to each visible view holder, so assertions compare whole Rss values. Feed
 * links are served by StandInServer. The enter helper types a name and a link and presses the
 * positive button; the dialog then either stays open with a toast or error text, or closes and
 * saves.
 */
package com.eldavo.task

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.catalog.adapter.RssAdapter
import app.data.dao.RssDao
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldavo.task.data.Rss
import com.eldavo.task.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The RSS screen (drawer item todayList): the add/edit dialog, the list with each feed checked, swipe to delete. */
@RunWith(RobolectricTestRunner::class)
class RssTest : KoinComponent {

    @After
    fun tearDown() = stopKoin()

    /**
     * Set by openRss; every test must call openRss before rows() or any use of the list.
     */
    private lateinit var list: RecyclerView

    private fun openRss(vararg feeds: Rss) {
        runBlocking { feeds.forEach { getKoin().get<RssDao>().insertRss(it) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.todayList, 0)
        // The safe call covers the time before the RSS view exists; with no feeds, the wait ends
        // only once the list exists and is empty, since null never equals zero.
        Host.settle { activity.findViewById<RecyclerView>(R.id.rvRssList)?.childCount == feeds.size }
        list = activity.findViewById(R.id.rvRssList)
    }

    /** The feeds the rows show, top to bottom. */
    private fun rows() = (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as RssAdapter.RssViewHolder).binding.rss!! }

    /**
     * Fills both fields and presses the positive button; the dialog decides whether to accept, so
     * callers check isShowing afterwards.
     */
    private fun MaterialDialog.enter(name: String, url: String) {
        findViewById<EditText>(R.id.et_title).setText(name)
        findViewById<EditText>(R.id.et_url).setText(url)
        getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun addDialogChecksTheLinkAndSavesAFeedFilledFromItsChannel() {
        Host.start()
        openRss()
        val feed = StandInServer.addFeed("tech.xml", "科技频道")
        list.rootView.findViewById<View>(R.id.addRss).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog

        // A blank name is allowed, but a whitespace-only link is refused with a toast and the
        // dialog stays open.
        dialog.enter("", " ")
        assertEquals("rss订阅链接不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // This link is refused with the inline error view instead of a toast.
        dialog.enter("", "ftp://rss.example/tech.xml")
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tv_error).visibility)
        assertTrue(dialog.isShowing)

        // A served feed link is accepted and the dialog closes at once; the row only turns valid
        // after settling.
        dialog.enter("", feed)
        assertFalse(dialog.isShowing)
        // the check fills the blank name from the channel title and marks the feed valid
        Host.settle { rows().singleOrNull()?.valid == true }
        assertEquals(listOf(Rss("科技频道", feed, valid = true)), rows())
        assertEquals("科技频道", list.getChildAt(0).findViewById<TextView>(R.id.rssName).text.toString())
    }

    @Test
    fun unreachableFeedIsMarkedInvalidTapEditsKeepingTheIdAndSwipeDeletes() {
        Host.start()
        val feed = StandInServer.addFeed("tech.xml", "科技频道")
        // Each feed is stored with the opposite flag to what the check will find, so the assertion
        // shows both flags were rewritten: gone.xml was never added to StandInServer, while the
        // other link was.
        openRss(Rss("gone", "https://rss.example/gone.xml", valid = true), Rss("mine", feed, valid = false))
        Host.settle { rows().map { it.valid } == listOf(false, true) }
        assertEquals(listOf(false, true), rows().map { it.valid })
        // The id given on insert, compared after the edit to show that the edit updates this row
        // instead of adding one; the DAO count of two checks the same thing.
        val id = rows()[1].id

        list.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("mine", dialog.findViewById<EditText>(R.id.et_title).text.toString())
        dialog.enter("renamed", feed)
        Host.settle { rows().getOrNull(1)?.run { name == "renamed" && valid } == true }
        assertEquals(Rss("renamed", feed, valid = true), rows()[1])
        assertEquals(id, rows()[1].id)
        assertEquals(2, runBlocking { getKoin().get<RssDao>().getAllRss() }.size)

        // logged out: a left swipe removes the feed
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in a private field; reflection reaches it so a swipe
        // can be fired without a drag gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Position 0 holds the gone feed, so only the renamed feed remains.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        Host.settle { list.childCount == 1 }
        assertEquals(listOf("renamed"), rows().map { it.name })
    }
}
