/*
 * Declares the Room schema at version 1 with four entity classes and exposes four DAO accessors,
 * all abstract for Room to fill in.
 */
package com.eldavo.task.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.dao.WordDao
import app.data.dao.RssDao
import app.data.dao.ArchiveTaskDao
import app.data.dao.TaskDao
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.data.Rss
import com.eldavo.task.data.Task
import com.eldavo.task.data.Word

/**
 * Room generates the implementation.
 */
@Database(entities = [Task::class, Rss::class, ArchiveTask::class, Word::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room checks the stored schema against version, so adding an entity or changing a field needs
     * a version bump.
     */
    abstract fun getRssDao(): RssDao
    abstract fun getArchiveTaskDao(): ArchiveTaskDao
    abstract fun getWordDao(): WordDao
    abstract fun getTaskDao(): TaskDao
}
