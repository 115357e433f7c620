/*
 * Holds the archived-task list for the UI and launches each change in its own viewModelScope job.
 * Delete calls the repository itself, while add and query hand this model to a coroutine object
 * and run it.
 */
package app.task.viewmodel.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.archive.data.ArchiveTaskRepository
import com.eldavo.task.data.ArchiveTask
import kotlinx.coroutines.launch

class ArchiveListViewModel(val repository: ArchiveTaskRepository) : ViewModel() {

    val archiveTasks: LiveData<List<ArchiveTask>> = repository.archiveTaskDao.observeArchives()

    /**
     * Deletions run in the view-model scope and end if the model is cleared.
     */
    fun deleteArchive(archive: ArchiveTask) {
        viewModelScope.launch {
            repository.deleteArchive(archive)
        }
    }

    fun addArchive(task: ArchiveTask) {
        viewModelScope.launch {
            // The trailing parentheses call the object's invoke operator, so its work runs inside
            // this launched job.
            ArchiveAddCoroutine(this@ArchiveListViewModel, task)()
        }
    }

    fun queryArchives() {
        viewModelScope.launch {
            ArchiveQueryCoroutine(this@ArchiveListViewModel)()
        }
    }
}
