/*
 * Opens the task's url through the clicked view's context, and does nothing when the url is blank.
 */
package app.catalog.adapter

import android.view.View
import com.eldavo.task.util.openUrl
import com.eldavo.task.data.ArchiveTask

class ArchiveClickListener(private val task: ArchiveTask) : View.OnClickListener
{
	override fun onClick(view: View)
	{
		if (task.url.isNotBlank()) view.context.openUrl(task.url)

	}
}
