/*
 * Fetches a JSON feed and posts a grouped notification for each item whose title has not been seen
 * before, then calls NetworkUtils.ping. doWork opens the "ReadMIUI" preferences, makes a blocking
 * request to apiUrl and reads its "data" array. Each new title is recorded in the preferences
 * before its card is queued. When any cards are new, it posts one group summary and then one child
 * notification per card. Request-building and network errors return failure, and a ping error does
 * not change the success returned at the end.
 */
package com.eldavo.task.workers

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.eldavo.task.util.NetworkUtils
import com.eldavo.task.R
import com.eldavo.task.util.log
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

@SuppressLint("RestrictedApi")
class MIUIWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Assigned at the start of doWork, so it must not be read before then. Keys are card titles,
     * and a value of true means the card was already posted.
     */
    lateinit var miuiSharedPreferences: SharedPreferences

    override fun doWork(): Result {
        miuiSharedPreferences = applicationContext.getSharedPreferences(
            "ReadMIUI",
            Context.MODE_PRIVATE
        )
        val client = OkHttpClient()
        // Building throws if apiUrl is not a valid HTTP(S) URL, which ends the run before any
        // network call.
        val request = try {
            Request.Builder()
                .url(apiUrl)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        val responseData = try {
            // execute() blocks the worker thread. A missing body makes !! throw, and that is
            // caught and treated as failure like an IO error.
            client.newCall(request).execute().body()!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        responseData.let {
            // Each card is (url, title, content)
            val newCards = ArrayList<Triple<String, String, String>>()

            val jsonObject = JSONObject(responseData)
            val jsonArray = jsonObject.getJSONArray("data")
            if (jsonArray == null) return Result.failure()

            for (i in 0 until jsonArray.length()) {
                val data = jsonArray.getJSONObject(i)
                // Items without a title are skipped before url is read. The url and title are read
                // with getString, which throws when the key is absent.
                if (!data.has("title")) continue

                val cardUrl = data.getString("url")
                val cardTitle = data.getString("title")

                // The title is the only dedupe key. If one response holds two items titled "A",
                // the first sets the flag, so the second is skipped.
                if (miuiSharedPreferences.getBoolean(cardTitle, false)) continue

                // apply() writes to disk later but updates the in-memory values at once, so later
                // loop iterations see the flag.
                val cardEdit = miuiSharedPreferences.edit()
                cardEdit.putBoolean(cardTitle, true)
                cardEdit.apply()

                // optString gives "" when content is absent, so the card then has empty text.
                val cardContent = data.optString("content")
                log("card: $cardTitle, $cardContent, $cardUrl")
                newCards.add(Triple(cardUrl, cardTitle, cardContent))
            }

            if (newCards.isNotEmpty()) {
                val notificationManager = NotificationManagerCompat.from(applicationContext)

                // For example, three new cards give "3 new messages".
                val summaryText = "${newCards.size} new messages"
                val summaryNotification = NotificationCompat.Builder(applicationContext, "miui_notification_channel").apply {
                    setGroupSummary(true)
                    setGroup("miui_notification_group")
                    setContentTitle(summaryText)
                    setContentText(summaryText)
                    setSmallIcon(R.drawable.phone)
                    setColor(ContextCompat.getColor(applicationContext, R.color.toggle_background))
                    priority = NotificationCompat.PRIORITY_HIGH
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    setAutoCancel(true)
                }.build()

                // The fixed id 1234 makes each run's summary replace the previous one.
                notificationManager.notify(1234, summaryNotification)

                newCards.forEachIndexed { index, miuiCard ->
                    val fullLoadIntent = Intent(Intent.ACTION_VIEW, Uri.parse(miuiCard.first))
                    val fullLoadPendingIntent = PendingIntent.getActivity(applicationContext, 0, fullLoadIntent, PendingIntent.FLAG_IMMUTABLE)

                    val cardNotification = NotificationCompat.Builder(applicationContext, "miui_notification_channel").apply {
                        setGroup("miui_notification_group")
                        setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.miui))
                        setSmallIcon(R.drawable.phone)
                        setContentTitle(miuiCard.second)
                        setColor(ContextCompat.getColor(applicationContext, R.color.toggle_background))
                        setContentIntent(fullLoadPendingIntent)
                        // Child cards are low priority, and GROUP_ALERT_SUMMARY below lets only
                        // the summary sound or vibrate.
                        priority = NotificationCompat.PRIORITY_MIN
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                        setAutoCancel(true)
                        setContentText(miuiCard.third)
                    }.build()
                    // Ids come from positions 0, 1, 2, and so on. A later run's first card
                    // therefore replaces the earlier card that had the same index.
                    notificationManager.notify(index, cardNotification)
                }
            }
        }
        try {
            NetworkUtils.ping("https://pinger.example/")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.success()
    }

    val apiUrl = "https://api.feed.example/api/miuihdApi.php?mod=hd"
}
