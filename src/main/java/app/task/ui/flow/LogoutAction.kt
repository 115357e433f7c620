/*
 * Clears the signed-in state: copyTo is called from a fresh User onto the activity's user, the
 * stored user_info entry is removed, and the header switches to the logged-out view.
 */
package app.task.ui.flow

import androidx.core.content.edit
import com.eldavo.task.data.User
import com.eldavo.task.ui.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.eldavo.task.util.copyTo

class LogoutAction(private val activity: MainActivity) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
    User().copyTo(MainActivity.getActivityUser(activity))
    MainActivity.getPreferences(activity).edit {
      putString("user_info",null)
    }
    activity.setupLoggedOutHeader()
  }
}
