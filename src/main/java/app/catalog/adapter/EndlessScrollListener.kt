/*
 * Requests further pages while a grid list scrolls toward its end. Each scroll finds the last
 * visible position, and once it is within visibleThreshold of the item count, page is raised and
 * passed to onLoadMore. The loading flag then blocks new requests until the item count grows past
 * previousTotal.
 */
package app.catalog.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener : RecyclerView.OnScrollListener {
    private var previousTotal = 0
    private var loading = true
    private var visibleThreshold = 4
    var page = 0

    private var layoutManager: RecyclerView.LayoutManager? = null

    // Loads the given page once the end of the list comes near
    abstract fun onLoadMore(page: Int)

    constructor(layoutManager: GridLayoutManager) : super() {
        this.layoutManager = layoutManager
        // The threshold is scaled from rows to items: with 2 spans it becomes 8.
        visibleThreshold *= layoutManager.spanCount
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager!!.itemCount
        val lastVisibleItemPosition = when (val layoutManager = layoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                var maxSize = 0
                lastVisibleItemPositions.indices.forEach { i ->
                    if (i == 0) {
                        maxSize = lastVisibleItemPositions[i]
                    } else if (lastVisibleItemPositions[i] > maxSize) {
                        maxSize = lastVisibleItemPositions[i]
                    }
                }
                maxSize
            }
            is GridLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            else -> 0
        }

        // A load that adds no items leaves loading true, so no later page is requested.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // Example: with a threshold of 8, 20 items and the last visible item at 13, 21 > 20, so
        // page goes from 0 to 1.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // Lists of threshold size or smaller never request a page.
            if (view.adapter!!.itemCount > visibleThreshold) {
                page++
                onLoadMore(page)
                loading = true
            }
        }
    }

}
