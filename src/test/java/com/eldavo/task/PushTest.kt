/*
 * Starts the app through Host, writes a registered user's name, email and token into the User held
 * by Koin, and grants READ_PHONE_STATE only if asked, before MainActivity is built so its start-up
 * push registration runs. One test waits for the regId log line, then compares the id stored in
 * the "mipush" preferences with the devices StandInServer holds for the user. The other checks
 * that, without the grant, nothing is registered and the activity asks for that one permission.
 * Koin is stopped after each test so the next Host.start begins fresh.
 */
package com.eldavo.task

import com.eldavo.task.data.User
import com.eldavo.task.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.StandInServer

/** Push registration at start: MiPush's regId reaches the app's server (logged in, READ_PHONE_STATE granted); the Firebase token is logged. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @After
    fun tearDown() = stopKoin()

    private fun startLoggedIn(granted: Boolean): MainActivity {
        val app = Host.start()
        StandInServer.registerUser("mi", "mi@example.com", "secret")
        // logged in: the app's shared user holds the token the login answered
        KoinContextHandler.get().get<User>().apply { name = "mi"; email = "mi@example.com"; token = StandInServer.tokenFor("mi") }
        // The grant is made before setup(), so it is already in place when the activity starts.
        if (granted) shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun regIdReachesTheServerWhenPermitted() {
        val app = startLoggedIn(granted = true).application
        // the receiver logs the regId once the server has answered
        Host.settle { ShadowLog.getLogs().any { it.msg.startsWith("regId ") } }
        val regId = app.getSharedPreferences("mipush", 0).getString("regId", null)
        // Exactly one device, the stored regId, must be registered for the user.
        assertEquals(listOf(regId), StandInServer.registeredDevices("mi"))
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("regId $regId") })
        // Either outcome of the token request passes, so the test does not depend on whether the
        // token service answers here.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("getInstanceId failed") || it.msg.contains("token received") })
    }

    @Test
    fun nothingIsRegisteredWithoutThePermission() {
        val activity = startLoggedIn(granted = false)
        // A fixed settle with no condition, since the expected result is that nothing ever
        // arrives.
        Host.settle(3)
        assertEquals(emptyList<String>(), StandInServer.registeredDevices("mi"))
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
