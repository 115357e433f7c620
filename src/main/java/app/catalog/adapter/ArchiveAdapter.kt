/*
 * Shows ArchiveTask items in a RecyclerView, inflating each row from ArchiveRecyclerItemBinding
 * and letting ArchiveDiffCallback decide which rows change when a new list is submitted.
 */
package app.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.task.databinding.ArchiveRecyclerItemBinding
import com.eldavo.task.data.ArchiveTask

class ArchiveAdapter() : ListAdapter<ArchiveTask, ArchiveAdapter.ArchiveViewHolder>(ArchiveDiffCallback()){

    override fun onBindViewHolder(holder: ArchiveViewHolder, position: Int) {
        val task=getItem(position)
        with(holder.binding){
            // The listener and task are set on every bind because a recycled holder still carries
            // the previous row's task.
            root.setOnClickListener(ArchiveClickListener(task))
            setTask(task)
            // Binds at once so a reused row does not briefly show old data.
            executePendingBindings()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveViewHolder {
        val inflater=LayoutInflater.from(parent.context)
        val binding= ArchiveRecyclerItemBinding.inflate(inflater,parent,false)
        return ArchiveViewHolder(binding)
    }

    class ArchiveViewHolder(val binding: ArchiveRecyclerItemBinding): RecyclerView.ViewHolder(binding.root)
}
