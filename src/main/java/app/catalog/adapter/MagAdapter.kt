/*
 * Shows Mag items in a RecyclerView, inflating each row from MagRecyclerItemBinding and letting
 * MagDiffCallback work out which rows changed between submitted lists.
 */
package app.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.archive.data.Mag
import app.task.databinding.MagRecyclerItemBinding

class MagAdapter() : ListAdapter<Mag, MagAdapter.MagViewHolder>(MagDiffCallback()){

    class MagViewHolder(val binding: MagRecyclerItemBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagViewHolder {
        val inflater=LayoutInflater.from(parent.context)
        val binding= MagRecyclerItemBinding.inflate(inflater,parent,false)
        return MagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MagViewHolder, position: Int) {
        val mag = getItem(position)
        with(holder.binding){
            setArchiveTask(mag)
            // A new listener is made on each bind, so a recycled row's click stays tied to the mag
            // it now shows, and navigation uses that mag's id.
            root.setOnClickListener(MagCategoryClickListener(mag))
            executePendingBindings()
        }
    }

}
