/*
 * Uploads an avatar part on the IO dispatcher while the loading view is visible, then reports the
 * result on the caller's context. A status of 0 saves the returned avatar on the activity's user,
 * stores that user as JSON under user_info, and redraws the header.
 */
package app.task.ui.flow

import androidx.core.content.edit
import androidx.core.view.isVisible
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.util.log
import com.eldavo.task.util.successMessage
import com.eldavo.task.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

class UploadAvatarCoroutine(private val activity: MainActivity, private val body: MultipartBody.Part) {
  suspend fun upload(scope: CoroutineScope) {
      MainActivity.getBinding(activity).loadingView.isVisible = true
      val message = withContext(Dispatchers.IO) {
        try {
          MainActivity.getUserRepository(activity).uploadAvatar(body)
        } catch (e: Exception) {
          // Errors become null so the first branch below shows the network-failure toast.
          log(this, "upload avatar error: ${e.message}"); null
        }
      }
      // The loading view is hidden before the branch, so it clears whether the upload succeeded,
      // was refused or failed.
      MainActivity.getBinding(activity).loadingView.isVisible = false
      when {
        message == null -> toast(activity,"网络状况不佳,再试一次吧")
        message.status == 0 -> {
          toast(activity,successMessage("设置"))
          MainActivity.getActivityUser(activity).avatar = message.data
          MainActivity.getPreferences(activity).edit {
            putString("user_info", activity.userJsonAdapter.toJson(activity.user))
          }
          activity.setupLoggedInHeader()
        }
        else -> toast(activity,"设置失败")
      }
    }
}
