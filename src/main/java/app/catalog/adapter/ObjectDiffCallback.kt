/*
 * Diff rules for a list of mixed item types: MagCatalog entries are matched by id and anything
 * else by equals, while contents are always compared by equals.
 */
package app.catalog.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.archive.data.MagCatalog

class ObjectDiffCallback : DiffUtil.ItemCallback<Any>(){
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is MagCatalog && newItem is MagCatalog) {
            oldItem.id == newItem.id
        } else oldItem == newItem
    }
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
