/*
 * Pages tasks from the DAO into LiveData and launches each change in viewModelScope.
 * addTaskFromText turns text holding a URL into a task and saves it through addTask, so the insert
 * runs in a second job launched from the first.
 */
package app.task.viewmodel.work

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.archive.data.TaskRepository
import com.eldavo.task.data.Task
import com.eldavo.task.util.extractSubtitle
import com.eldavo.task.util.findUrl
import com.eldavo.task.util.imageFor
import com.eldavo.task.util.nowMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class TaskListViewModel(
    val taskRepository: TaskRepository
) : ViewModel() {

    val tasks: LiveData<PagedList<Task>> = run {
        val source = taskRepository.taskDao.getPagedTasks()
        // Pages hold 20 items, the first load asks for 60, and loading starts 20 items before a
        // loaded edge. At most 150 items stay in memory, which meets Paging's rule that maxSize be
        // at least pageSize + 2 × prefetchDistance = 60. Placeholders make the list report the
        // full count, with unloaded slots null.
        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setPrefetchDistance(20)
            .setEnablePlaceholders(true)
            .setInitialLoadSizeHint(60)
            .setMaxSize(150)
            .build()

        LivePagedListBuilder(source, config)
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .build()
    }

    fun queryTasks() {
        viewModelScope.launch {
            TaskQueryCoroutine(this@TaskListViewModel)()
        }
    }

    fun addTask(task: Task): Job =
        viewModelScope.launch {
            taskRepository.addTask(task)
        }

    fun addTaskFromText(text: String, priority: Int, sync: Boolean): Boolean {
        // Returns false at once when no URL is found. True only means a URL was found, since the
        // title lookup and insert finish later in the launched job.
        val url = text.findUrl() ?: return false
        viewModelScope.launch {
            val title = withContext(Dispatchers.IO) {
                url.getUrlTitle()
            } ?: "Unknown"
            val note = url.extractSubtitle()
            val img = url.imageFor()
            val task = Task(
                title = title,
                subtitle = note,
                url = url,
                imgUrl = img,
                priority = priority,
                timestamp = nowMillis(),
                sync = sync
            )
            addTask(task)
        }
        return true
    }

    fun deleteTask(task: Task) {
        viewModelScope.launch {
            taskRepository.deleteTask(task)
        }
    }

    fun deleteAll(){
        viewModelScope.launch {
            taskRepository.taskDao.deleteAllTasks()
        }
    }

    fun restoreLastTask(task: Task) {
        viewModelScope.launch {
            taskRepository.restoreLastTask(task)
        }
    }

    /**
     * The Jsoup call blocks its thread, so the caller runs it on Dispatchers.IO. Any failure,
     * including the 3000 ms timeout, is printed and becomes null, which the caller turns into
     * "Unknown".
     */
    private suspend fun String.getUrlTitle(): String? {
        return try {
            Jsoup.connect(this).timeout(3000).get().title()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
