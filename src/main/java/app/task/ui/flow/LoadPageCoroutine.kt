/*
 * Fetches one page of 18 magazines on the IO dispatcher, appends them to the caller's item list,
 * and pushes the grown list to the adapter.
 */
package app.task.ui.flow

import app.archive.data.Mag
import app.catalog.adapter.MagAdapter
import com.eldavo.task.ui.MagFragment
import com.eldavo.task.util.toast as showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPage(
    fragment: MagFragment,
    page: Int,
    items: MutableList<Mag>,
    adapter: MagAdapter
) {
    val newItems = withContext(Dispatchers.IO) {
        MagFragment.fetchMagazines(fragment, page, 18)
    }
    // An empty page only shows a toast, and the unchanged list is still resubmitted.
    if (newItems.isEmpty()) {
        showToast(fragment.requireContext(), "没有更多了")
    }
    items.addAll(newItems)
    // toList submits a copy, so later additions to items leave the adapter's current list
    // untouched.
    adapter.submitList(items.toList())
    adapter.notifyDataSetChanged()
}
