package app.task.ui.flow

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.eldavo.task.data.Rss
import com.eldavo.task.ui.RssFragment
import kotlinx.coroutines.launch

class RssListObserver<T>( private val fragment: RssFragment ) : Observer<T> {
    override fun onChanged(rss: T) {
        // The cast is unchecked; a value that is not a list of Rss fails when it is used.
        val rss = (rss as List<Rss>)
        fragment.rssAdapter.submitList(rss)
        // Status is refreshed only when the user token is empty.
        if (fragment.user.token.isEmpty()) {
            fragment.lifecycleScope.launch { fragment.updateRssStatus(rss) }
        }
    }
}
