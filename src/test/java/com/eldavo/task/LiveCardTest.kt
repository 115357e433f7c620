package com.eldavo.task

import android.view.View
import android.widget.TextView
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.eldavo.task.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The live card of the task screen (ideaList), with the live switch on and a room link in the settings. */
@RunWith(RobolectricTestRunner::class)
class LiveCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun liveRoomShowsItsTitleOfflineRoomThePlaceholderAndAShortLinkBecomesTheRoomId() {
        val app = Host.start()
        StandInServer.addRoom("7000000000000000011", "深夜电台", 2)
        StandInServer.addRoom("7000000000000000012", "下播了", 4)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // With the live switch on and room …012 stored, the card below stays hidden.
        prefs.edit { putBoolean("pref_switch_live", true); putString("pref_live_url", "7000000000000000012") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun title() = activity.findViewById<TextView>(R.id.liveTitle)
        fun card() = title().parent.parent as View // the MaterialCardView of live_card
        Host.settle(3)
        assertEquals(View.GONE, card().visibility)

        // the user stores a short link (settings dialog) and comes back to the task screen
        prefs.edit { putString("pref_live_url", StandInServer.addShortLink("7000000000000000011")) }
        val drawer = activity.findViewById<NavigationView>(R.id.navigation).menu
        // Leaving ideaList and coming back reloads the screen, so it reads the changed setting.
        drawer.performIdentifierAction(R.id.parseList, 0)
        drawer.performIdentifierAction(R.id.ideaList, 0)
        Host.settle { title()?.text?.toString() == "深夜电台" }
        assertEquals("深夜电台", title().text.toString())
        assertEquals(View.VISIBLE, card().visibility)
        // The stored short link has been replaced by the room id it resolves to.
        assertEquals("7000000000000000011", prefs.getString("pref_live_url", null))
    }
}
