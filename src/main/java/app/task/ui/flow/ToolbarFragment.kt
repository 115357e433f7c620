/*
 * Base fragment that hands its layout's toolbar to the host when the host implements
 * ToolbarCallback. The listener is held only between onAttach and onDetach, and a view without
 * R.id.toolbar is skipped.
 */
package app.task.ui.flow

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.eldavo.task.R

open class ToolbarFragment() : Fragment() {

    protected var toolbarListener: ToolbarCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarCallback) {
            toolbarListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarListener?.let { listener ->
            // 尝试获取Toolbar
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar?.let(listener::bindToolbar)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyedHook()
    }

    /**
     * Subclasses override this to release view-bound state; it runs after the base onDestroyView.
     */
    protected open fun onViewDestroyedHook() {}
}
