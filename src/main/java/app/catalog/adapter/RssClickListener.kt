/*
 * Hands the clicked Rss item to the RssItemListener its owner supplied.
 */
package app.catalog.adapter

import android.view.View
import com.eldavo.task.data.Rss

class RssClickListener(
    val rss: Rss,
    private val listener: RssAdapter.RssItemListener):
    View.OnClickListener{
    override fun onClick(v: View) {
        listener.onRssClick(rss)
    }
}
