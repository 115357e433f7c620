package app.task.viewmodel.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.archive.data.RssRepository
import com.eldavo.task.data.Rss
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RssListViewModel(private val rssRepository: RssRepository) : ViewModel() {
    val rssList: LiveData<List<Rss>> = rssRepository.rssDao.getAll()

    /**
     * Returns the Job so callers can wait for the insert or cancel it; it is cancelled when the
     * view model is cleared.
     */
    fun addRss(rss: Rss): Job =
        viewModelScope.launch {
            rssRepository.addRss(rss)
        }
}
