/*
 * On a click, toggles a task row's done state and keeps the adapter's selectedIds in step with it.
 * The delayed transition starts before the binding changes, so the change animates.
 */
package app.catalog.adapter

import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import com.eldavo.task.R
import com.eldavo.task.data.Task

class TaskRowClickListener(private val adapter: TaskAdapter, private val holder: TaskAdapter.TaskViewHolder, private val task: Task) : View.OnClickListener
{

	override fun onClick(view: View)
	{
		holder.itemView.parent.let { parent ->
			if (parent is ViewGroup)
			{
				val done = holder.binding.done
				// The old value decides the change: a row that was done loses its id, and one that
				// wasn't gains it.
				if (done) adapter.selectedIds.remove(task.id) else adapter.selectedIds.add(task.id)
				TransitionManager.beginDelayedTransition(parent, TransitionInflater.from(holder.itemView.context).inflateTransition(R.transition.arg))
				holder.binding.apply {
					this.done = !done
					executePendingBindings()
				}
			}
		}
	}

}
