/*
 * Shows a magazine's column catalog as one scrolling list. When the view is created it makes the
 * status bar transparent, pads the list bottom by the navigation bar inset, and starts a coroutine
 * that fetches the catalog JSON on the IO dispatcher. The JSON becomes a flat list of header image
 * strings and MagCatalog items for the adapter. The first visible position is saved in onPause and
 * applied after each load, so a re-created view returns to where the user was.
 */
package com.eldavo.task.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldavo.task.R
import app.catalog.adapter.CatalogAdapter
import app.archive.data.MagCatalog
import app.task.databinding.LoadingListBinding
import app.task.ui.flow.ToolbarFragment as BaseFragment
import app.task.ui.flow.MagCatalogFragmentArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import com.eldavo.task.util.doOnApplyWindowInsets

class MagCatalogFragment : BaseFragment() {
    var _binding: LoadingListBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so it must only be used while the
     * view exists.
     */
    val binding: LoadingListBinding get() = _binding!!
    val args by navArgs<MagCatalogFragmentArgs>()
    /**
     * Starts at 0, so the first load shows the top of the list.
     */
    var scrollPosition = 0

    lateinit var rvLayoutManager: LinearLayoutManager
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.loading_list, container, false)
        _binding = LoadingListBinding.bind(view)

        //全面屏下，设置状态栏透明
        requireActivity().window.statusBarColor = Color.TRANSPARENT

        val adapter = CatalogAdapter()
        rvLayoutManager = LinearLayoutManager(requireContext())

        binding.rvMagsCatalog.apply {
            this.adapter = adapter
            layoutManager = rvLayoutManager
            //底部留出导航栏的高度
            doOnApplyWindowInsets { v, insets, padding ->
                v.setPaddingRelative(v.paddingStart, v.paddingTop, v.paddingEnd, padding.bottom + insets.systemWindowInsetBottom)
            }
        }

        // This coroutine is tied to the view lifecycle and is cancelled when the view is
        // destroyed, so the binding reads after the IO call do not run on a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.pbLoading.visibility = View.VISIBLE
            val data = withContext(Dispatchers.IO) {
                // May return an empty or partial list if the request or parsing fails.
                loadColumns(this@MagCatalogFragment)
            }
            adapter.submitList(data)
            rvLayoutManager.scrollToPosition(scrollPosition)
            binding.pbLoading.visibility = View.INVISIBLE
        }

        return binding.root
    }

    override fun onViewDestroyedHook() {

    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Saved here and used by the next load.
        scrollPosition = rvLayoutManager.findFirstVisibleItemPosition()
    }
    companion object {

        /**
         * Flattens the columns into one list: each column adds a String image URL built from its
         * columnTypeId, followed by one MagCatalog per article. For example, columns with 3 and 1
         * articles give String, 3 items, String, 1 item.
         */
        private fun loadColumns(fragment: MagCatalogFragment): MutableList<Any> {
            val host = "http://open3.vistastory.com/v3/api/magazine/mag_column_detail?magId="
            val mgrId = fragment.args.categoryId
            val uri = "$host$mgrId"
            val list = mutableListOf<Any>()
            val client = OkHttpClient()
            val request = Request.Builder().url(uri).build()
            try {
                // use closes the response after parsing.
                client.newCall(request).execute().use { response ->
                    val responseStr = response.body()!!.string()
                    val jsonObject = JSONObject(responseStr)
                    val columnList = jsonObject.getJSONArray("columnList")
                    //设置分类title
                    for (i in 0 until columnList.length()) {
                        list.add("http://vktx.oss-cn-hangzhou.aliyuncs.com/columnpic/menu_${columnList.getJSONObject(i).getString("columnTypeId")}.png")
                        val articles = columnList.getJSONObject(i).getJSONArray("articles")
                        //设置分类的所有内容
                        for (j in 0 until articles.length()) {
                            val title = articles.getJSONObject(j).getString("title")
                            val articleId = articles.getJSONObject(j).getString("id")
                            list.add(MagCatalog(articleId, title))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return list
        }


    }
}
