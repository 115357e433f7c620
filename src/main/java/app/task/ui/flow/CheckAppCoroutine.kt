/*
 * Fetches the app configuration off the main thread and copies it into the activity's shared
 * GlobalConfig, then shows an update dialog and a notice dialog as the new values require. A
 * failed fetch shows a toast and ends the check before anything is copied or shown. The notice
 * logic works with two preference keys: user_other_info holds the last notice text and
 * user_has_read records whether the user chose not to be reminded, so a non-blank notice is shown
 * when its text is new or still unread.
 */
package app.task.ui.flow

import androidx.core.content.edit
import com.eldavo.task.util.openUrl
import com.eldavo.task.util.toast
import com.eldavo.task.R
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.ui.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.system.exitProcess

class CheckAppCoroutine(private val activity: MainActivity) {
    suspend fun checkApp(scope: CoroutineScope) {
        val newConfig = withContext(Dispatchers.IO) {
            try {
                activity.configRepository.getConfig()
            } catch (e: Exception) {
                activity.runOnUiThread { activity.toast("check App error: ${e.message}") }
                // Returning null here makes the elvis return end checkApp, so the existing global
                // config stays unchanged.
                null
            }
        } ?: return
        // 更新全局配置
        val gc = activity.globalConfig
        for (field in GlobalConfig::class.java.declaredFields) {
            // 使用反射复制所有字段值
            val accessible = field.isAccessible
            // Forcing access lets private backing fields be read and written; the earlier flag is
            // put back after each copy.
            field.isAccessible = true
            field.set(gc, field.get(newConfig))
            field.isAccessible = accessible
        }
        // 检查更新
        if (46 < gc.versionCode) {
            MaterialDialog(activity).apply {
                title(text = "发现新版本${gc.versionName}")
                message(text = gc.updateInfo)
                cornerRadius(res = R.dimen.dialog_corner_radius)
                negativeButton(R.string.cancel) {
                    // With force set, both buttons exit the process and the dialog is not
                    // cancelable, so declining the update closes the app.
                    if (gc.force) {
                        exitProcess(0)
                    }
                }
                positiveButton(R.string.update) {
                    activity.openUrl(gc.appUrl)
                    if (gc.force) {
                        exitProcess(0)
                    }
                }
                cancelable(false)
            }.show()
        }
        val lastInfo = activity.preferences.getString("user_other_info", null)
        val lastChecked = activity.preferences.getBoolean("user_has_read", false)
        // Example: stored text "A" marked read and new text "A" shows nothing; new text "B" is
        // shown even though the read flag is true.
        if (gc.otherInfo.isNotBlank() && (gc.otherInfo != lastInfo || !lastChecked)) {
            MaterialDialog(activity).apply {
                message(text = gc.otherInfo)
                cornerRadius(res = R.dimen.dialog_corner_radius)
                negativeButton(R.string.read_and_donot_remind_again) {
                    activity.preferences.edit {
                        putBoolean("user_has_read", true)
                    }
                }
                positiveButton(R.string.cancel)
            }.show()
            // Stored as soon as the dialog is shown, so the next check compares against this text
            // even if the dialog is cancelled; the read flag then belongs to this text.
            activity.preferences.edit {
                putString("user_other_info", gc.otherInfo)
                if (gc.otherInfo != lastInfo) putBoolean("user_has_read", false)
            }
        }
    }
}
