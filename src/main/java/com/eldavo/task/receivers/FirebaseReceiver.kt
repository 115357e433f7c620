package com.eldavo.task.receivers

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Only the token callback is overridden, and its body is empty, so the token is discarded.
 */
class FirebaseReceiver : FirebaseMessagingService() {
    override fun onNewToken(token: String) {}
}
