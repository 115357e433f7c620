/*
 * Suspend callable that hands one archive task to the view model's repository on each invoke.
 */
package app.task.viewmodel.work

import com.eldavo.task.data.ArchiveTask

class ArchiveAddCoroutine(private val viewModel: ArchiveListViewModel, private val task: ArchiveTask) {
    suspend operator fun invoke() {
            viewModel.repository.addArchive(task)

    }
}
