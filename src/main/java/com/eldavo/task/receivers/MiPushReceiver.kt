/*
 * Handles Xiaomi push callbacks; four of them only pass through to the base receiver, and only the
 * registration result does work. When the "register" command succeeds with result code 0, the
 * first command argument is taken as the regId and sent through the Koin-injected ApiService with
 * a blocking call, then logged if the response status is 0.
 */
package com.eldavo.task.receivers

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import app.network.api.ApiService
import com.eldavo.task.util.log
import org.koin.core.KoinComponent
import org.koin.core.inject

class MiPushReceiver : PushMessageReceiver(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so ApiService must be in the Koin graph before
     * a registration result arrives.
     */
    private val apiInterface: ApiService by inject()

    override fun onNotificationMessageArrived(context: Context?, miPushMessage: MiPushMessage?) {
        super.onNotificationMessageArrived(context, miPushMessage)
    }

    override fun onNotificationMessageClicked(context: Context?, miPushMessage: MiPushMessage?) {
        super.onNotificationMessageClicked(context, miPushMessage)
    }

    override fun onReceivePassThroughMessage(context: Context?, miPushMessage: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, miPushMessage)
    }

    override fun onCommandResult(context: Context?, miPushCommandMessage: MiPushCommandMessage?) {
        super.onCommandResult(context, miPushCommandMessage)
    }

    override fun onReceiveRegisterResult(context: Context, miPushCommandMessage: MiPushCommandMessage) {
        val cmd = miPushCommandMessage.command
        val arguments = miPushCommandMessage.commandArguments
        // regId stays null when the command carries no arguments.
        val regId = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else null
        if ("register" == cmd) {
            if (miPushCommandMessage.resultCode == 0L) {
                try {
                    // 注册成功后上报 regId
                    val body = apiInterface.registerDevice(regId!!).execute().body()
                    if (body != null && body.status == 0) {
                        log("regId $regId")
                    }
                } catch (e: Exception) {
                    // Failures are only printed, not retried or rethrown, so a failed report
                    // leaves the server without this regId.
                    e.printStackTrace()
                }
            }
        }
    }

}
