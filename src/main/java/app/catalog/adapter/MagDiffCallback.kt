/*
 * DiffUtil rules for Mag rows: two items are the same row when their ids match, and unchanged only
 * when the whole objects are equal.
 */
package app.catalog.adapter

import androidx.recyclerview.widget.DiffUtil
import app.archive.data.Mag

class MagDiffCallback : DiffUtil.ItemCallback<Mag>(){
    override fun areItemsTheSame(oldItem: Mag, newItem: Mag): Boolean {
        return oldItem.id == newItem.id
    }
    override fun areContentsTheSame(oldItem: Mag, newItem: Mag): Boolean {
        return oldItem == newItem
    }
}
