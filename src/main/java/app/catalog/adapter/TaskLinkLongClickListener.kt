/*
 * Long-press version of the url opener, which also skips blank urls.
 */
package app.catalog.adapter

import android.view.View
import com.eldavo.task.util.openUrl
import com.eldavo.task.data.Task

class TaskLinkLongClickListener(
    adapter: TaskAdapter,
    holder: TaskAdapter.TaskViewHolder,
    val task: Task):
    View.OnLongClickListener{
    override fun onLongClick(v: View): Boolean {
        if(!task.url.isBlank()){
            v.context.openUrl(task.url)
        }
        // Returning true consumes the press even when the url is blank, so no plain click follows.
        return true
    }
}
