/*
 * Room access to the rss table; unlike archives, inserts here replace a conflicting row, so
 * re-inserting a feed with the same key overwrites it.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.eldavo.task.data.Rss

@Dao
interface RssDao {
    /**
     * Feeds ordered by name.
     */
    @Query("SELECT * From rss ORDER BY name")
    fun observeRss(): LiveData<List<Rss>>

    /**
     * One-shot read with no ordering, unlike observeRss.
     */
    @Query("SELECT * From rss")
    suspend fun getAllRss(): List<Rss>

    @Query("SELECT * FROM rss WHERE id = :id")
    suspend fun getRssById(id: Long): Rss?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRss(rss: Rss): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllRss(rssList: List<Rss>)

    @Update
    suspend fun updateRss(rss: Rss)

    @Delete
    suspend fun deleteRss(rss: Rss)

    /**
     * Deletes every feed with this url, whatever its id.
     */
    @Query("DELETE FROM rss WHERE url = :url")
    suspend fun deleteRssByUrl(url: String)

    /**
     * Changes only the sync column of the row with this id.
     */
    @Query("UPDATE rss SET sync = :synced WHERE id = :id")
    suspend fun setRssSynced(id: Long, synced: Boolean)
}
