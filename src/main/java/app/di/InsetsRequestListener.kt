/*
 * Attach-state callback that only does work on attach.
 */
package app.di

import android.view.View

/** 视图附加到窗口时重新请求分发 insets */
internal class InsetsRequestListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.requestApplyInsets()
    }

    /**
     * There is nothing to undo on detach, because the next attach requests insets again.
     */
    override fun onViewDetachedFromWindow(v: View) {}
}
