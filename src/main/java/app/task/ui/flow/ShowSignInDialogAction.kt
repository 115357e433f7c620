/*
 * Works as a dialog callback: it closes the dialog it is given and opens a sign-in dialog with a
 * custom layout.
 */
package app.task.ui.flow

import com.eldavo.task.R
import com.eldavo.task.ui.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

class ShowSignInDialogAction(
    private val activity: MainActivity
) : (MaterialDialog) -> Unit {

    override fun invoke(prev: MaterialDialog) {
        prev.dismiss()
        val dialog = MaterialDialog(activity).apply {
            title(R.string.title_sign_in)
            customView(R.layout.dialog_sign_in)
            cornerRadius(res = R.dimen.text_corner_radius)
            positiveButton(R.string.title_sign_in) { MainActivity.submitRegister(activity, it) }
            negativeButton(R.string.cancel) { dismiss() }
            // With noAutoDismiss, neither button closes the dialog by itself, so cancel calls
            // dismiss and the dialog stays open after submitRegister runs unless that call
            // dismisses it.
            noAutoDismiss()
        }
        dialog.show()
    }
}
