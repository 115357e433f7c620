package app.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceFragmentCompat
import com.eldavo.task.R

/**
 * The settings screen: the preferences of R.xml.arg under the screen's own toolbar
 * (R.id.may_toolbar in R.layout.preference_screen).
 */
open class BasePreferenceFragment : PreferenceFragmentCompat() {

    /**
     * The library calls this while the fragment is created; a null rootKey shows the whole
     * preference file, while a key shows only that nested screen.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.arg, rootKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated unattached because the fragment manager adds the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.preference_screen, container, false)
        // The library's own list layout (with android.R.id.list_container) goes below the toolbar.
        val content = view.findViewById<ViewGroup>(R.id.preference_content)
        // The library view is built with content as its parent, so its layout params fit the group
        // it is added to.
        content.addView(super.onCreateView(inflater, content, savedInstanceState))
        return view
    }
}
