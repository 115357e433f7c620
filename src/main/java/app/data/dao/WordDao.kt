package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.eldavo.task.data.Word

/**
 * Room generates WordDaoImpl from this interface; every method except loadNewWord blocks the
 * calling thread.
 */
@Dao
interface WordDao {
    /**
     * The review list: words not yet familiar whose learned day count is a review day.
     */
    @Query("SELECT * FROM words WHERE familiar < 4 AND (learned = 1 OR learned = 2 OR learned = 4 OR learned = 7 OR learned = 15 OR learned = 30 OR learned = 50) ORDER BY familiar")
    fun getReviewWords(): List<Word>

    /**
     * Matches by id; a Word with no row updates nothing.
     */
    @Update
    fun updateWord(word: Word)

    //insertAll
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertWords(words: List<Word>)

    /**
     * Returns started words only; learned = -1 marks a word not yet started.
     */
    @Query("SELECT * FROM words WHERE learned > -1")
    fun getWords(): List<Word>

    /**
     * A random word not yet started; null when every word has been started.
     */
    @Query("SELECT * FROM words WHERE learned = -1 ORDER BY RANDOM() LIMIT 1")
    suspend fun loadNewWord(): Word?

}
