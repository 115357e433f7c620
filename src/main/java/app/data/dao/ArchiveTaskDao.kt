package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.eldavo.task.data.ArchiveTask

@Dao
interface ArchiveTaskDao {
    /**
     * Newest archives first, assuming ids grow with insertion.
     */
    @Query("SELECT * FROM archive_task_table ORDER BY _id DESC")
    fun observeArchives(): LiveData<List<ArchiveTask>>

    @Query("SELECT * FROM archive_task_table WHERE _id = :id")
    suspend fun getArchiveById(id: Long): ArchiveTask?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArchive(archive: ArchiveTask): Long

    /**
     * Blocking batch insert; callers must stay off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArchives(archives: List<ArchiveTask>)

    @Update
    suspend fun replaceArchive(archive: ArchiveTask)

    /**
     * Touches only the status column; a missing id changes nothing.
     */
    @Query("UPDATE archive_task_table SET status = :status WHERE _id = :id")
    suspend fun setArchiveStatus(id: Long, status: Boolean)

    /**
     * Matches by title, so duplicate titles are all deleted.
     */
    @Query("DELETE FROM archive_task_table WHERE title = :title")
    suspend fun deleteArchiveByTitle(title: String)
}
