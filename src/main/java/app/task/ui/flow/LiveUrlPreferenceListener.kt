/*
 * Clicking the preference opens a dialog with a custom input layout. Confirming reads the text
 * field, writes the text to the default shared preferences under key, and copies it into the
 * preference summary so the new value shows at once.
 */
package app.task.ui.flow

import androidx.core.content.edit
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import android.widget.EditText
import com.eldavo.task.R
import com.eldavo.task.ui.MainPreferenceFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

/**
 * Asks for a live URL or room number and stores it under [key] in the default preferences.
 */
class LiveUrlPreferenceListener(
    private val fragment: MainPreferenceFragment,
    private val key: String,
    private val preference: Preference
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preferenceRef: Preference?): Boolean {
        val context = fragment.requireContext()
        val dialog = MaterialDialog(context).apply {
            title(text = "设置直播链接")
            message(text = "支持房间号或直播分享链接")
            customView(viewRes = R.layout.view_preference_live_url)
            cornerRadius(res = R.dimen.dialog_corner_radius)
            positiveButton {
                // The field is looked up through the dialog passed to the callback, because it
                // only exists inside the custom view.
                val et = it.findViewById<EditText>(R.id.et_url)
                val text = et.text.toString()
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit {
                    putString(key, text)
                }
                preference.summary = text
            }
            // Cancelling only closes the dialog, so nothing is stored.
            negativeButton { dismiss() }
        }
        dialog.show()
        // Returning true marks the click as handled.
        return true
    }
}
