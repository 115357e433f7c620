/*
 * Exposes saved RSS entries as LiveData from the DAO and launches add, query and delete work in
 * viewModelScope.
 */
package app.task.viewmodel.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.archive.data.RssRepository
import com.eldavo.task.data.Rss
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RssListViewModel(val rssRepository: RssRepository) : ViewModel() {
    val rssList: LiveData<List<Rss>> = rssRepository.rssDao.observeRss()

    /**
     * Returns the launched Job so a caller can wait for or cancel the insert; the other methods
     * return nothing.
     */
    fun addRss(rss: Rss): Job =
        viewModelScope.launch {
            rssRepository.addRss(rss)
        }

    fun queryRss() {
        viewModelScope.launch {
            RssQueryCoroutine(this@RssListViewModel)()
        }
    }

    fun deleteRss(rss: Rss) {
        viewModelScope.launch {
            RssDeleteCoroutine(this@RssListViewModel, rss)()
        }
    }
}
