/*
 * Room access to the archive table: a LiveData stream ordered by newest timestamp, lookup by id,
 * inserts that keep existing rows, deletion by entity or title, and a sync-flag update.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.eldavo.task.data.ArchiveTask

@Dao
interface ArchiveTaskDao {
    /**
     * Newest archives first.
     */
    @Query("SELECT * From archive ORDER BY timestamp DESC")
    fun observeArchives(): LiveData<List<ArchiveTask>>

    @Query("SELECT * FROM archive WHERE id = :id")
    suspend fun getArchiveById(id: Long): ArchiveTask?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertArchive(archive: ArchiveTask): Long

    /**
     * Rows whose key already exists are skipped, so a batch never overwrites a stored archive.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertArchives(archives: List<ArchiveTask>)

    /**
     * Matches the row by the entity's primary key.
     */
    @Delete
    suspend fun deleteArchive(archive: ArchiveTask)

    /**
     * Touches only the sync column; a missing id changes nothing.
     */
    @Query("UPDATE archive SET sync = :synced WHERE id = :id")
    suspend fun setArchiveSynced(id: Long, synced: Boolean)

    /**
     * Removes every row with this title; when none match, nothing changes.
     */
    @Query("DELETE FROM archive WHERE title = :title")
    suspend fun deleteArchiveByTitle(title: String)
}
