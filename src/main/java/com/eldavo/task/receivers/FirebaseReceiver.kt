package com.eldavo.task.receivers

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Only the single-string callback is overridden, and its body is empty, so that value is
 * discarded.
 */
class FirebaseReceiver : FirebaseMessagingService() {
    override fun onNewToken(value: String) {}
}
