/*
 * Runs RssWorker the way WorkManager would, by building it with the application and parameters
 * from Host and calling doWork on Dispatchers.Default, against feeds and items that StandInServer
 * serves. Feeds are stored through RssDao beforehand. After the run, the tests read task titles
 * straight from the tasks table, notifications through the NotificationManager shadow, and each
 * feed's saved latest and valid values keyed by URL. The lazy app must be touched first in each
 * test so Host.start runs before Koin is used.
 */
package com.eldavo.task

import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import app.data.dao.RssDao
import com.eldavo.task.data.Rss
import com.eldavo.task.data.User
import com.eldavo.task.data.local.AppDatabase
import com.eldavo.task.workers.RssWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** RssWorker as WorkManager runs it: new articles become tasks and notifications; latest and valid are saved. */
@RunWith(RobolectricTestRunner::class)
class RssWorkerTest : KoinComponent {

    @After
    fun tearDown() = stopKoin()

    /**
     * Lazy so the application starts in each test on first touch; tests read app on their first
     * line for that reason.
     */
    private val app by lazy { Host.start() }
    private val rssDao by lazy { getKoin().get<RssDao>() }

    /** Builds the worker with its (Context, WorkerParameters) constructor as WorkManager does and runs it on a worker thread. */
    private fun runWorker(): ListenableWorker.Result {
        // runBlocking on Dispatchers.Default keeps doWork off the main thread, as a real worker
        // thread would.
        return runBlocking(Dispatchers.Default) { RssWorker(app, Host.workerParameters(app)).doWork() }
    }

    private fun feeds() = runBlocking { rssDao.getAllRss() }.associateBy { it.url }

    /**
     * Reads the table through the raw database helper; generateSequence stops at the first false
     * moveToNext, so every row is read once.
     */
    private fun taskTitles() = getKoin().get<AppDatabase>().openHelper.readableDatabase.query("SELECT title FROM tasks").use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun newArticlesBecomeTasksAndNotifications() {
        app
        val feed = StandInServer.addFeed("tech.xml", "科技频道")
        // An item added before the feed is stored with this title as latest; only the items added
        // after it count as new.
        StandInServer.addRssItem(feed, "旧文章", "https://page.example/tech/0", "已读过")
        runBlocking { rssDao.insertRss(Rss("科技", feed, latest = "旧文章")) }
        StandInServer.addRssItem(feed, "第一篇", "https://page.example/tech/1", "一")
        StandInServer.addRssItem(feed, "第二篇", "https://page.example/tech/2", "二")

        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertEquals(setOf("第一篇", "第二篇"), taskTitles().toSet())
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // One notification per new article: two articles, two notifications.
        assertEquals(2, notifications.size())
        // Notification ids 600 and 601 belong to the two articles in order, so the second one
        // carries the title of the second article.
        assertEquals("第二篇", notifications.getNotification(600).extras.getString("android.title"))
        assertEquals("rss_notification_channel", notifications.getNotification(601).channelId)
        // latest moves to the newest item, so the next run would find nothing new.
        assertEquals("第二篇", feeds().getValue(feed).latest)
    }

    @Test
    fun firstFetchOnlyRecordsLatestAndAnUnreachableFeedIsInvalid() {
        app
        val feed = StandInServer.addFeed("tech.xml", "科技频道")
        StandInServer.addRssItem(feed, "第一篇", "https://page.example/tech/1", "一")
        StandInServer.addRssItem(feed, "第二篇", "https://page.example/tech/2", "二")
        val gone = "https://rss.example/gone.xml"
        runBlocking {
            // Stored with no latest, so this first fetch only records the newest title and makes
            // no tasks; valid goes from false to true because the feed answers.
            rssDao.insertRss(Rss("科技", feed, valid = false))
            // This URL is not served, so the feed turns invalid and its latest is left alone.
            rssDao.insertRss(Rss("gone", gone, latest = "x", valid = true))
        }

        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertEquals(emptyList<String>(), taskTitles())
        assertEquals(Rss("科技", feed, latest = "第二篇", valid = true), feeds().getValue(feed))
        assertEquals(false, feeds().getValue(gone).valid)
    }

    @Test
    fun loggedInTheServersFeedsAreFetchedAndKept() {
        app
        StandInServer.registerUser("reader", "reader@mail.example", "secret")
        val feed = StandInServer.addFeed("tech.xml", "科技频道")
        // The feed exists only on the server; with a token set, the worker fetches the server's
        // feeds and stores them locally.
        StandInServer.addServerRss("reader", "科技", feed)
        getKoin().get<User>().token = StandInServer.tokenFor("reader")

        assertEquals(ListenableWorker.Result.success(), runWorker())
        // The local table ends up holding just the server's feed.
        assertEquals(listOf(feed), feeds().keys.toList())
    }
}
