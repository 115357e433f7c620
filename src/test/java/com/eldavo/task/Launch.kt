package com.eldavo.task

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldavo.task.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command (README): does the Android host's part under Robolectric. It starts the
 * stand-in server, sets up the manifest's providers as the host does at process start, launches
 * MainActivity with the intent asked for, lets the main looper run (and the clicks asked for),
 * prints the texts the screen shows and writes a PNG of it.
 *
 *     mvn -B -q test -Dtest=Launch [-Dlaunch=share:TEXT | -Dlaunch=action:ACTION] [-Dclick=id,id]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {

    @Test
    fun launch() {
        val app = Host.start()
        // An empty property falls through to a plain launcher intent.
        val launch = System.getProperty("launch", "")
        val intent = Intent(app, MainActivity::class.java)
        when {
            launch.startsWith("share:") -> intent.setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, launch.removePrefix("share:"))
            // Only the action is set here, with no category or extras.
            launch.startsWith("action:") -> intent.action = launch.removePrefix("action:")
            else -> intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.settle(3)
        for (name in System.getProperty("click", "").split(",").filter { it.isNotBlank() }) {
            // getIdentifier returns 0 for an unknown name. findViewById then finds nothing, and
            // the message is printed.
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            activity.findViewById<View>(id)?.performClick() ?: println("no view '$name' to click")
            Host.settle(3)
        }
        val root = activity.window.decorView
        println("=== screen ===")
        printTexts(root)
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        // The decor view already has its size from setup. At w360dp-h640dp-xhdpi (2×) that is
        // 720×1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path is resolved against the working directory of the test run.
        val png = File(System.getProperty("launch.png", "target/launch.png")).absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $png")
    }

    private fun printTexts(view: View) {
        // Hidden views and their whole subtree are skipped, so only what the screen shows gets
        // printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
