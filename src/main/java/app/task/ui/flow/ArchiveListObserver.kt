/*
 * Feeds each emitted value to the archive fragment's adapter, cast to a list of archive tasks.
 */
package app.task.ui.flow

import androidx.lifecycle.Observer
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.ui.ArchiveFragment

class ArchiveListObserver<T>( private val fragment: ArchiveFragment ) : Observer<T> {
    override fun onChanged(tasks: T) {
        fragment.archiveAdapter.submitList(tasks as List<ArchiveTask>)
    }
}
