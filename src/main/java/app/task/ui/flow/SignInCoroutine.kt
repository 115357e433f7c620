/*
 * Runs the registration step of a sign-in dialog: it shows the progress bar, sends the three field
 * values to the user repository on the IO dispatcher, then reports the outcome with a toast. A
 * status of 0 stores the returned token, updates the user info, closes the dialog and switches the
 * header to the logged-in view. An exception or a nonzero status leaves the dialog open.
 */
package app.task.ui.flow

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import com.eldavo.task.util.log
import com.eldavo.task.util.successMessage
import com.eldavo.task.util.toast
import com.eldavo.task.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInCoroutine(
    private val activity: MainActivity,
    private val progressBar: ProgressBar,
    private val nameField: EditText,
    private val emailField: EditText,
    private val passwordField: EditText,
    private val dialog: Dialog
) {
    suspend fun finishSignIn(coroutine: CoroutineScope) {
        progressBar.setVisibility(View.VISIBLE)
        val message = withContext(Dispatchers.IO) {
            try {
                activity.userRepository.register(nameField.text.toString(),
                    emailField.text.toString(),
                    passwordField.text.toString()
                )
            } catch (e: Exception) {
                log("signin error: ${e.message}")
                null
            }
        }
        if (message == null) {
            activity.toast("网络状况不佳,再试一次吧")
        } else {
            if (message.status != 0) {
                activity.toast(message.info)
            } else {
                activity.toast(successMessage("注册"))
                activity.user.token = message.data!!
                activity.updateUserInfo()
                dialog.dismiss()
                activity.setupLoggedInHeader()
            }
        }
        // Hides the spinner once either outcome has been reported.
        progressBar.setVisibility(View.GONE)

    }
}
