/*
 * Shows the app's settings screen: the activity sets up a toolbar and swaps in a preference
 * fragment built from the pref_main resource. While building its preferences, the fragment stores
 * the private "UESTC" shared preferences in the companion's static field, reads has_course from
 * it, and disables two course-related entries when that flag is false. It then attaches one shared
 * change listener to the nf_uestc and word_gre switches. Turning either switch on opens a
 * brand-specific auto-start screen, or the general system settings, and shows a long toast asking
 * the user to allow auto-start or background running.
 */
package com.eldavo.task.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.eldavo.task.R
import java.util.Locale

class SettingsActivity : AppCompatActivity() {

    class SettingsFragment : PreferenceFragmentCompat() {
        /**
         * Reads has_course from the companion field and defaults to false when the key is absent;
         * the field is dereferenced with !!, so this must only run after onCreatePreferences has
         * assigned it.
         */
        fun hasCourse(): Boolean {
            return preferences!!.getBoolean("has_course", false)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.pref_main)
            // This assignment must come before the hasCourse call below, which reads the field;
            // because the field is a public companion var, the same instance is also visible
            // outside the fragment.
            preferences = activity!!.getSharedPreferences("UESTC", Context.MODE_PRIVATE)
            if (!hasCourse()) {
                //没有课程数据时禁用这些选项
                val uestc = findPreference<Preference>("nf_uestc")
                val uestcScore = findPreference<Preference>("uestc_score")
                uestc!!.setEnabled(false)
                uestcScore!!.setEnabled(false)
            }
            // 绑定 nf_uestc 和 word_gre 的监听器
            bindListener(findPreference<Preference>("nf_uestc")!!)
            bindListener(findPreference<Preference>("word_gre")!!)
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // Passing null removes the dividers drawn between preference rows.
            setDivider(null)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    /**
     * A single instance is kept in the companion and shared by both switches, so it keeps no
     * per-preference state.
     */
    private class AutoStartPreferenceListener : Preference.OnPreferenceChangeListener {
        /**
         * Chooses an auto-start management activity by comparing the lowercased Build.BRAND with a
         * few fixed brand strings, and for some brands picks a different component by SDK level;
         * an empty brand returns without opening anything.
         */
        fun openAutoStartSettings(context: Context) {
            val manufacturer = Build.BRAND
            if (TextUtils.isEmpty(manufacturer)) {
                return
            }
            var componentName: ComponentName? = null
            val intent = Intent()
            if (manufacturer.lowercase(Locale.getDefault()) == "xiaomi") {
                componentName = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
            } else if (manufacturer.lowercase(Locale.getDefault()) == "oppo") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    componentName = ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"
                    )
                } else {
                    componentName = ComponentName(
                        "com.color.safecenter",
                        "com.color.safecenter.permission.startup.StartupAppListActivity"
                    )
                }
            } else if (manufacturer.lowercase(Locale.getDefault()) == "vivo") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    componentName = ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"
                    )
                } else {
                    componentName = ComponentName(
                        "com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"
                    )
                }
            } else if (manufacturer.lowercase(Locale.getDefault()) == "samsung") {
                componentName = ComponentName(
                    "com.samsung.android.sm_cn",
                    "com.samsung.android.sm_cn.com.samsung.android.sm.ui.ram.AutoRunActivity"
                )
            } else if (manufacturer.lowercase(Locale.getDefault()) == "huawei"
                || manufacturer.lowercase(Locale.getDefault()) == "honor"
            ) {
                // Three tiers by SDK level: O and later, M up to but not including O, and anything
                // older each get a different activity in the same package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    componentName = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    componentName = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                    )
                } else {
                    componentName = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.com.huawei.permissionmanager.ui.MainActivity"
                    )
                }
            }
            // An unmatched brand leaves componentName null, so the general system settings open;
            // if launching the chosen component throws, for example because that activity does not
            // exist on the device, the general settings open instead.
            try {
                if (componentName == null) {
                    context.startActivity(Intent(Settings.ACTION_SETTINGS))
                } else {
                    intent.setComponent(componentName)
                    context.startActivity(intent)
                }
            } catch (exception: Exception) {
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }

        /**
         * The redirect and toast happen only when a switch is turned on, and turning it off does
         * nothing extra; returning true lets the new value be saved in every case.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            Log.e("PreferenceChange", "onPreferenceChange: " + newValue)
            if (preference.key == "nf_uestc" || preference.key == "word_gre") {
                if (newValue as Boolean) {
                    val c = preference.context
                    //打开自启动设置
                    openAutoStartSettings(c)
                    Toast.makeText(
                        preference.context,
                        "请在系统设置自启动中打开自启动或保持程序后台运行",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_act)
        val toolbar: Toolbar = findViewById(R.id.settings_toolbar)
        setSupportActionBar(toolbar)
        // Places a new SettingsFragment in the settings_fragment container, replacing whatever it
        // held before.
        supportFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment, SettingsFragment())
            .commit()
    }

    companion object {
        /**
         * Static and nullable; it stays null until SettingsFragment.onCreatePreferences assigns
         * it.
         */
        var preferences: SharedPreferences? = null
        private val preferenceChangeListener = AutoStartPreferenceListener()

        /**
         * The nested fragment can call this private function because both are inside the same
         * outer class.
         */
        private fun bindListener(preference: Preference) {
            preference.onPreferenceChangeListener = preferenceChangeListener
        }
    }
}
