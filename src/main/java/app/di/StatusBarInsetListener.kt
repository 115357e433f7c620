/*
 * Makes a view as tall as the top system-window inset, triggering a new layout only when that
 * height changes, and passes the insets on unconsumed.
 */
package app.di

import android.view.View
import android.view.WindowInsets

internal object StatusBarInsetListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val h = insets.systemWindowInsetTop
        if (view.layoutParams.height != h) {
            view.layoutParams.height = h
            view.requestLayout()
        }
        return insets
    }
}
