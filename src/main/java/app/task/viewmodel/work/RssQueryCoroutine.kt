/*
 * Suspend callable that runs the RSS repository's queryNetData on each invoke.
 */
package app.task.viewmodel.work

class RssQueryCoroutine(private val viewModel: RssListViewModel) {
    suspend operator fun invoke() {
        viewModel.rssRepository.queryNetData()

    }
}
