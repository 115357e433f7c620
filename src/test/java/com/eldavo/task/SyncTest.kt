/*
 * Checks that the task, RSS and archive repositories reach StandInServer through SyncWorker
 * requests. start records the ids of sync work already in WorkManager, so syncWork sees only this
 * test's requests; logIn also registers a user and sets its token on the shared User.
 * runQueuedWork waits for the expected count, then rebuilds each worker from its stored spec
 * through the configured factory and calls doWork directly. Pull tests call queryNetData on
 * TaskRepository and check that only the server's newer tasks land locally and that the user's
 * timestamp moves forward.
 */
package com.eldavo.task

import android.content.SharedPreferences
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.archive.data.ArchiveTaskRepository
import app.archive.data.RssRepository
import app.archive.data.TaskRepository
import app.data.dao.ArchiveTaskDao
import app.data.dao.RssDao
import app.data.dao.TaskDao
import app.network.api.ApiService
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.data.Rss
import com.eldavo.task.data.Task
import com.eldavo.task.data.User
import com.eldavo.task.workers.SyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.util.UUID

/** Server sync of tasks, feeds and archives: the repositories queue SyncWorker requests, run here as WorkManager runs them. */
@RunWith(RobolectricTestRunner::class)
class SyncTest : KoinComponent {

    @After
    fun tearDown() = stopKoin()

    /**
     * Getters rather than stored values, so each read fetches from the Koin container started in
     * the current test.
     */
    private val tasks get() = get<TaskDao>()
    private val feeds get() = get<RssDao>()
    private val archives get() = get<ArchiveTaskDao>()

    // WorkManager outlives each test's application: only the work queued in this test counts
    private var earlier = setOf<UUID>()

    /**
     * Sync requests are found by a tag equal to the worker's class name.
     */
    private fun syncWork(): List<WorkInfo> =
        WorkManager.getInstance(get()).getWorkInfosByTag(SyncWorker::class.java.name).get().filter { it.id !in earlier }

    private fun start() {
        Host.start()
        // Must run right after Host.start and before anything enqueues, or this test's own work
        // would be filtered out.
        earlier = syncWork().map { it.id }.toSet()
    }

    private fun logIn() {
        start()
        StandInServer.registerUser("ann", "ann@example.com", "secret")
        get<User>().token = StandInServer.tokenFor("ann")
    }

    /**
     * Runs the [count] jobs queued in this test as WorkManager runs them: the worker class and input
     * stored with each request, the worker made by the configured factory, then doWork. (This host's
     * WorkManager takes itself for a secondary process and schedules nothing.)
     */
    private suspend fun runQueuedWork(count: Int): List<ListenableWorker.Result> {
        Host.settle { syncWork().size == count }
        val wm = WorkManagerImpl.getInstance(get())
        return syncWork().map { info ->
            val spec = withContext(Dispatchers.IO) { wm.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }
            // The input, id and tags of the stored request give the worker what WorkManager would
            // hand it.
            val params = Host.workerParameters(get(), spec.input, info.id, info.tags.toList())
            (wm.configuration.workerFactory.createWorkerWithDefaultFallback(get(), spec.workerClassName, params) as CoroutineWorker).doWork()
        }
    }

    // as the add screens make them when logged in: not yet synced
    private fun task(title: String) = Task(title, "", "https://a.example/$title", "a.example", 3, 1000L, sync = false)
    /**
     * Same shape as task() but without a priority, and likewise unsynced.
     */
    private fun archive(title: String) = ArchiveTask(title, "", "https://a.example/$title", "a.example", 1000L, sync = false)

    @Test
    fun loggedInAddsReachTheServerAndAreMarkedSynced() = runBlocking {
        logIn()
        get<TaskRepository>().addTask(task("Read"))
        get<RssRepository>().addRss(Rss(url = "https://rss.example/feed", sync = false))
        get<ArchiveTaskRepository>().addArchive(archive("Done"))
        // One request each for the task, the feed and the archive, and each must succeed.
        assertEquals(List(3) { ListenableWorker.Result.success() }, runQueuedWork(3))
        assertEquals(listOf("Read"), StandInServer.serverTasks("ann"))
        assertEquals(listOf("https://rss.example/feed"), StandInServer.serverRss("ann"))
        assertEquals(listOf("Done"), StandInServer.serverArchives("ann"))
        // Id 1 is the first row in a fresh database.
        assertTrue(tasks.getTaskById(1)!!.sync)
        assertTrue(feeds.getAllRss().single().sync)
        assertTrue(archives.getArchiveById(1)!!.sync)
    }

