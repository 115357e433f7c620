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
     * Ascending id keeps insertion order stable across emissions.
     */
    @Query("SELECT * FROM rss_table ORDER BY _id ASC")
    fun observeRss(): LiveData<List<Rss>>

    @Query("SELECT * FROM rss_table ORDER BY _id ASC")
    suspend fun getAllRss(): List<Rss>

    @Query("SELECT * FROM rss_table WHERE _id = :id")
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
     * Deletes by URL, so all rows sharing that URL go.
     */
    @Query("DELETE FROM rss_table WHERE url = :url")
    suspend fun deleteRssByUrl(url: String)

    /**
     * Flips only the flag, leaving other columns unchanged.
     */
    @Query("UPDATE rss_table SET subscribed = :subscribed WHERE _id = :id")
    suspend fun setRssSubscribed(id: Long, subscribed: Boolean)
}
