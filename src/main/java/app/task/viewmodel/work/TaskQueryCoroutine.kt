/*
 * Suspend callable that runs the task repository's queryNetData on each invoke.
 */
package app.task.viewmodel.work

class TaskQueryCoroutine(private val viewModel: TaskListViewModel) {
    suspend operator fun invoke() {
        viewModel.taskRepository.queryNetData()

    }
}
