/*
 * Reacts to two switch preferences being turned on and accepts every change. Turning a switch off
 * does nothing further. Turning on the auto-start key shows a dialog whose positive button picks a
 * vendor settings activity from Build.BRAND and the SDK level, falling back to the general system
 * settings. Turning on the other key shows only a fixed message dialog.
 */
package com.eldavo.task.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.preference.Preference
import com.eldavo.task.R
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale

class PreferenceChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Assumes a switch-style preference. A non-Boolean value would throw here. Switching off
        // is accepted at once, without a dialog.
        val active = newValue as Boolean
        if (!active) {
            return true
        }
        val context = preference.context
        // Keys are matched against string resources. Any other key gets no dialog and still
        // returns true.
        if (preference.key == context.getString(R.string.key_pref_grant_auto_start)) {
            MaterialDialog(context).apply {
                message(text = "开启背单词功能需要自启动权限，否则无法更新背单词进度")
                cornerRadius(res = R.dimen.dialog_corner_radius)
                positiveButton(text = "开启") {
                    // Remains null when the brand matches none of the cases below, which leads to
                    // the general settings screen.
                    var name: ComponentName? = null
                    val brand = Build.BRAND
                    val intent = Intent()
                    // With an empty brand the whole launch block is skipped, so pressing the
                    // button only closes the dialog.
                    if (!TextUtils.isEmpty(brand)) {
                        // Lowercasing makes the match case-insensitive. For example, "HONOR"
                        // becomes "honor" and takes the first branch.
                        val brandStr = brand.lowercase(Locale.getDefault())
                        if (brandStr == "honor" || brandStr == "huawei") {
                            // Picks one of three activities by SDK level: API 26 and up, API 23 to
                            // 25, and anything lower.
                            name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                                )
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                                )
                            } else {
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.com.huawei.permissionmanager.ui.MainActivity"
                                )
                            }
                        } else if (brandStr == "xiaomi") {
                            name = ComponentName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"
                            )
                        } else if (brandStr == "vivo") {
                            // API 26 and up uses one package. Older releases use a different
                            // package and activity.
                            name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ComponentName(
                                    "com.vivo.permissionmanager",
                                    "com.vivo.permissionmanager.activity.PurviewTabActivity"
                                )
                            } else {
                                ComponentName(
                                    "com.iqoo.secure",
                                    "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"
                                )
                            }
                        } else if (brandStr == "oppo") {
                            name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ComponentName(
                                    "com.coloros.safecenter",
                                    "com.coloros.safecenter.startupapp.StartupAppListActivity"
                                )
                            } else {
                                ComponentName(
                                    "com.color.safecenter",
                                    "com.color.safecenter.permission.startup.StartupAppListActivity"
                                )
                            }
                        } else if (brandStr == "samsung") {
                            name = ComponentName(
                                "com.samsung.android.sm_cn",
                                "com.samsung.android.sm_cn.com.samsung.android.sm.ui.ram.AutoRunActivity"
                            )
                        }
                        // startActivity throws when the named component is absent or not exported
                        // on the device. The catch then opens the general settings instead.
                        try {
                            if (name == null) {
                                val intent3 = Intent(Settings.ACTION_SETTINGS)
                                context.startActivity(intent3)
                            } else {
                                intent.component = name
                                context.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            val intent3: Intent = Intent(Settings.ACTION_SETTINGS)
                            context.startActivity(intent3)
                        }
                    }
                }
                // The negative button only closes the dialog. Because cancelable is false, back
                // presses and outside touches cannot close it, so the user must choose a button.
                negativeButton(res = R.string.dialog_dismiss)
                cancelable(false)
                show()
            }
        } else if (preference.key == context.getString(R.string.key_pref_xiaomi_push)) {
            MaterialDialog(context).apply {
                message(text = "如果已开启小米推送并正常工作，建议关闭本地订阅推送\n本地推送仅支持rss格式订阅(atom不支持), 建议注册账号使用服务器推送")
                cornerRadius(res = R.dimen.dialog_corner_radius)
                positiveButton(res = R.string.dialog_dismiss)
                cancelable(false)
                show()
            }
        }
        // True in every path means the switch value is stored even if the user declines the dialog
        // or no settings screen opens.
        return true
    }
}
