/*
 * Sends one locally stored change for a task, Rss or archive row to the server through the
 * injected ApiService, then brings the local database in line with the result. Every branch
 * follows the same path: it reads the row or key from inputData, calls the API on the IO
 * dispatcher, and touches the local row only when the reply has status 0. A missing row or a
 * non-zero status ends the work with failure, while any thrown exception makes it ask WorkManager
 * to retry.
 */
package com.eldavo.task.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.network.api.ApiService
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.data.Rss
import com.eldavo.task.data.Task
import com.eldavo.task.data.local.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.eldavo.task.util.log
import org.koin.core.KoinComponent
import org.koin.core.inject

class SyncWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters), KoinComponent {
    /**
     * Koin resolves both dependencies lazily on first use inside doWork, so ApiService and
     * AppDatabase must be registered before the worker runs.
     */
    private val apiService by inject<ApiService>()
    private val database by inject<AppDatabase>()

    /**
     * Runs one sync action chosen by "sync_type" (0 task, 1 Rss, 2 archive) and "sync_operation"
     * (0 uploads a stored row by id; any other value, including a missing one, deletes on the server
     * by a title or url string).
     */
    override suspend fun doWork(): Result {
        return try {
            // With the -1 defaults, a missing "sync_type" matches no branch of the when below, so
            // the worker does nothing and still returns success.
            val type = inputData.getInt("sync_type",-1)
            val op = inputData.getInt("sync_operation",-1)
            log("sync worker start: $op")
            when (type) {
                0 -> {
                    when (op) {
                        0 -> {
                            // update task
                            val id = inputData.getLong("sync_object", -1)
                            val taskDao = database.getTaskDao()
                            // A missing row, including the -1 default id, returns failure rather
                            // than retry, so WorkManager does not run this request again.
                            val task: Task = taskDao.getTaskById(id) ?: return Result.failure()
                            // CoroutineWorker runs doWork on Dispatchers.Default, so the blocking
                            // network call is moved to the IO pool, and the worker suspends until
                            // the reply arrives.
                            val info = withContext(Dispatchers.IO) {
                                apiService.updateTask(task)
                            }
                            log("info " + info.info)
                            // Status 0 is the only reply treated as accepted; any other status
                            // leaves the row marked unsynced and ends the work as failed.
                            if (info.status == 0) {
                                database.getTaskDao().setTaskSynced(id, true)
                            } else {
                                return Result.failure()
                            }
                        }
                        else -> {
                            // delete task
                            val sync = inputData.getString("sync_object")!!
                            // The same string is sent to the server and then used for the local
                            // delete, so it must match the stored title exactly.
                            val info = withContext(Dispatchers.IO) {
                                apiService.deleteTask(sync)
                            }
                            log("info " + info.info)
                            if (info.status == 0) {
                                val taskDao = database.getTaskDao()
                                // The local entry with the same title is removed only once the
                                // server has deleted it.
                                taskDao.deleteTaskByTitle(sync)
                            } else {
                                return Result.failure()
                            }
                        }
                    }
                }
                1 -> {
                    when (op) {
                        0 -> {
                            // update Rss
                            val id = inputData.getLong("sync_object", -1)
                            val rssDao = database.getRssDao()
                            // As with tasks, a missing Rss row is a permanent failure.
                            val rss: Rss = rssDao.getRssById(id) ?: return Result.failure()
                            val info = withContext(Dispatchers.IO) {
                                apiService.addRss(rss)
                            }
                            log("info " + info.info)
                            if (info.status == 0) {
                                database.getRssDao().setRssSynced(id, true)
                            } else {
                                return Result.failure()
                            }
                        }
                        else -> {
                            // For Rss, the string is a url, and the same value keys the local
                            // delete by url below.
                            val sync = inputData.getString("sync_object")!!
                            val info = withContext(Dispatchers.IO) {
                                apiService.deleteRss(sync)
                            }
                            log("info " + info.info)
                            if (info.status == 0) {
                                val rssDao = database.getRssDao()
                                // The local Rss row is removed only after the server confirms the
                                // deletion; otherwise it stays so a later request can try again.
                                rssDao.deleteRssByUrl(sync)
                            } else {
                                return Result.failure()
                            }
                        }
                    }
                }
                2 -> {
                    when (op) {
                        0 -> {
                            // update archive
                            val id = inputData.getLong("sync_object", -1)
                            val archiveTaskDao = database.getArchiveTaskDao()
                            // As with tasks, a missing archive row returns failure and is not
                            // retried.
                            val archive: ArchiveTask = archiveTaskDao.getArchiveById(id) ?: return Result.failure()
                            val info = withContext(Dispatchers.IO) {
                                apiService.updateArchive(archive)
                            }
                            log("info " + info.info)
                            if (info.status == 0) {
                                database.getArchiveTaskDao().setArchiveSynced(id, true)
                            } else {
                                return Result.failure()
                            }
                        }
                        else -> {
                            val sync = inputData.getString("sync_object")!!
                            val info = withContext(Dispatchers.IO) {
                                apiService.deleteArchive(sync)
                            }
                            log("info " + info.info)
                            if (info.status == 0) {
                                val archiveTaskDao = database.getArchiveTaskDao()
                                // Archives are matched by title, like tasks, and are removed
                                // locally only after status 0.
                                archiveTaskDao.deleteArchiveByTitle(sync)
                            } else {
                                return Result.failure()
                            }
                        }
                    }
                }
            }
            // This point is reached only when no branch returned early, so success means the
            // server accepted the change or the type matched no branch.
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // Returns from inside the try are not exceptions, so only thrown errors, such as
            // network exceptions, reach this path, and WorkManager then reschedules the same input
            // under its backoff policy.
            Result.retry()
        }
    }
}
