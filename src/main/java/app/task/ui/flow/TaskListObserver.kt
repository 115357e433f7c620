/*
 * Pushes each new paged task list into the fragment's adapter and sets the binding's empty flag
 * when the list is null or empty.
 */
package app.task.ui.flow

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.eldavo.task.util.log
import com.eldavo.task.data.Task
import com.eldavo.task.ui.TaskFragment

class TaskListObserver(private val fragment: TaskFragment):
	Observer<PagedList<Task>>{

	override fun onChanged(t: PagedList<Task>?) {
		fragment.run{
			binding.isEmpty = t==null||t.isEmpty()
			log("update task list ${t!!.size}")
			taskAdapter.submitList(t)
		}
	}

}
