/*
 * Stores archive tasks through the DAO and, when the user has a non-empty token, queues one-time
 * SyncWorker jobs that carry each change to the server. Adds and deletes touch the local table
 * first, then enqueue work whose input names the operation, the object and sync_type 2.
 * queryNetData pulls the server's archives into the same table. With no token, each call stays
 * local or does nothing.
 */
package app.archive.data

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.data.User
import com.eldavo.task.workers.SyncWorker
import app.data.dao.ArchiveTaskDao
import app.network.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArchiveTaskRepository(
    private val apiInterface: ApiService,
    val archiveTaskDao: ArchiveTaskDao,
    private val user: User,
    private val workManager: WorkManager) {

    suspend fun deleteArchive(archiveTask: ArchiveTask) {
        // An empty token skips syncing entirely, so the row is deleted at once and no work is
        // queued.
        if (user.token.isEmpty()){
            archiveTaskDao.deleteArchive(archiveTask)
        }else{
            // With a token the row is not removed but has its sync flag set to false, leaving
            // it in place while a worker carries the delete to the server by title.
            archiveTaskDao.setArchiveSynced(archiveTask.id,false)

            // This shares sync_type 2 with addArchive but uses operation 1 and passes the title as
            // the object, where adding passes the local id.
            val inputData = workDataOf(
                "sync_operation" to 1,
                "sync_object" to archiveTask.title,
                "sync_type" to 2
            )
            val syncRequest = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(inputData)
                .build()
            workManager.enqueue(syncRequest)

        }
    }

    suspend fun addArchive(archiveTask: ArchiveTask) {
        // The row is stored locally whatever the token, and the id returned here becomes the
        // worker's sync_object.
        val id = archiveTaskDao.insertArchive(archiveTask)

        if (user.token.isNotEmpty()){
                val inputData = workDataOf(
                    "sync_operation" to 0,
                    "sync_object" to id,
                    "sync_type" to 2
                )
                val syncRequest = OneTimeWorkRequestBuilder<SyncWorker>()
                    .setInputData(inputData)
                    .build()

                workManager.enqueue(syncRequest)
        }
    }

    suspend fun queryNetData(){
        if(user.token.isNotEmpty()){
            // The fetch and bulk insert run on the IO dispatcher. Any exception is printed and
            // dropped, so the caller never learns the refresh failed.
            withContext(Dispatchers.IO){
                try {
                    val archives = apiInterface.getArchives()
                    archiveTaskDao.insertArchives(archives)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
