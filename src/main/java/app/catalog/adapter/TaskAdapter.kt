/*
 * Binds a paged list of Task rows, each with four touch targets: the row, a long press on it, and
 * two buttons. Clicks go to listener objects built on each bind from the adapter, holder and task,
 * and selectedIds decides which rows are bound as done.
 */
package app.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.task.databinding.TaskRecyclerItemBinding
import com.eldavo.task.data.Task

class TaskAdapter(
    val listener: TaskClickListener
) : PagedListAdapter<Task, TaskAdapter.TaskViewHolder>(DIFF_CALLBACK) {

    /**
     * Changing this set does not rebind any row by itself, so a row shows the change only on its
     * next bind.
     */
    var selectedIds: MutableSet<Long> = mutableSetOf()

    class TaskViewHolder(
         val binding: TaskRecyclerItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Task> = object : DiffUtil.ItemCallback<Task>() {
            override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = getItem(position)
        // A paged list can return null for a position that is not yet loaded, and such a row is
        // left as it was.
        if (task != null) {
            with(holder.binding) {
                with(root){
                    setOnClickListener(TaskRowClickListener(this@TaskAdapter,holder,task))
                    setOnLongClickListener(TaskLinkLongClickListener(this@TaskAdapter,holder,task))
                }
                firstButton.setOnClickListener(TaskItemClickListener(this@TaskAdapter,holder,task))
                secondButton.setOnClickListener(TaskLinkClickListener(this@TaskAdapter,holder,task))
                setTask(task)
                // The done state comes only from selectedIds, not from the task itself.
                setDone(task.id in selectedIds)
                executePendingBindings()
            }
        }
    }

    interface TaskClickListener{
        fun onTaskClick(task: Task)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val inflater=LayoutInflater.from(parent.context)
        val binding= TaskRecyclerItemBinding.inflate(inflater,parent,false)
        return TaskViewHolder(binding)
    }

}
