/*
 * Room access to the tasks table: a paged source sorted by priority and then by newest timestamp,
 * replacing inserts, lookup by id, sync-flag updates and deletes by entity, title or all rows.
 */
package app.data.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.eldavo.task.data.Task

@Dao
interface TaskDao {
    /**
     * Paged source for the task list; Room invalidates it when tasks changes.
     */
    @Query("SELECT * From tasks ORDER BY priority DESC, timestamp DESC")
    @JvmSuppressWildcards
    fun getPagedTasks(): DataSource.Factory<Int, Task>

    /**
     * REPLACE lets a task with an existing key overwrite the stored row; the returned value is the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: Task):Long

    @Query("UPDATE tasks SET sync = :synced WHERE id = :taskId")
    suspend fun setTaskSynced(taskId: Long, synced: Boolean)
    
    @Query("SELECT * FROM tasks WHERE id = :id")
    suspend fun getTaskById(id: Long):Task?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTasks(tasks:List<Task>)


    @Delete
    suspend fun deleteTask(task: Task)

    @Query("DELETE FROM tasks WHERE title = :title")
    suspend fun deleteTaskByTitle(title: String)

    /**
     * Clears the table, so a paged list from getPagedTasks becomes empty.
     */
    @Query("DELETE From tasks")
    suspend fun deleteAllTasks()

}
