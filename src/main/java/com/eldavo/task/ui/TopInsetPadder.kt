/*
 * Sets a view's top padding from the insets plus a fixed extra amount.
 */
package com.eldavo.task.ui

import android.view.View

import app.di.ua8f

import uf8a.u25e.u2a6.uda5

/**
 * Left, right and bottom padding are kept, so only the top changes.
 */
val TopInsetPadder: (View, uda5, ua8f) -> Unit = { view, insets, padding ->
    view.setPadding(
        view.paddingLeft,
        insets.બ() + padding.ӛ,
        view.paddingRight,
        view.paddingBottom,
    )
}
