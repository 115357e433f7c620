/*
 * Suspend callable that runs the archive repository's queryNetData on each invoke.
 */
package app.task.viewmodel.work

class ArchiveQueryCoroutine(private val viewModel: ArchiveListViewModel) {
    suspend operator fun invoke() {
        viewModel.repository.queryNetData()
    }
}
