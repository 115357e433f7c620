/*
 * Forwards a click on the row's first button to the adapter's TaskClickListener, passing that
 * task.
 */
package app.catalog.adapter

import android.view.View
import com.eldavo.task.data.Task

class TaskItemClickListener(
    val adapter: TaskAdapter,
    holder: TaskAdapter.TaskViewHolder,
    val task: Task):
    View.OnClickListener{
    override fun onClick(v: View) {
        adapter.listener.onTaskClick(task)
    }
}
