package app.task.viewmodel.work

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.archive.data.ArchiveTaskRepository
import com.eldavo.task.data.ArchiveTask
import kotlinx.coroutines.launch

class ArchiveListViewModel(private val repository: ArchiveTaskRepository) : ViewModel() {

    /**
     * Exposed straight from the repository; deletions run in the view-model scope and end if the
     * model is cleared.
     */
    val archiveTasks = repository.getAll()

    fun deleteArchive(archive: ArchiveTask) {
        viewModelScope.launch {
            repository.deleteArchive(archive)
        }
    }
}
