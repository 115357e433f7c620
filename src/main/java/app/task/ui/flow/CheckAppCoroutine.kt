package app.task.ui.flow

import androidx.core.content.edit
import app.task.util.openUrl
import app.task.util.showToast
import com.eldavo.task.R
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.ui.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import u25e.ue8d.u914
import kotlin.system.exitProcess

class CheckAppCoroutine(private val activity: MainActivity) {
    suspend fun checkApp(scope: CoroutineScope) {
        val newConfig = withContext(u914.ӛ) {
            try {
                activity.configRepository.getConfig()
            } catch (e: Exception) {
                showToast("check App error: ${e.message}")
                null
            }
        } ?: return
        // 更新全局配置
        val gc = activity.globalConfig
        // Copies every declared field onto the existing globalConfig instance, so holders of that
        // reference see the new values.
        for (field in GlobalConfig::class.java.declaredFields) {
            // 使用反射复制所有字段值
            val accessible = field.isAccessible
            field.isAccessible = true
            field.set(gc, field.get(newConfig))
            // Restores the previous accessibility flag after each copy.
            field.isAccessible = accessible
        }
        // 检查更新
        if (46 < gc.versionCode) {
            MaterialDialog(activity).apply {
                title(text = "发现新版本${gc.versionName}")
                message(text = gc.updateInfo)
                cornerRadius(res = R.dimen.dialog_corner_radius)
                ӛ(R.string.cancel) {
                    // With force set, declining the update exits the process.
                    if (gc.force) {
                        exitProcess(0)
                    }
                }
                ੴ(R.string.update) {
                    openUrl(activity, gc.appUrl)
                    if (gc.force) {
                        exitProcess(0)
                    }
                }
                // Passing false keeps the dialog from being dismissed without choosing a button.
                ຍ(false)
            }.show()
        }
        val lastInfo = activity.preferences.getString("user_other_info", null)
        val lastChecked = activity.preferences.getBoolean("user_has_read", false)
        // Shown again when the text changed or the user never confirmed reading it.
        if (gc.otherInfo.isNotBlank() && (gc.otherInfo != lastInfo || !lastChecked)) {
            MaterialDialog(activity).apply {
                message(text = gc.otherInfo)
                cornerRadius(res = R.dimen.dialog_corner_radius)
                ӛ(R.string.read_and_donot_remind_again) {
                    activity.preferences.edit {
                        putBoolean("user_has_read", true)
                    }
                }
                ੴ(R.string.cancel)
            }.show()
            // Stored as soon as the dialog is shown, so the next check compares against this text
            // even if the dialog is cancelled.
            activity.preferences.edit {
                putString("user_other_info", gc.otherInfo)
            }
        }
    }
}
