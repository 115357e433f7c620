package app.task.ui.flow

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.eldavo.task.data.Rss
import com.eldavo.task.ui.RssFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RssListObserver<T>( private val fragment: RssFragment ) : Observer<T> {
    // The check of an older list is cancelled, so it cannot write back a feed changed since.
    private var check: Job? = null

    override fun onChanged(rss: T) {
        // The cast is unchecked; a value that is not a list of Rss fails when it is used.
        val rss = (rss as List<Rss>)
        fragment.rssAdapter.submitList(rss)
        // Status is refreshed only when the user token is empty.
        if (fragment.user.token.isEmpty()) {
            check?.cancel()
            check = fragment.lifecycleScope.launch { fragment.updateRssStatus(rss) }
        }
    }
}
