/*
 * DiffUtil rules for Rss rows: two items are the same row when their ids match, and unchanged only
 * when the whole objects are equal.
 */
package app.catalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.eldavo.task.data.Rss

class RssDiffCallback : DiffUtil.ItemCallback<Rss>(){
    override fun areItemsTheSame(oldItem: Rss, newItem: Rss): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Rss, newItem: Rss): Boolean {
        return oldItem == newItem
    }

}