    @Test
    fun loggedInDeletesRemoveOnTheServerAndLocally() = runBlocking {
        logIn()
        StandInServer.addServerTask("ann", "Read", "https://a.example/Read", 1000L)
        StandInServer.addServerRss("ann", "Feed", "https://rss.example/feed")
        StandInServer.addServerArchive("ann", "Done", "https://a.example/Done", 1000L)
        // The id from insert is written back so the delete names the stored row.
        val task = task("Read").apply { id = tasks.insertTask(this) }
        val rss = Rss(url = "https://rss.example/feed").apply { id = feeds.insertRss(this) }
        val archived = archive("Done").apply { id = archives.insertArchive(this) }
        get<TaskRepository>().deleteTask(task)
        get<RssRepository>().deleteRss(rss)
        get<ArchiveTaskRepository>().deleteArchive(archived)
        assertEquals(List(3) { ListenableWorker.Result.success() }, runQueuedWork(3))
        // Joining the three server lists checks that all of them are empty in one assertion.
        assertEquals(listOf<String>(), StandInServer.serverTasks("ann") + StandInServer.serverRss("ann") + StandInServer.serverArchives("ann"))
        assertEquals(null, tasks.getTaskById(task.id))
        assertEquals(listOf<Rss>(), feeds.getAllRss())
        assertEquals(null, archives.getArchiveById(archived.id))
    }

    @Test
    fun aPullBringsTheServersNewTasksAndMovesTheTimestamp() = runBlocking {
        logIn()
        StandInServer.addServerTask("ann", "Old", "https://a.example/old", 1000L)
        StandInServer.addServerTask("ann", "New", "https://a.example/new", 3000L)
        // Only server tasks newer than this are pulled: Old at 1000 is skipped, and New at 3000
        // becomes the first and only local row.
        get<User>().timestamp = 2000L
        get<TaskRepository>().queryNetData()
        assertEquals("New", tasks.getTaskById(1)!!.title)
        assertEquals(null, tasks.getTaskById(2))
        assertEquals(3000L, get<User>().timestamp)
        // The new timestamp is also saved in the user_info entry of the preferences named User.
        assertTrue(get<SharedPreferences>(named("User")).getString("user_info", null)!!.contains("3000"))
    }

    @Test
    fun aPullReplacesTheLocalCopyOfATaskEditedOnTheServer() = runBlocking {
        logIn()
        val local = task("Read").apply { id = tasks.insertTask(this) }
        // Changed through the API as a server-side edit, stamped later than the user's timestamp,
        // so the pull overwrites the local row with the same id.
        get<ApiService>().updateTask(Task("Read", "", local.url, "edited", 3, 3000L).apply { id = local.id })
        get<User>().timestamp = 2000L
        get<TaskRepository>().queryNetData()
        assertEquals("edited", tasks.getTaskById(local.id)!!.subtitle)
    }

    @Test
    fun loggedOutAddsQueueNothing() = runBlocking {
        start()
        // Without a token, even a task already marked synced is stored locally but queues no work.
        get<TaskRepository>().addTask(task("Read").apply { sync = true })
        get<RssRepository>().addRss(Rss(url = "https://rss.example/feed"))
        get<ArchiveTaskRepository>().addArchive(archive("Done"))
        // A short settle gives any queued work a chance to appear before asserting there is none.
        Host.settle(1)
        assertEquals(listOf<WorkInfo>(), syncWork())
        assertEquals("Read", tasks.getTaskById(1)!!.title)
    }

    @Test
    fun aRejectedSyncFailsTheWorkWithoutMarking() = runBlocking {
        logIn()
        // the server refuses a task without a title, and a delete of what it does not hold
        get<TaskRepository>().addTask(task(""))
        val kept = archive("Kept").apply { id = archives.insertArchive(this) }
        // The delete names an archive the server never held, so the work fails and the local row
        // is left in place.
        get<ArchiveTaskRepository>().deleteArchive(kept)
        // Two failures, one for the untitled task and one for the delete, and neither item gets
        // sync set.
        assertEquals(List(2) { ListenableWorker.Result.failure() }, runQueuedWork(2))
        assertFalse(tasks.getTaskById(1)!!.sync)
        assertFalse(archives.getArchiveById(kept.id)!!.sync)
    }
}
