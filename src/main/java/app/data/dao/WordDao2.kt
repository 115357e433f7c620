package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.eldavo.task.data.Word

@Dao
interface WordDao2 {
    /**
     * getAllWords and getWords run the same query.
     */
    @Query("select * from word_table")
    fun getAllWords(): List<Word>

    @Insert
    fun insertWord(word: Word)

    //insertAll
    @Insert
    fun insertWords(words: List<Word>)

    @Query("select * from word_table")
    fun getWords(): List<Word>

    /**
     * Non-null return type; an empty table gives no row to return.
     */
    @Query("select * from word_table limit 1")
    suspend fun getFirstWord(): Word

}
