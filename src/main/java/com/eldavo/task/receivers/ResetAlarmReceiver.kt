package com.eldavo.task.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.eldavo.task.services.WordsResetService

/**
 * Receives the daily 23:20 alarm that MainActivity.scheduleDailyReset sets and starts the word
 * review reset. From API 26 the service is started as a foreground service, which it becomes in
 * its onCreate.
 */
class ResetAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Below API 26 ContextCompat falls back to a plain startService, so the same call works on
        // every version.
        ContextCompat.startForegroundService(context, Intent(context, WordsResetService::class.java))
    }
}
