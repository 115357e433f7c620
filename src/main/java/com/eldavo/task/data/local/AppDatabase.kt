package com.eldavo.task.data.local

import androidx.room.RoomDatabase
import app.core.task.data.dao.WordDao
import app.data.dao.RssDao
import app.data.dao.ArchiveTaskDao
import app.data.dao.TaskDao

/**
 * Room generates the implementation; each getter returns the DAO its return type names, whatever
 * the getter is called.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getUserDao(): RssDao
    abstract fun getTaskDao(): ArchiveTaskDao
    abstract fun getWordDao(): WordDao
    abstract fun getConfigDao(): TaskDao
}
