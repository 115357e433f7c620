/*
 * A settings screen that attaches handlers to three specific preferences and lets a host
 * implementing ToolbarCallback supply its toolbar and hear about setting changes. onAttach
 * captures the host. onViewCreated binds the toolbar and inset padding. onResume and onPause
 * register and unregister the shared-preference listener. onDetach resets the toolbar and drops
 * the host.
 */
package com.eldavo.task.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import app.resources.BasePreferenceFragment
import app.task.ui.flow.LiveUrlPreferenceListener
import app.task.ui.flow.ToolbarCallback
import com.eldavo.task.util.doOnApplyWindowInsets
import com.eldavo.task.R
import com.eldavo.task.data.User
import org.koin.android.ext.android.inject

class MainPreferenceFragment : BasePreferenceFragment() {
    /**
     * Stays null when the host is not a ToolbarCallback; every use is null-safe, so the screen
     * still works without a host callback.
     */
    private var listener: ToolbarCallback? = null
    private val user: User by inject()
    /**
     * One instance serves both toggles; it tells them apart by preference key.
     */
    private val preferenceChangeListener = PreferenceChangeListener()

    /** Held in a field: SharedPreferences keeps its listeners only weakly. */
    private val settingChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> listener?.onSettingChange() }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        findPreference<Preference>(getString(R.string.key_pref_grant_auto_start))?.onPreferenceChangeListener = preferenceChangeListener
        findPreference<Preference>(getString(R.string.key_pref_xiaomi_push))?.onPreferenceChangeListener = preferenceChangeListener
        findPreference<Preference>(getString(R.string.pref_live_url))?.let {
            // Shows the currently stored string; the summary is null when nothing has been saved
            // under that key yet.
            it.summary = preferenceManager.sharedPreferences.getString(it.key, null)
            it.onPreferenceClickListener = LiveUrlPreferenceListener(this, it.key, it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDivider(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarCallback) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Called before the reference is cleared, because after that no call can reach the host.
        listener?.onToolbarReset()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.let {
            val toolbar: Toolbar? = view.findViewById(R.id.may_toolbar)
            // Without a toolbar in the layout, neither the toolbar binding nor the bottom-inset
            // padding of the list container happens.
            if (toolbar != null) {
                it.bindToolbar(toolbar)
                val listView = view.findViewById<FrameLayout>(android.R.id.list_container)
                listView.doOnApplyWindowInsets(InsetsListener)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the host hears of changes only while this screen is resumed.
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(settingChangeListener)
    }

    override fun onPause() {
        super.onPause()
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(settingChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
