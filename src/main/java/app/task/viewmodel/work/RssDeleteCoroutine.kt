/*
 * Suspend callable that passes its one Rss item to the repository's deleteRss on each invoke.
 */
package app.task.viewmodel.work

import com.eldavo.task.data.Rss

class RssDeleteCoroutine(private val viewModel: RssListViewModel, private val rss: Rss) {
    suspend operator fun invoke() {
        viewModel.rssRepository.deleteRss(rss)

    }
}
