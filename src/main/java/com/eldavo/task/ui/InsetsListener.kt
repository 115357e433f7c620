package com.eldavo.task.ui

import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.di.ViewPaddingState

// Keeps the list clear of the bottom system inset on top of its initial padding.
object InsetsListener : (View, WindowInsetsCompat, ViewPaddingState) -> Unit {
    /**
     * The base bottom padding comes from the recorded state, not the current padding, so repeated
     * inset passes never stack insets. With 8px base and a 48px nav bar the padding is always
     * 56px.
     */
    override fun invoke(
        v: View,
        insets: WindowInsetsCompat,
        padding: ViewPaddingState
    ) {
        v.setPaddingRelative(
            v.paddingStart,
            v.paddingTop,
            v.paddingEnd,
            padding.bottom + insets.systemWindowInsetBottom
        )
    }
}
