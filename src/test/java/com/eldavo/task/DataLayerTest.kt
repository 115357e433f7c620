package com.eldavo.task

import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.work.Configuration
import androidx.work.WorkManager
import app.archive.data.ArchiveTaskRepository
import app.archive.data.RssRepository
import app.data.dao.ArchiveTaskDao
import app.data.dao.RssDao
import app.data.dao.TaskDao
import app.data.dao.WordDao2
import app.network.api.ApiService
import app.network.api.UserService
import app.task.viewmodel.work.ArchiveListViewModel
import app.task.viewmodel.work.RssListViewModel
import app.task.viewmodel.work.TaskListViewModel
import com.eldavo.task.data.Rss
import com.eldavo.task.data.Task
import com.eldavo.task.data.User
import com.eldavo.task.data.Word
import com.eldavo.task.data.local.AppDatabase
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The data layer as the app builds it through Koin: Room tables, DAOs, repositories, view models. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest : KoinComponent {

    @After
    fun tearDown() = stopKoin()

    private fun start() {
        // What the host does at process start (androidx.startup's WorkManagerInitializer).
        val app = RuntimeEnvironment.getApplication()
        try {
            WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
    }

    @Test
    fun everyDefinitionResolves() {
        start()
        val koin = getKoin()
        listOf(User::class, JsonAdapter::class, ApiService::class, UserService::class, NotificationManagerCompat::class,
            TaskDao::class, RssDao::class, ArchiveTaskDao::class, WordDao2::class, RssRepository::class,
            ArchiveTaskRepository::class, TaskListViewModel::class, RssListViewModel::class, ArchiveListViewModel::class)
            .forEach { assertNotNull(koin.get<Any>(it, null, null)) }
        assertSame(koin.get<AppDatabase>().getConfigDao(), koin.get<TaskDao>())
    }

    @Test
    fun tasksRoundTripAndPage() = runBlocking {
        start()
        val dao = getKoin().get<TaskDao>()
        val id = dao.insertTask(Task("title", "img", "https://a.example/", "a.example", 3, 1000L))
        val read = dao.getTaskById(id)!!
        assertEquals("title", read.title)
        assertEquals(id, read.id)
        dao.setTaskDone(id, false)
        assertFalse(dao.getTaskById(id)!!.sync)
        // the blocking DAO calls run off the main thread, as the app runs them
        withContext(Dispatchers.IO) {
            dao.insertTasks(listOf(Task("low", "", "", "", 1, 2000L), Task("high", "", "", "", 5, 500L)))
        }

        val viewModel = getKoin().get<TaskListViewModel>()
        assertFalse(viewModel.addTaskFromText("no link here", 2, true))
        var page: PagedList<Task>? = null
        viewModel.tasks.observeForever(Observer { page = it })
        repeat(50) {
            if (page?.loadedCount == 3) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // priority first, then newest
        assertEquals(listOf("high", "title", "low"), page!!.map { it.title })

        dao.deleteTask(read)
        assertNull(dao.getTaskById(id))
        dao.deleteAllTasks()
    }

    @Test
    fun rssAndWords() = runBlocking {
        start()
        val rssDao = getKoin().get<RssDao>()
        val rssId = rssDao.insertRss(Rss(url = "https://feed.example/rss"))
        rssDao.setRssSubscribed(rssId, false)
        assertFalse(rssDao.getRssById(rssId)!!.sync)
        rssDao.deleteRssByUrl("https://feed.example/rss")
        assertEquals(0, rssDao.getAllRss().size)

        val words = getKoin().get<WordDao2>()
        withContext(Dispatchers.IO) { words.insertWords(listOf(Word("apple", "苹果", type = 0))) }
        val word = words.loadWords()!!
        word.learned = 1
        val review = withContext(Dispatchers.IO) {
            words.insertWord(word)
            words.getAllWords()
        }
        assertEquals(listOf("apple"), review.map { it.word })
        assertNull(words.loadWords())
    }
}
