package app.task.ui.flow

import com.eldavo.task.data.Word
import com.eldavo.task.ui.TaskFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateWordStateCoroutine(private val fragment: TaskFragment, private val word: Word) {
    suspend fun updateWordState() {
        // Runs the repository insert on the IO dispatcher so the suspending caller is not blocked
        // by the write.
        withContext(Dispatchers.IO) {
            fragment.wordRepository.updateWord(word)
        }
    }
}
