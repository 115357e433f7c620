package app.task.viewmodel.work

import androidx.lifecycle.LiveData
import app.archive.data.ArchiveTaskRepository
import arch.lifecycle.BaseViewModel
import com.eldavo.task.data.ArchiveTask

class ArchiveListViewModel(val repository: ArchiveTaskRepository) : BaseViewModel() {

    /**
     * Reads straight from the DAO, so this list changes whenever stored archive tasks change.
     */
    val archiveTasks: LiveData<List<ArchiveTask>> = repository.archiveTaskDao.getAll()
}
