/*
 * Tells DiffUtil that two ArchiveTask items are the same row when their ids match, and unchanged
 * only when they are equal as a whole.
 */
package app.catalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.eldavo.task.data.ArchiveTask

class ArchiveDiffCallback :DiffUtil.ItemCallback<ArchiveTask>(){
    override fun areItemsTheSame(oldItem: ArchiveTask, newItem: ArchiveTask): Boolean {
        return oldItem.id == newItem.id
    }
    override fun areContentsTheSame(oldItem: ArchiveTask, newItem: ArchiveTask): Boolean {
        return oldItem == newItem
    }

}
