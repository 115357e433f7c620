/*
 * Shows magazines in a three-column grid, loading the first page when the view is created and
 * asking loadPage for later pages as the list scrolls. fetchMagazines makes a blocking HTTP GET
 * and parses the JSON "magList" array into Mag objects. The initial load runs it on the IO
 * dispatcher, appends the result to a list, and hands the adapter a copy of that list. The same
 * list and adapter are passed to every loadPage call. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.eldavo.task.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.eldavo.task.R
import app.catalog.adapter.EndlessScrollListener
import app.catalog.adapter.MagAdapter
import app.archive.data.Mag
import app.task.databinding.ListScreenBinding
import app.task.ui.flow.ToolbarFragment as BaseFragment
import app.task.ui.flow.loadPage
import com.eldavo.task.util.doOnApplyWindowInsets as applyWindowInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class MagFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: ListScreenBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so code using it must run within
     * the view's lifetime.
     */
    private val b: ListScreenBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.list_screen, container, false)
        binding = ListScreenBinding.bind(view)

        // Collects every item loaded so far and is shared by the initial load and each
        // scroll-triggered loadPage call.
        val data = ArrayList<Mag>()
        val adapter = MagAdapter()
        val layout = GridLayoutManager(requireContext(), 3)

        b.rvMagsList.run {
            this.adapter = adapter
            this.layoutManager = layout

            addOnScrollListener(object : EndlessScrollListener(layout) {
                override fun onLoadMore(page: Int) {
                    lifecycleScope.launch { loadPage(this@MagFragment, page, data, adapter) }
                }
            })

            // The bottom padding becomes the padding value the helper passes in plus the bottom
            // system-window inset, so the last row can scroll clear of that inset.
            applyWindowInsets { v, insets, padding ->
                v.updatePaddingRelative(bottom = padding.bottom + insets.systemWindowInsetBottom)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            b.pbLoading.isVisible = true
            // The request runs on the IO dispatcher because OkHttp's execute() blocks; results are
            // applied back on the main thread where the view's lifecycleScope resumes, and dropped
            // with the view. Page 0 with 18 items fills six rows of the three-column grid.
            val items = withContext(Dispatchers.IO) { fetchMagazines(this@MagFragment, 0, 18) }
            data.addAll(items)
            // toList hands the adapter a snapshot, so later additions to data do not change the
            // list the adapter already holds.
            adapter.submitList(data.toList())
            // isInvisible hides the bar but keeps its layout space.
            b.pbLoading.isInvisible = true
        }

        return b.root
    }

    override fun onViewDestroyedHook() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Returns whatever was parsed before any exception, which is printed and not rethrown. If
         * item 2 lacks "coverUrl", items 0 and 1 are returned.
         */
        fun fetchMagazines(fragment: MagFragment, page: Int, size: Int): List<Mag> {
            val url = "http://open3.vistastory.com/v3/api/magazine/all_mag_page?&pageNo=$page&pageSize=$size"
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .build()
            val mags = ArrayList<Mag>()
            try {
                // use closes the response once the body has been read.
                client.newCall(request).execute().use { response ->
                    val content = response.body()!!.string()
                    val array = JSONObject(content).getJSONArray("magList")
                    // The loop count comes from the returned array, not from the requested page
                    // size.
                    val size = array.length()
                    for (index in 0 until size) {
                        val id = array.getJSONObject(index).getString("id")
                        val cover = array.getJSONObject(index).getString("coverUrl")
                        val date =
                            array.getJSONObject(index).getString("releaseDateFormat")
                        mags.add(Mag(id, cover, date))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return mags
        }
    }

}
