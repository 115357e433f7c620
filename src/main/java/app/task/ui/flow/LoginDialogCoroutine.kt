/*
 * Sends the entered username and password to the user repository on the IO dispatcher, then
 * handles the reply back on the caller's context. On success it stores the returned token on the
 * activity's user, refreshes user info, hides the loading view, closes the dialog and shows the
 * logged-in header. The progress bar is shown for the request and hidden once the reply has been
 * handled.
 */
package app.task.ui.flow

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.util.log
import com.eldavo.task.util.successMessage
import com.eldavo.task.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginDialogCoroutine(
  private val activity: MainActivity,
  private val progressBar: ProgressBar,
  private val usernameField: EditText,
  private val passwordField: EditText,
  private val dialog: Dialog
) {
  suspend fun login(scope: CoroutineScope) {
      progressBar.visibility = View.VISIBLE
      val message = withContext(Dispatchers.IO) {
        try {
          MainActivity.getUserRepository(activity).login(
            usernameField.text.toString(),
            passwordField.text.toString())
        } catch (e: Exception) {
          // Any exception becomes a null result, so the branch below shows the network-problem
          // toast and does not crash.
          log(this, "login error: ${e.message}"); null.also { e.printStackTrace() }
        }
      }
      when {
        message == null -> toast(activity,"网络状况不佳,再试一次吧")
        // A nonzero status means the server refused the login: its info text is shown and the
        // dialog stays open for another try.
        message.status != 0 -> toast(activity, message.info)
        else -> {
          toast(activity,successMessage("登录"))
          MainActivity.getActivityUser(activity).token = message.data!!
          log(scope, "login token updated")
          activity.updateUserInfo()
          MainActivity.getBinding(activity).loadingView.isVisible = false
          dialog.dismiss()
          activity.setupLoggedInHeader()
        }
      }
      progressBar.visibility = View.GONE
    }
}
