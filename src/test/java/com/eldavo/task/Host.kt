package com.eldavo.task

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration
import java.util.UUID

/** What the Android host does at process start, for tests: the stand-in server (fresh data) and the manifest's providers. */
object Host {
    fun start(): Application {
        StandInServer.start()
        // reset follows start, so each test gets fresh data even when the server is still running
        // from an earlier test.
        StandInServer.reset()
        // The authority must match the one the manifest declares for the provider.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.eldavo.task.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.eldavo.task.firebaseinitprovider")
        return RuntimeEnvironment.getApplication()
    }

    /** Runs the main looper until [done] holds (background work such as network and database), at most [seconds]. */
    fun settle(seconds: Int = 5, done: () -> Boolean = { false }) {
        // Timeout example: with seconds = 5 it waits up to about 5 s of wall time, then returns
        // without failing.
        val end = System.currentTimeMillis() + seconds * 1000L
        do {
            // Advances the looper's clock 100 ms. The sleep gives background threads real time to
            // post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    /** The parameters WorkManager hands a worker's (Context, WorkerParameters) constructor, from the app's own WorkManager. */
    fun workerParameters(app: Context, input: Data = Data.EMPTY, id: UUID = UUID.randomUUID(), tags: List<String> = emptyList()): WorkerParameters {
        val wm = WorkManagerImpl.getInstance(app)
        // A first attempt, so the run-attempt count is 0.
        return WorkerParameters(id, input, tags, WorkerParameters.RuntimeExtras(), 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor), WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
    }
}
