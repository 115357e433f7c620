/*
 * Drives the Add task dialog of MainActivity end to end under Robolectric and checks the outcome
 * in three places: the toast, the navigation destination and the rows Room wrote to the tasks
 * table. Each test first calls openAddTask, which starts the host, launches the activity, taps the
 * list's button and asserts that the dialog is showing. The tests then fill the two text fields,
 * maybe tap a priority chip, and tap add. The success case also checks the calendar intent sent
 * when the MIUI system property is set, and the link-only case serves a page from StandInServer.
 */
package com.eldavo.task

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.navigation.fragment.NavHostFragment
import com.eldavo.task.data.local.AppDatabase
import com.eldavo.task.ui.MainActivity
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Issue 4: the Add task screen, reached from the task list's button. */
@RunWith(RobolectricTestRunner::class)
class AddTaskTest {

    /**
     * Koin keeps one global context, so it is stopped after each test and the next test's
     * application can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * This is set only by openAddTask, so nav, fill and add must not run before it.
     */
    private lateinit var activity: MainActivity

    /**
     * Reads the current destination from the controller of the NavHostFragment in R.id.navHost,
     * which is how the tests tell the dialog and the list apart.
     */
    private fun nav() = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController

    /** Rows of the tasks table as title|url|subtitle|priority|body. */
    private fun rows(): List<String> = object : KoinComponent {}.getKoin().get<AppDatabase>()
        .query("SELECT title, url, subtitle, priority, body FROM tasks", null)
        .use { c -> List(c.count) { c.moveToNext(); (0..4).joinToString("|") { c.getString(it) } } }

    /**
     * This is the precondition of every test: it leaves the activity on add_task_dialog or fails
     * at the final assert.
     */
    private fun openAddTask() {
        // Host.start resets the StandInServer data, so anything a test adds to the server must
        // come after this call.
        Host.start()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // With no done predicate, settle checks a predicate that is always false, so it runs the
        // looper for the full second before returning.
        Host.settle(1)
        activity.findViewById<View>(R.id.fab).performClick()
        Host.settle(1)
        assertEquals(R.id.add_task_dialog, nav().currentDestination!!.id)
    }

    private fun fill(title: String, url: String) {
        activity.findViewById<EditText>(R.id.etTodoTitle).setText(title)
        activity.findViewById<EditText>(R.id.etTodoUrl).setText(url)
    }

    /**
     * Taps add and runs the looper for one second, so the toast and the navigation can be asserted
     * right away, while the database write is awaited separately.
     */
    private fun add() {
        activity.findViewById<View>(R.id.addTask).performClick()
        Host.settle(1)
    }

    @Test
    fun titleSavesTaskAndGoesBack() {
        // With this property set, the app treats the device as MIUI, which enables the calendar
        // intent asserted below.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12")
        openAddTask()
        fill("Read & note", "see https://page.example/doc")
        // By the row asserted at the end, this chip stores priority 5.
        activity.findViewById<View>(R.id.chipAlert).performClick()
        val picker = activity.findViewById<SingleDateAndTimePicker>(R.id.dateSelector)
        (0..2).map { picker.getChildAt(it) as NumberPicker }.zip(listOf(1, 9, 30)).forEach { (wheel, v) -> wheel.value = v }
        // The expected time is tomorrow at 09:30:00.000, which is what the wheel values 1, 9 and
        // 30 above must produce; seconds and milliseconds are zeroed so the millis match the ones
        // the app sends.
        val date = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.time
        add()
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.ideaList, nav().currentDestination!!.id)
        // on MIUI a priority above 1 also goes to the calendar
        val calendarEvent = shadowOf(activity).nextStartedActivity.data!!
        // The part before '?' is compared on its own, because the query parameters are checked one
        // by one next.
        assertEquals("http://calendar.miui.com/event/insert", calendarEvent.toString().substringBefore('?'))
        // Start and end are the same instant; url carries the whole text of the URL field, while
        // urlText repeats the title.
        assertEquals(listOf("Read & note", "${date.time}", "${date.time}", "see https://page.example/doc", "Read & note"),
            listOf("title", "startTimeMillis", "endTimeMillis", "url", "urlText").map { calendarEvent.getQueryParameter(it) })
        // The insert finishes off the main thread, so this polls for up to the default five
        // seconds.
        Host.settle { rows().isNotEmpty() }
        val dateText = SimpleDateFormat("MMMdd日 a hh:mm", Locale.CHINA).format(date)
        // The url column holds only the link found in the field's text, the subtitle is the chosen
        // time formatted in the Chinese locale, and the body keeps the full field text.
        assertEquals(listOf("Read & note|https://page.example/doc|$dateText|5|see https://page.example/doc"), rows())
    }

    @Test
    fun blankTitleWithoutLinkSavesNothing() {
        openAddTask()
        // A whitespace title counts as blank, and text without a link gives no URL, so neither
        // input is enough.
        fill(" ", "not a link")
        add()
        assertEquals("请输入标题或链接", ShadowToast.getTextOfLatestToast())
        // The dialog stays open and nothing is written, so the table is still empty.
        assertEquals(R.id.add_task_dialog, nav().currentDestination!!.id)
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun linkAloneMakesTaskFromThePage() {
        openAddTask()
        // The page's title becomes the task title because the title field is left empty.
        StandInServer.addPage("https://page.example/only", "Only link")
        fill("", "https://page.example/only")
        activity.findViewById<View>(R.id.chipUnimportant).performClick()
        add()
        assertEquals(R.id.ideaList, nav().currentDestination!!.id)
        Host.settle { rows().isNotEmpty() }
        // Only the title and url fields are compared, since the subtitle and body come from the
        // page and the time.
        assertEquals("Only link|https://page.example/only", rows().single().split("|").take(2).joinToString("|"))
        // The priority column is at index 3; chipUnimportant stores 1.
        assertEquals("1", rows().single().split("|")[3])
    }
}
