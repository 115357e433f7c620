/*
 * Adapts a Toolbar to the u4db callbacks, so that a drawable delivered to ӛ becomes the navigation
 * icon.
 */
package com.eldavo.task.ui

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.Toolbar

import u80f.u138.u4db

class ToolbarIconTarget(
    private val toolbar: Toolbar,
) : u4db {

    override fun ӛ(drawable: Drawable) {
        toolbar.navigationIcon = drawable
    }

    /**
     * The other two callbacks leave the toolbar unchanged, whether or not their drawable is null.
     */
    override fun ຍ(drawable: Drawable?) = Unit

    override fun ੴ(drawable: Drawable?) = Unit
}
