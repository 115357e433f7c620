/*
 * Replaces the view's own insets handling with a no-op that consumes nothing.
 */
package app.di

import android.view.View
import android.view.WindowInsets

/** 不处理 insets，原样返回 */
internal object InsetsPassThroughListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsets,
    ): WindowInsets = insets
}
