package app.task.ui.flow

import com.eldavo.task.data.Word
import com.eldavo.task.ui.TaskFragment
import kotlinx.coroutines.withContext
import u25e.ue8d.u914

class UpdateWordStateCoroutine(private val fragment: TaskFragment, private val word: Word) {
    suspend fun updateWordState() {
        // Runs the repository insert on the u914.ӛ context so the suspending caller is not blocked
        // by the write.
        withContext(u914.ӛ) {
            fragment.wordRepository.value.insertWord(word)
        }
    }
}
