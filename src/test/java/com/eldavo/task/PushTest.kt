package com.eldavo.task

import android.app.Application
import androidx.core.content.edit
import com.eldavo.task.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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

    private fun startLoggedIn(granted: Boolean): Application {
        val app = Host.start()
        StandInServer.registerUser("mi", "mi@example.com", "secret")
        app.getSharedPreferences("User", 0).edit {
            putString("user_info", """{"username":"mi","email":"mi@example.com","token":"${StandInServer.tokenFor("mi")}"}""")
        }
        if (granted) shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return app
    }

    @Test
    fun regIdReachesTheServerWhenPermitted() {
        val app = startLoggedIn(granted = true)
        Host.settle { StandInServer.registeredDevices("mi").isNotEmpty() }
        val regId = app.getSharedPreferences("mipush", 0).getString("regId", null)
        assertEquals(listOf(regId), StandInServer.registeredDevices("mi"))
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("regId $regId") })
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("getInstanceId failed") || it.msg.contains("token received") })
    }

    @Test
    fun nothingIsRegisteredWithoutThePermission() {
        startLoggedIn(granted = false)
        Host.settle(3)
        assertEquals(emptyList<String>(), StandInServer.registeredDevices("mi"))
    }
}
