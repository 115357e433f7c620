@file:JvmName("Utils")

package com.eldavo.task.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.di.InsetsRequestListener
import app.di.ViewPaddingState
import app.di.WindowInsetsAdapter
import com.eldavo.task.data.User

// The app's helpers, one of each; the code imports them under the names its files use.

fun Any.log(msg: String) {
    Log.d(javaClass.simpleName, msg)
}

/**
 * A distinct JVM name is needed because this and the extension above both compile to log(Object,
 * String).
 */
@JvmName("logFor")
fun log(receiver: Any, msg: String) = receiver.log(msg)

fun Context.toast(msg: CharSequence) {
    android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show()
}

@JvmName("toastIn")
fun toast(context: Context, msg: CharSequence) = context.toast(msg)

fun Toast(context: Context, msg: CharSequence) = context.toast(msg)

fun successMessage(action: String): String = "${action}成功"

fun emptyMessage(field: String): String = "${field}不能为空"

/** Opens [url] in a browser; [newTask] starts it in a new task (from a non-activity context). */
@JvmOverloads
fun Context.openUrl(url: String, newTask: Boolean = false) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // A non-activity context must add NEW_TASK, or startActivity throws.
    if (newTask || this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        log("no app opens $url")
    }
}

/** Calls [f] with each window-insets pass and the view's padding as it was before the first. */
fun View.doOnApplyWindowInsets(f: (View, WindowInsetsCompat, ViewPaddingState) -> Unit) {
    // Padding is captured once, before any insets pass, so later passes still see the original
    // values.
    val state = ViewPaddingState(paddingLeft, paddingTop, paddingRight, paddingBottom,
        ViewCompat.getPaddingStart(this), ViewCompat.getPaddingEnd(this))
    ViewCompat.setOnApplyWindowInsetsListener(this, WindowInsetsAdapter(f, state))
    // A detached view gets no insets pass, so the request is deferred until it attaches.
    if (ViewCompat.isAttachedToWindow(this)) requestApplyInsets()
    else addOnAttachStateChangeListener(InsetsRequestListener())
}

@Suppress("DEPRECATION")
fun Context.isMiui(): Boolean = try {
    // SystemProperties is reached by reflection; any failure, a null result included, falls back
    // to the manufacturer check, and an empty name means not MIUI.
    val props = Class.forName("android.os.SystemProperties")
    val name = props.getMethod("get", String::class.java).invoke(null, "ro.miui.ui.version.name") as String
    name.isNotEmpty()
} catch (e: Exception) {
    Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}

fun Context.isPackageInstalled(pkg: String): Boolean = try {
    packageManager.getPackageInfo(pkg, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun nowMillis(): Long = System.currentTimeMillis()

/** The first web address in the text, or null. */
fun String.findUrl(): String? = Patterns.WEB_URL.matcher(this).let { if (it.find()) it.group() else null }

fun cleanUrl(text: String): String = text.findUrl() ?: ""

/** The site's icon for a link: the picture a task shows beside it. */
fun String.imageFor(): String = Uri.parse(this).let {
    // Without a host the default image is used; a missing scheme becomes https.
    if (it.host.isNullOrEmpty()) defaultImageUrl() else "${it.scheme ?: "https"}://${it.host}/favicon.ico"
}

/** A link's subtitle: its site. */
fun String.extractSubtitle(): String = Uri.parse(this).host ?: this

fun defaultImageUrl(): String = "https://cn.bing.com/th?id=OHR.default_1920x1080.jpg"

fun defaultBody(): String = ""

fun Any?.toText(): String = this?.toString() ?: ""

/**
 * Copies the five fields onto target, leaving the target object itself in place.
 */
fun User.copyTo(target: User) {
    target.name = name
    target.avatar = avatar
    target.email = email
    target.token = token
    target.timestamp = timestamp
}

object Keyboard {
    fun show(view: View, activity: Activity) {
        view.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
