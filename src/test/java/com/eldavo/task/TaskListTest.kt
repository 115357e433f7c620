/*
 * Builds MainActivity on its start screen with tasks stored through TaskDao beforehand, takes the
 * TaskFragment from the nav host, and drives its RecyclerView, row buttons, swipe helper, toolbar
 * menu and floating button. rows() measures and lays out the list at a fixed size on each call,
 * since no frame is ever drawn, and returns the row views in order. count() reads row counts
 * straight from a table. The tests cover list order, the empty-state image, done toggling,
 * archiving, opening links, swipe delete with undo, delete all, and back handling for the add
 * dialog and the drawer.
 */
package com.eldavo.task

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.catalog.adapter.TaskAdapter
import app.data.dao.TaskDao
import app.task.databinding.TaskFragmentBindingImpl
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldavo.task.data.Task
import com.eldavo.task.data.local.AppDatabase
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.ui.TaskFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 4: the task list (TaskFragment, the start screen). */
@RunWith(RobolectricTestRunner::class)
class TaskListTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Set by open; the click and back tests read started activities and views from it.
     */
    private lateinit var activity: MainActivity

    private fun db() = object : KoinComponent {}.getKoin().get<AppDatabase>()

    /**
     * The cursor has to move to its single row before the COUNT(*) value can be read.
     */
    private fun count(table: String) = db().query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }

    /** Starts the app with [tasks] stored and returns the task screen once its rows are laid out. */
    private fun open(vararg tasks: Task): TaskFragment {
        Host.start()
        val dao = object : KoinComponent {}.getKoin().get<TaskDao>()
        runBlocking { tasks.forEach { dao.insertTask(it) } }
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as TaskFragment
        // Waits for a submitted list as well as the row count, since with no tasks the count is
        // already zero before any list arrives.
        Host.settle { fragment.taskAdapter.currentList != null && fragment.rows().size == tasks.size }
        return fragment
    }

    private fun TaskFragment.rows(): List<View> = binding.recyclerView.run {
        // An exact 1080 by 1920 size gives room for all rows of the few tasks each test stores.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        List(childCount) { getChildAt(it) }
    }

    /**
     * The cast reaches the generated binding's emptyImage field.
     */
    private fun TaskFragment.emptyImage() = (binding as TaskFragmentBindingImpl).emptyImage

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The title sets the default URL and the subtitle; priority and time decide the order.
     */
    private fun task(title: String, priority: Int, time: Long, url: String = "https://page.example/$title") =
        Task(title, "", url, "sub $title", priority, time)

    @Test
    fun tasksListedByPriorityThenNewest() {
        val fragment = open(task("low", 1, 300), task("old", 5, 100), task("new", 5, 200), task("mid", 3, 400))
        // Priority descending, then newest first within a priority: new (5, 200) before old (5,
        // 100), then mid (3), then low (1).
        assertEquals(listOf("new", "old", "mid", "low"), fragment.rows().map { it.text(R.id.taskTitle) })
        assertEquals(View.GONE, fragment.emptyImage().visibility)
    }

    @Test
    fun emptyListShowsEmptyState() {
        val fragment = open()
        assertEquals(View.VISIBLE, fragment.emptyImage().visibility)
    }

    @Test
    fun aRowLeftUnboundDrawsWithoutATask() {
        // as for a placeholder of the paged list: made, never given a task, then drawn
        val fragment = open()
        // Created but never bound, so the binding holds no task when it executes.
        val holder = fragment.taskAdapter.createViewHolder(fragment.binding.recyclerView, 0)
        holder.binding.executePendingBindings()
        assertEquals("", holder.itemView.text(R.id.taskTitle))
    }

    @Test
    fun tapTogglesDoneAndButtonsArchiveAndOpenLink() {
        val fragment = open(task("one", 3, 1))
        val row = fragment.rows()[0]
        val holder = fragment.binding.recyclerView.getChildViewHolder(row) as TaskAdapter.TaskViewHolder
        // A tap marks the row done and shows the archive button.
        row.performClick()
        assertTrue(holder.binding.done)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.taskArchive).visibility)
        row.findViewById<View>(R.id.taskArchive).performClick()
        // The toast confirms the save before the row reaches the archive table, so the count is
        // awaited.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        Host.settle { count("archive") == 1 }
        assertEquals(1, count("archive"))
        row.findViewById<View>(R.id.taskOpenLink).performClick()
        assertEquals("https://page.example/one", shadowOf(activity).nextStartedActivity.dataString)
        // A long press opens the same link as the link button.
        row.performLongClick()
        assertEquals("https://page.example/one", shadowOf(activity).nextStartedActivity.dataString)
        // A second tap clears done and hides the archive button again.
        row.performClick()
        assertFalse(holder.binding.done)
        assertEquals(View.GONE, row.findViewById<View>(R.id.taskArchive).visibility)
    }

    @Test
    fun swipeDeletesAndUndoRestores() {
        val fragment = open(task("one", 3, 1), task("two", 3, 2))
        val recycler = fragment.binding.recyclerView
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper) as ItemTouchHelper.Callback
        // Row 0 is two, the newer of the two at equal priority, so only one remains.
        callback.onSwiped(recycler.getChildViewHolder(fragment.rows()[0]), ItemTouchHelper.LEFT)
        Host.settle { count("tasks") == 1 && recycler.childCount == 1 }
        assertEquals(listOf("one"), fragment.rows().map { it.text(R.id.taskTitle) })
        // The snackbar's undo action restores the deleted task, which goes back above one.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        Host.settle { recycler.childCount == 2 }
        assertEquals(listOf("two", "one"), fragment.rows().map { it.text(R.id.taskTitle) })
    }

    @Test
    fun deleteAllAsksThenClears() {
        val fragment = open(task("one", 3, 1), task("two", 1, 2))
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.delete_all_tasks_item, 0)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Nothing is deleted while the confirmation dialog is only showing.
        assertEquals(2, count("tasks"))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        Host.settle { fragment.binding.recyclerView.childCount == 0 }
        assertEquals(0, count("tasks"))
        assertEquals(View.VISIBLE, fragment.emptyImage().visibility)
    }

    @Test
    fun fabOpensAddTaskAndBackReturnsThenClosesDrawer() {
        val fragment = open()
        fragment.binding.fab.performClick()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController
        assertEquals(R.id.add_task_dialog, nav.currentDestination!!.id)
        // Back from the add dialog returns to the list destination.
        activity.onBackPressed()
        assertEquals(R.id.ideaList, nav.currentDestination!!.id)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)
        val navigation = activity.findViewById<View>(R.id.navigation)
        // Opened without animation so it is open at once; back then shuts the drawer instead of
        // leaving the activity.
        drawer.openDrawer(navigation, false)
        activity.onBackPressed()
        // the drawer slides shut: its scroll runs on each frame
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); drawer.computeScroll() }
        assertFalse(drawer.isDrawerOpen(navigation))
        assertFalse(activity.isFinishing)
    }
}
