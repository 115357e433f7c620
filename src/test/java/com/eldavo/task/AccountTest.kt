/*
 * Robolectric tests that drive MainActivity against StandInServer through the account flows. Each
 * test starts Host, prepares server state, launches the activity and acts through the header views
 * and the MaterialDialog buttons. It waits with Host.settle, then checks the header binding, the
 * User resolved from Koin, the user_info entry in the "User" preferences, toasts and dialogs. Koin
 * is stopped after every test.
 */
package com.eldavo.task

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.task.databinding.NavHeaderBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.data.User
import com.eldavo.task.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/** The account against the stand-in server: log in, register, log out, avatar, token refresh, update check. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest : KoinComponent {

    /**
     * Koin's context is global, so stopping it after each test keeps objects resolved in one test
     * from carrying into the next.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * These are getters, so every read resolves again and reflects the current User and stored
     * preferences.
     */
    private val user get() = get<User>()
    /**
     * This is null when user_info is absent, which is what the logout test expects after logging
     * out.
     */
    private val saved get() = get<SharedPreferences>(named("User")).getString("user_info", null)

    /**
     * This registers the account on the server and sets the token straight on the User, skipping
     * the dialog. It is called before launch, so the start already sees a token.
     */
    private fun loggedIn() {
        StandInServer.registerUser("ann", "ann@example.com", "secret")
        user.token = StandInServer.tokenFor("ann")
    }

    /**
     * setup takes the activity through its creation and resume, then Host.settle lets pending work
     * run before the test acts.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Host.settle(2) }

    private fun header(activity: MainActivity) =
        DataBindingUtil.getBinding<NavHeaderBinding>(activity.findViewById<NavigationView>(R.id.navigation).getHeaderView(0))!!

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun MaterialDialog.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    private fun MaterialDialog.click(which: WhichButton) = getActionButton(which).performClick()

    private fun openLogin(activity: MainActivity): MaterialDialog {
        header(activity).emailView.performClick()
        return latestDialog()
    }

    /**
     * This walks the view tree depth-first and collects the text of every TextView, including
     * EditText, so dialog content can be searched.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun logInWithARegisteredUser() {
        Host.start()
        StandInServer.registerUser("ann", "ann@example.com", "secret")
        val activity = launch()
        val dialog = openLogin(activity)
        dialog.fill(R.id.login_email to "ann", R.id.password to "secret")
        dialog.click(WhichButton.POSITIVE)
        // The wait covers both conditions because the header and the User's email can be updated
        // at different times.
        Host.settle { header(activity).selected && user.email.isNotEmpty() }
        assertTrue(header(activity).selected)
        assertFalse(dialog.isShowing)
        assertEquals("ann@example.com", header(activity).emailView.text.toString())
        assertTrue(user.token.isNotEmpty() && saved!!.contains(user.token) && saved!!.contains("ann@example.com"))
    }

    @Test
    fun loginRejectsBlankFieldsAndAWrongPassword() {
        Host.start()
        StandInServer.registerUser("ann", "ann@example.com", "secret")
        val activity = launch()
        val dialog = openLogin(activity)
        // Submitting with both fields blank is rejected before any request: the toast names the
        // empty field and focus moves to it.
        dialog.click(WhichButton.POSITIVE)
        // The text has the same shape as emptyMessage in Utils, a field name followed by that
        // function's fixed suffix.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.findViewById<EditText>(R.id.login_email).hasFocus())
        dialog.fill(R.id.login_email to "ann")
        dialog.click(WhichButton.POSITIVE)
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.findViewById<EditText>(R.id.password).hasFocus())
        dialog.fill(R.id.password to "wrong")
        dialog.click(WhichButton.POSITIVE)
        Host.settle { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // A rejected password leaves the dialog open, the token empty and the header unselected.
        assertEquals("", user.token)
        assertFalse(header(activity).selected)
    }

    @Test
    fun registerFromTheLoginDialog() {
        Host.start()
        val activity = launch()
        val login = openLogin(activity)
        // The negative button swaps the login dialog for the registration dialog, which becomes
        // the latest dialog.
        login.click(WhichButton.NEGATIVE)
        val signIn = latestDialog()
        assertFalse(login.isShowing)
        signIn.fill(R.id.nick to "bob", R.id.register_email to "bob@example.com", R.id.password to "pw")
        signIn.click(WhichButton.POSITIVE)
        Host.settle { header(activity).selected && user.name == "bob" }
        assertEquals("bob", header(activity).nameView.text.toString())
        assertFalse(signIn.isShowing)
        assertTrue(saved!!.contains("bob@example.com"))
        // The server refuses a second registration under the same name, which shows the account
        // was really created there.
        assertFalse(StandInServer.registerUser("bob", "x@example.com", "x"))
    }

    @Test
    fun logOutFromTheAvatarsDialog() {
        Host.start()
        loggedIn()
        val activity = launch()
        Host.settle { saved != null }
        assertTrue(header(activity).selected)
        // A long click on the avatar asks to log out, and the positive button confirms it.
        header(activity).avatar.performLongClick()
        latestDialog().click(WhichButton.POSITIVE)
        Host.settle(1)
        assertEquals("", user.token)
        assertNull(saved)
        assertFalse(header(activity).selected)
    }

    @Test
    fun pickCropAndUploadAnAvatar() {
        Host.start()
        loggedIn()
        val activity = launch()
        // a gallery app to pick from
        val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Giving the package manager an activity for ACTION_PICK lets the avatar click start the
        // chooser for a result.
        shadowOf(activity.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "gallery.example"; name = "Gallery" }
        })
        header(activity).avatar.performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(123, chooser.requestCode)
        val picked = File(activity.cacheDir, "picked.png")
        // The picked image is 80 by 40 pixels, and the checks below expect a 40 by 40 crop, the
        // size of the shorter side.
        picked.outputStream().use { Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // the crop runs as its own activity and answers MainActivity
        val crop = shadowOf(activity).nextStartedActivityForResult
        // Only onCreate of UCropActivity runs. Its result code and result intent are then handed
        // back to MainActivity as the crop's answer.
        val cropActivity = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).create().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).resultCode, shadowOf(cropActivity).resultIntent)
        // The wait ends only once the server has stored an avatar and the User holds that same
        // value.
        Host.settle { StandInServer.avatarOf("ann") != null && user.avatar == StandInServer.avatarOf("ann") }
        val avatar = StandInServer.avatarOf("ann")!!
        assertEquals(avatar, user.avatar)
        assertTrue(saved!!.contains(avatar))
        // the header shows the uploaded image, fetched back from the server
        Host.settle { header(activity).avatar.drawable != null }
        assertTrue(header(activity).avatar.drawable != null)
        val cropped = BitmapFactory.decodeFile(File(activity.cacheDir, "avatar.jpg").path)
        assertEquals(40, cropped.width)
        assertEquals(40, cropped.height)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestsReplayedAtStart() {
        Host.start()
        loggedIn()
        val old = user.token
        // After this the saved token no longer works, so the user request and the config request
        // sent at start both get a 401.
        StandInServer.expireTokens()
        // the start asks for the user and the user's config at once: both get a 401
        val activity = launch()
        Host.settle { user.name == "ann" }
        // The extra settle lets the replayed config request finish before the checks.
        Host.settle(1)
        assertEquals("ann@example.com", user.email)
        assertNotEquals(old, user.token)
        assertTrue(saved!!.contains(user.token))
        assertTrue(header(activity).selected)
        // No toast shows that the 401s were handled without reaching the user.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anErrorStatusReachesTheCallerAsTheServerSentIt() {
        Host.start()
        // The route is unknown to the server, and the test checks the 404 comes back unchanged
        // through the injected OkHttpClient.
        val request = Request.Builder().url(get<GlobalConfig>().userBaseUrl + "no/such/route").build()
        get<OkHttpClient>().newCall(request).execute().use { assertEquals(404, it.code()) }
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialogAtStart() {
        Host.start()
        // The server reports a version code and name. The dialog text checked below is built from
        // the version name.
        StandInServer.setConfig("version_code", 47)
        StandInServer.setConfig("version_name", "4.1")
        launch()
        Host.settle { ShadowDialog.getLatestDialog() != null }
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.view).contains("发现新版本4.1"))
    }
}
