/*
 * Applies the horizontal system window insets as side padding and passes only the vertical insets
 * on.
 */
package com.eldavo.task.ui

import android.view.View

val InsetsPaddingListener = View.OnApplyWindowInsetsListener { view, insets ->
    view.onApplyWindowInsets(insets)
    val left = insets.systemWindowInsetLeft
    val right = insets.systemWindowInsetRight
    view.setPadding(
        left,
        view.paddingTop,
        right,
        view.paddingBottom,
    )
    // Zeroing left and right stops descendants from padding for them again; for insets left 48,
    // top 24, right 0, bottom 56, the view gets left padding 48 and returns (0, 24, 0, 56).
    return@OnApplyWindowInsetsListener insets.replaceSystemWindowInsets(
        0,
        insets.systemWindowInsetTop,
        0,
        insets.systemWindowInsetBottom
    )
}
