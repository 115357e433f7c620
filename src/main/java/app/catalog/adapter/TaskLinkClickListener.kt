/*
 * On click, opens the task's url with the context's openUrl helper, and ignores urls that are
 * empty or only whitespace.
 */
package app.catalog.adapter

import android.view.View
import com.eldavo.task.util.openUrl
import com.eldavo.task.data.Task

class TaskLinkClickListener(
    adapter: TaskAdapter,
    holder: TaskAdapter.TaskViewHolder,
    val task: Task):
    View.OnClickListener{
    override fun onClick(v: View) {
        if(!task.url.isBlank()){
            v.context.openUrl(task.url)
        }
    }
}
