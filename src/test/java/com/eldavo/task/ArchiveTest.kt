/*
 * Tests the archive list reached from the drawer's taskList item, using rows written straight into
 * Room through ArchiveTaskDao before the activity starts. openArchive seeds the rows, opens the
 * screen and waits until one child view per task is laid out, so child indexes follow display
 * order. One test checks the order and then deletes a row by calling the ItemTouchHelper callback
 * directly. The other checks which rows start a view intent when tapped.
 */
package com.eldavo.task

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.ArchiveTaskDao
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The archive screen (drawer item taskList): archived tasks newest first, tap opens the link, swipe deletes. */
@RunWith(RobolectricTestRunner::class)
class ArchiveTest : KoinComponent {

    /**
     * Koin is started again by each test's Host.start, so it must be stopped after every test.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * The rows are inserted synchronously with runBlocking before the activity exists, so the
     * first query of the screen already sees them.
     */
    private fun openArchive(vararg tasks: ArchiveTask): RecyclerView {
        Host.start()
        val dao = getKoin().get<ArchiveTaskDao>()
        runBlocking { tasks.forEach { dao.insertArchive(it) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.taskList, 0)
        // If the count never matches, settle gives up after five seconds and the assertions that
        // follow fail.
        Host.settle { activity.findViewById<RecyclerView>(R.id.rvTasksList)?.childCount == tasks.size }
        return activity.findViewById(R.id.rvTasksList)
    }

    /**
     * The visible child views are read in layout order, which is the adapter order once the list
     * has settled.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.archiveTitle).text.toString() }

    @Test
    fun listsNewestFirstAndSwipeDeletes() {
        // The last constructor argument orders the list: 2000 sorts above 1000, so "newer" is
        // shown first.
        val list = openArchive(ArchiveTask("older", "", "https://page.example/a", "a", 1000L),
            ArchiveTask("newer", "", "https://page.example/b", "b", 2000L))
        assertEquals(listOf("newer", "older"), titles(list))

        // logged out: a left swipe removes the row
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback sits in a private field of ItemTouchHelper, so it is read by reflection to
        // call onSwiped directly without faking a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // Removal goes through the database and back to the list, so this waits until one child
        // view remains.
        Host.settle { list.childCount == 1 }
        assertEquals(listOf("older"), titles(list))
    }

    @Test
    fun tapOpensTheLinkAndABlankLinkDoesNothing() {
        val list = openArchive(ArchiveTask("linked", "", "https://page.example/a", "a", 2000L),
            ArchiveTask("blank", "", "", "b", 1000L))
        val app = shadowOf(list.context.applicationContext as android.app.Application)
        // Drains the intents started so far, so the next null check only sees what the tap
        // started.
        while (app.nextStartedActivity != null) Unit
        // Child 1 is "blank", whose link is empty, so tapping it must start no activity.
        list.getChildAt(1).performClick()
        assertNull(app.nextStartedActivity)
        // Child 0 is "linked", since 2000 sorts above 1000.
        list.getChildAt(0).performClick()
        val opened = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://page.example/a", opened.dataString)
    }
}
