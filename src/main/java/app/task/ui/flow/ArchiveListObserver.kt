package app.task.ui.flow

import androidx.lifecycle.Observer
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.ui.ArchiveFragment

class ArchiveListObserver<T>( private val fragment: ArchiveFragment ) : Observer<T> {
    override fun onChanged(words: T) {
        // Unchecked cast; non-list data fails here or inside the adapter.
        val ws = words as List<ArchiveTask>
        fragment.archiveAdapter.submitList( ws )
    }
}
