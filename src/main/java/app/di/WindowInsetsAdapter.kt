/*
 * Adapts a three-argument lambda to the AndroidX insets listener and gives it the same
 * ViewPaddingState on every dispatch; the lambda returns Unit, so it cannot alter the insets.
 */
package app.di

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** 把 insets 连同记录的状态交给回调处理，insets 原样返回 */
class WindowInsetsAdapter(
    private val listener: (View, WindowInsetsCompat, ViewPaddingState) -> Unit,
    private val state: ViewPaddingState
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        listener(v, insets, state)
        return insets
    }
}
