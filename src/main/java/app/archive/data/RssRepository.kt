/*
 * Manages RSS subscriptions in the local DAO. When the user token is non-empty, it also queues
 * one-time SyncWorker jobs through WorkManager to mirror local changes, and fetches the server
 * list into the DAO. With an empty token, delete removes the row outright, add inserts locally
 * only, and the network fetch is skipped.
 */
package app.archive.data

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.network.api.ApiService
import app.data.dao.RssDao
import com.eldavo.task.data.Rss
import com.eldavo.task.data.User
import com.eldavo.task.workers.SyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RssRepository(
    private val apiInterface: ApiService,
    val rssDao: RssDao,
    private val user: User,
    private val workManager: WorkManager
) {

    suspend fun deleteRss(rss: Rss) {
        if (user.token.isNotEmpty()) {
            // Signed in: unsubscribe locally and let the worker sync the removal
            rssDao.setRssSynced(rss.id, false)
            // Deletion passes the feed url as the sync object with operation 1, while addRss
            // passes the new row id with operation 0.
            val inputData = workDataOf("sync_operation" to 1, "sync_object" to rss.url, "sync_type" to 1)
            val syncRequest = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(inputData)
                .build()
            workManager.enqueue(syncRequest)
        } else {
            rssDao.deleteRss(rss)
        }
    }

    suspend fun addRss(rss: Rss) {
        // The insert runs before the token check, so the id it returns can be handed to the
        // worker.
        val id = rssDao.insertRss(rss)
        if (user.token.isNotEmpty()) {
            val inputData = workDataOf("sync_operation" to 0, "sync_object" to id, "sync_type" to 1)
            val syncRequest = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(inputData)
                .build()
            workManager.enqueue(syncRequest)
        }
    }

    suspend fun queryNetData() {
        if (user.token.isNotEmpty()) {
            // Both the network call and the bulk insert run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                try {
                    val rssList = apiInterface.getRssList()
                    rssDao.insertAllRss(rssList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
