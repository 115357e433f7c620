/*
 * Runs as a background job that refreshes news feeds and turns their newest articles into tasks
 * and notifications. When the user has a token, it copies the feed list from the API into local
 * storage, then fetches every stored feed. For each feed, articles above the title it saw last
 * become tasks, and that title and whether the fetch succeeded are saved back. The stored latest
 * title is the only state carried between runs, and the gathered tasks are inserted together
 * before one notification is posted per task.
 */
package com.eldavo.task.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.eldavo.task.util.nowMillis
import com.eldavo.task.util.defaultBody
import com.eldavo.task.util.imageFor
import com.eldavo.task.util.isPackageInstalled
import com.eldavo.task.util.log
import com.eldavo.task.util.toText
import com.prof.rssparser.Parser
import app.network.api.ApiService
import app.data.dao.RssDao
import app.data.dao.TaskDao
import com.eldavo.task.R
import com.eldavo.task.data.Rss
import com.eldavo.task.data.Task
import com.eldavo.task.data.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.math.min

class RssWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent  {

    private val rssDao: RssDao by inject()
    private val taskDao: TaskDao by inject()
    private val apiService: ApiService by inject()
    private val user: User by inject()
    private val notificationManager: NotificationManagerCompat by inject()

    override suspend fun doWork(): Result {


        log("rss start work")
        // With an empty token the remote refresh is skipped and only feeds already stored are
        // checked.
        if (user.token.isNotEmpty()) {
            val response = withContext(Dispatchers.IO) {
                try {
                    apiService.getRssList()
                }catch (e: Exception){
                     e.printStackTrace()
                    // A failed API call gives an empty list, so the stored feeds are still
                    // processed below.
                    listOf<Rss>()
                }
            }
            for (item in response){
                rssDao.insertRss(item)
            }
        }
        val list = mutableListOf<Task>()
        for (rss in rssDao.getAllRss()) {
            try {
                val res = withContext(Dispatchers.IO) {
                    Parser().getChannel(rss.url)
                }
                // The feed is marked valid before scanning; any later exception in this block,
                // including at the top-article lookup, turns it back to false.
                rss.valid = true
                for (art in res.articles) {
                    //save new rss
                    if (art.title == null || art.title.isNullOrBlank())continue
                    // A feed with no latest title only records its first titled article and
                    // creates no tasks. With articles [A, B, C] and latest C, tasks are made for A
                    // and B and the scan stops at C.
                    if (rss.latest.isNullOrBlank()) {
                        rss.latest = art.title!!
                        break
                    }else if(rss.latest == art.title){
                        break
                    }
                    log("rss title: ${art.title}")
                    // The subtitle is the content, or else the publication date, cut to at most
                    // 254 characters.
                    val task = Task(
                        title = art.title!!,
                        body = art.description?: defaultBody(),
                        url = art.link.toText(),
                        imgUrl = art.image ?: art.link.toText().imageFor(),
                        priority = 3,
                        timestamp = nowMillis(),
                        subtitle = (art.content?:art.pubDate.toText()).let { it.substring(0, min(it.length, 254)) },
                        sync = true
                    )
                    list.add(task)
                }
                // The latest title is always reset to the top article; an empty article list
                // throws here, so the feed is saved as invalid.
                rss.latest = res.articles[0].title.toText()
                log("update latest: ${rss.latest}")
            } catch (e: Exception) {
                log("rss error: ${e.message}")
                rss.valid = false
            }
            // Runs after success and after failure, so the valid flag and latest title are always
            // written back.
            rssDao.updateRss(rss)
        }
        taskDao.insertTasks(list)
        log("good rss $list")
        if (list.isNotEmpty()) {
            // Ids start at 600 and increase per task, so tasks from one run do not replace each
            // other's notifications; a later run reuses the same ids.
            var i = 600
            for (task in list) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(task.url))
                // Links open in Chrome when it is installed, otherwise in any app that can view
                // the link.
                if (applicationContext.isPackageInstalled("com.android.chrome")) intent.setPackage("com.android.chrome")
                val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                val notification = NotificationCompat.Builder(
                    applicationContext,
                    "rss_notification_channel"
                )
                    .setGroup("rss_notification_group")
                    .setSmallIcon(R.drawable.ic_not_icon)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            applicationContext.resources,
                            R.drawable.ic_not_large_icon
                        )
                    )
                    .setContentTitle(task.title)
                    .setContentText(task.subtitle)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).build()
                notificationManager.notify(i, notification)
                i++
            }
        }

        // Success is returned even when feeds failed; failures are recorded only through each
        // feed's valid flag.
        return Result.success()
    }
}
