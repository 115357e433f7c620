package app.data.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.eldavo.task.data.Task

@Dao
interface TaskDao {
    /**
     * Paged source for the task list; Room invalidates it when task_table changes.
     */
    @Query("SELECT * FROM task_table")
    @JvmSuppressWildcards
    fun getPagedTasks(): DataSource.Factory<Int, Task>

    /**
     * REPLACE deletes and reinserts on a key clash; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: Task):Long

    @Query("UPDATE task_table SET done=:done WHERE _id = :id")
    suspend fun setTaskDone(id: Long, done: Boolean)
    
    @Query("select * from task_table where _id = :id")
    suspend fun getTaskById(id: Long):Task?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTasks(tasks:List<Task>)


    @Update
    suspend fun updateTask(task: Task)

    /**
     * Removes every task with this title, not only one.
     */
    @Query("DELETE FROM task_table WHERE title = :title")
    suspend fun deleteTaskByTitle(title: String)

    /**
     * Clears the table; observers of the paged list get an empty list.
     */
    @Query("delete from task_table")
    suspend fun deleteAllTasks()

}
