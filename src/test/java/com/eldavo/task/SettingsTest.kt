/*
 * Opens MainActivity, selects the settings drawer item and takes the MainPreferenceFragment that
 * is the nav host's primary fragment, then taps preference rows by key through the list's adapter
 * positions. The tests check that the listed keys are switches, that toggling the RSS switch
 * enqueues and then cancels the unique work named RssParser, and that the live link dialog writes
 * the default SharedPreferences and the summary. They also check that the push switch reaches
 * StandInServer once a token is set, and that the auto-start switch shows a dialog leading to the
 * system settings. The last test builds SettingsActivity on its own and checks which preferences
 * are enabled.
 */
package com.eldavo.task

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.ui.MainPreferenceFragment
import com.eldavo.task.ui.SettingsActivity
import com.eldavo.task.data.User
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Issue 9: the settings screen reached from the drawer, what a changed setting does, and the old SettingsActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun tearDown() = stopKoin()

    /** Opens settings from the drawer as a user does. */
    private fun openSettings(): MainPreferenceFragment {
        Host.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.settings, 0)
        Host.settle(2)
        // The preference fragment sits inside the nav host's child manager, not the activity's own
        // one.
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHost)!!
        return host.childFragmentManager.primaryNavigationFragment as MainPreferenceFragment
    }

    /** Taps the row of the preference [key] in the fragment's list. */
    private fun PreferenceFragmentCompat.tap(key: Int) {
        // The adapter maps a key to its row position; scrolling there and settling makes the list
        // create that row, since a row off screen has no view holder to click.
        val position = (listView.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(getString(key))
        listView.scrollToPosition(position)
        Host.settle(2) { listView.findViewHolderForAdapterPosition(position) != null }
        listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Host.settle(1)
    }

    /**
     * Returns every WorkInfo under the unique name, finished ones included, so the cancelled
     * request is still seen by the second check.
     */
    private fun rssWork(app: Context) = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RssParser").get()

    @Test
    fun settingsListTheSwitchesAndAChangedSettingReschedulesTheWorkers() {
        val fragment = openSettings()
        val app = fragment.requireContext().applicationContext
        for (key in listOf(R.string.pref_enable_miui_worker, R.string.pref_enable_rss_worker, R.string.pref_worker_wifi_only,
            R.string.pref_enable_word_worker, R.string.pref_dic_en, R.string.key_pref_push_enable, R.string.pref_switch_live)) {
            assertTrue(fragment.findPreference<Preference>(fragment.getString(key)) is SwitchPreferenceCompat)
        }
        // No RSS work exists before the switch is touched, so the single() calls below see only
        // what the taps enqueued.
        assertTrue(rssWork(app).isEmpty())

        // The first tap enqueues work that is not finished; the second cancels that same single
        // request instead of adding another.
        fragment.tap(R.string.pref_enable_rss_worker)
        assertFalse(rssWork(app).single().state.isFinished)
        fragment.tap(R.string.pref_enable_rss_worker)
        assertEquals(WorkInfo.State.CANCELLED, rssWork(app).single().state)

        // the live link dialog stores the link and shows it as the summary
        fragment.tap(R.string.pref_live_url)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Any digit string serves; the test only checks that it is stored and shown unchanged.
        dialog.findViewById<EditText>(R.id.et_url).setText("7000000000000000001")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("7000000000000000001", PreferenceManager.getDefaultSharedPreferences(app).getString(fragment.getString(R.string.pref_live_url), null))
        assertEquals("7000000000000000001", fragment.findPreference<Preference>(fragment.getString(R.string.pref_live_url))!!.summary)
    }

    @Test
    fun loggedInThePushSwitchReachesTheServer() {
        val fragment = openSettings()
        StandInServer.registerUser("pat", "pat@example.com", "secret")
        // The token is set after the screen is open; the tap must still find it for the change to
        // reach the server.
        KoinContextHandler.get().get<User>().token = StandInServer.tokenFor("pat")
        fragment.tap(R.string.key_pref_push_enable)
        // The server call finishes after the click returns, so the test waits for it before
        // asserting.
        Host.settle { StandInServer.pushEnabled("pat") }
        assertTrue(StandInServer.pushEnabled("pat"))
    }

    @Test
    fun turningAutoStartOnExplainsAndOpensTheSystemSettings() {
        val fragment = openSettings()
        fragment.tap(R.string.key_pref_grant_auto_start)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.contains("自启动"))
        // The switch is already on while the explanation shows, before the positive button is
        // pressed.
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>(fragment.getString(R.string.key_pref_grant_auto_start))!!.isChecked)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // the host's brand has no vendor auto-start screen: the system settings open
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(fragment.requireActivity()).nextStartedActivity.action)
    }

    @Test
    fun settingsActivityGreysTheCourseOptionsWithoutACourse() {
        val app = Host.start()
        // Built directly with an explicit intent, not through the drawer.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings_fragment) as PreferenceFragmentCompat
        // With no course set up, both course keys are disabled while an unrelated key stays
        // enabled, so the greying is limited to those keys.
        assertFalse(fragment.findPreference<Preference>("nf_uestc")!!.isEnabled)
        assertFalse(fragment.findPreference<Preference>("uestc_score")!!.isEnabled)
        assertTrue(fragment.findPreference<Preference>("word_gre")!!.isEnabled)
    }
}
