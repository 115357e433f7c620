/*
 * Launches MainActivity with different intents after Host.start and checks where navigation lands
 * and what the app sets up at start. launch builds and sets up the activity with the intent and
 * then settles, navHost returns its NavHostFragment, and titles reads task titles straight from
 * the tasks table through the AppDatabase in Koin. Shared text arrives as a text/plain
 * ACTION_SEND, and the pages it links to come from StandInServer. Shortcut intents are read from
 * the shortcuts XML resource the way a launcher parses them, and the quick-settings tile is run as
 * a Robolectric service.
 */
package com.eldavo.task

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.eldavo.task.data.local.AppDatabase
import com.eldavo.task.services.QuickSettingsService
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.ui.TaskFragment
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import standin.StandInServer

/** Issue 3: the app's start, shared text, shortcut actions and the quick-settings tile. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = stopKoin()

    private fun launch(intent: Intent): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.settle(2)
        return activity
    }

    private fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment

    private fun titles(): List<String> {
        val db = object : KoinComponent {}.getKoin().get<AppDatabase>()
        // List(c.count) moves the cursor once per element, so each row is read exactly once, in
        // query order.
        return db.query("SELECT title FROM tasks", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
    }

    private fun share(text: String) = launch(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    )

    @Test
    fun startShowsTaskListDrawerChannelsAndDefaults() {
        val app = Host.start()
        val activity = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val host = navHost(activity)
        assertEquals(R.id.ideaList, host.navController.currentDestination!!.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TaskFragment)
        val menu = activity.findViewById<NavigationView>(R.id.navigation).menu
        // Only visible items count, so hidden menu entries do not affect the comparison; titles
        // are compared as strings.
        val visible = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
        assertEquals(listOf(R.string.title_task, R.string.title_archive, R.string.title_rss, R.string.title_mag,
            R.string.title_parse, R.string.title_settings).map { app.getString(it) }, visible)
        assertTrue(menu.findItem(R.id.ideaList).isChecked)
        val channels = shadowOf(app.getSystemService(NotificationManager::class.java)).notificationChannels
        // Exactly three notification channels exist once the activity is up.
        assertEquals(3, channels.size)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).all.isNotEmpty())
    }

    @Test
    fun sharedTextWithLinkBecomesTask() {
        Host.start()
        // Only this URL is served; the later missing link is not, which yields the Unknown title.
        StandInServer.addPage("https://page.example/shared", "Shared page")
        share("read this https://page.example/shared later")
        // The toast appears before the page title is fetched, so the task shows up only after
        // settling.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        Host.settle { titles().isNotEmpty() }
        assertEquals(listOf("Shared page"), titles())
        // a page that can't be fetched still gives a task, titled "Unknown"
        share("https://page.example/missing")
        Host.settle { titles().size == 2 }
        assertTrue("Unknown" in titles())
    }

    @Test
    fun sharedTextWithoutLinkAddsNothing() {
        Host.start()
        share("no link in here")
        // Text with no link gets the failure toast and stores no task.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast())
        Host.settle(1)
        assertEquals(emptyList<String>(), titles())
    }

    /** The launcher's static shortcuts as the launcher reads them: short label and intent of each. */
    private fun shortcuts(app: Application): List<Pair<String, Intent>> {
        val parser = app.resources.getXml(R.xml.shortcuts)
        val android = "http://schemas.android.com/apk/res/android"
        val shortcuts = mutableListOf<Pair<String, Intent>>()
        // Holds the label of the latest shortcut element; each following intent element is paired
        // with it, so a shortcut's intents all take its label.
        var label = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Only start tags matter; text and end tags are skipped.
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "shortcut" -> label = app.getString(parser.getAttributeResourceValue(android, "shortcutShortLabel", 0))
                "intent" -> shortcuts += label to Intent.parseIntent(app.resources, parser, parser)
            }
        }
        return shortcuts
    }

    @Test
    fun launcherShortcutsLandOnTheirScreens() {
        val app = Host.start()
        // Keyed by the action string each shortcut intent carries, mapped to the destination it
        // should open.
        val destinations = mapOf(
            R.string.action_goto_today to R.id.todayList,
            R.string.action_goto_miui to R.id.navigation_miui,
            R.string.action_goto_tomorrow to R.id.taskList,
            R.string.action_goto_idea to R.id.planList
        ).mapKeys { app.getString(it.key) }
        val shortcuts = shortcuts(app)
        // The action sets must match exactly, so a missing or extra shortcut fails here.
        assertEquals(destinations.keys, shortcuts.map { it.second.action }.toSet())
        shortcuts.forEach { (label, intent) ->
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            val destination = navHost(launch(intent)).navController.currentDestination!!
            // The action is the failure message, naming the shortcut that landed on the wrong
            // screen.
            assertEquals(intent.action, destinations[intent.action], destination.id)
            // The destination's label must equal the shortcut's short label.
            assertEquals(label, destination.label)
        }
    }

    @Test
    fun quickSettingsTileOpensMainActivity() {
        val app = Host.start()
        // onClick is called on the service directly; the activity it starts is read from the
        // shadow application and then launched to check its start destination.
        Robolectric.setupService(QuickSettingsService::class.java).onClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(R.id.ideaList, navHost(launch(started)).navController.currentDestination!!.id)
    }
}
