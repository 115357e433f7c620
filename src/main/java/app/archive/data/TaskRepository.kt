/*
 * Keeps tasks in a local database and, when the user's token is non-empty, mirrors changes to the
 * server through one-off SyncWorker jobs. A delete marks the task unsynced and queues a job keyed
 * by its title, keeping the request id so restoreLastTask can re-insert the task and cancel that
 * job. An add queues a job with the inserted row id. queryNetData pulls tasks newer than the
 * stored timestamp and advances it.
 */
package app.archive.data

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.network.api.ApiService
import app.data.dao.TaskDao
import com.eldavo.task.data.Task
import com.eldavo.task.data.User
import com.eldavo.task.workers.SyncWorker
import com.eldavo.task.util.log
import com.squareup.moshi.JsonAdapter
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskRepository(
    private val apiInterface: ApiService,
    val taskDao: TaskDao,
    private val workManager: WorkManager,
    private val user: User,
    private val adapter: JsonAdapter<User>,
    private val userPreferences: SharedPreferences
) {

    /**
     * Set only by deleteTask, so restoreLastTask needs an earlier logged-in delete on this
     * instance.
     */
    private var workRequestId: UUID? = null

    suspend fun deleteTask(task: Task) {
        if (user.token.isEmpty()) {
            // Not logged in, only delete the local task
            taskDao.deleteTask(task)
        } else {
            // Logged in: flag the task locally and schedule a sync
            taskDao.setTaskSynced(taskId = task.id, synced = false)
            val data = workDataOf(
                "sync_operation" to 1,
                "sync_object" to task.title,
                "sync_type" to 0
            )
            // Only the latest delete's request id is kept, and each new delete overwrites it.
            workRequestId = OneTimeWorkRequestBuilder<SyncWorker>().setInputData(data)
                .build().also { workManager.enqueue(it) }.id
        }
    }

    suspend fun restoreLastTask(task: Task) {
        addTask(task)
        if (user.token.isNotEmpty()) {
            taskDao.setTaskSynced(taskId = task.id, synced = true)
            // Cancel the previous sync request
            log("id: $workRequestId")
            workManager.cancelWorkById(workRequestId!!)
        }
    }

    suspend fun addTask(task: Task) {
        val id = taskDao.insertTask(task)
        log("add task id: $id")
        if (user.token.isNotEmpty()) {
            // The code treats -1 as no row inserted, and then queues no sync.
            if (id != -1L) {
                val data = workDataOf(
                    "sync_operation" to 0,
                    "sync_object" to id,
                    "sync_type" to 0
                )
                workManager.enqueue(OneTimeWorkRequestBuilder<SyncWorker>().setInputData(data).build())
            }
        }
    }

    suspend fun queryNetData() {
        fun updateLocalUser(stamp: Long) {
            user.timestamp = stamp
            // The whole user is stored as JSON under user_info so the new timestamp persists.
            userPreferences.edit {
                putString("user_info", adapter.toJson(user))
                log("newTime: $stamp")
            }
        }

        if (user.token.isNotEmpty()) {
            val lastTime = user.timestamp
            log("lastTime: $lastTime")
            withContext(Dispatchers.IO) {
                try {
                    val tasks = apiInterface.getTasks(lastTime).also {
                        taskDao.insertTasks(it)
                    }
                    // Example: fetched timestamps 5 and 9 set the stamp to 9. An empty result
                    // leaves it, so the next call reuses lastTime.
                    val newTime = tasks.maxByOrNull { it.timestamp }?.timestamp
                    if (newTime != null) {
                        updateLocalUser(newTime)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
