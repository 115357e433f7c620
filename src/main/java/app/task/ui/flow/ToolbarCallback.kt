/*
 * Declares callbacks to bind or reset a toolbar and to handle setting changes.
 */
package app.task.ui.flow

import androidx.appcompat.widget.Toolbar

interface ToolbarCallback {
    fun onToolbarReset()
    fun bindToolbar(toolbar: Toolbar)
    fun onSettingChange()
}
