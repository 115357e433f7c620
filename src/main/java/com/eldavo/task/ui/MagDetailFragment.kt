/*
 * Shows one article as a local HTML page. onCreateView inflates the layout, recolors the status
 * bar, pads the web view for the bottom system inset and sets up the WebView. It then starts a
 * coroutine tied to the view lifecycle. That coroutine runs fetchArticleHtml on the IO dispatcher
 * and loads the result with the asset folder as the base URL. fetchArticleHtml reads the article
 * JSON and chooses one of four HTML layouts from articleType and whether content is empty. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.eldavo.task.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import okhttp3.OkHttpClient
import okhttp3.Request
import app.task.databinding.WebScreenBinding
import app.task.ui.flow.ToolbarFragment as BaseFragment
import app.task.ui.flow.MagDetailFragmentArgs
import com.eldavo.task.util.doOnApplyWindowInsets as applyPadding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MagDetailFragment : BaseFragment() {

    /**
     * detailId from the navigation arguments is inserted into the request URL.
     */
    private val args by navArgs<MagDetailFragmentArgs>()
    private var _binding: WebScreenBinding? = null
    /**
     * Throws if read before inflate or after onDestroyView sets the backing field to null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment's view is attached by the fragment manager,
        // not here.
        _binding = WebScreenBinding.inflate(inflater, container, false)

        //修改系统状态栏颜色
        requireActivity().window.statusBarColor = Color.parseColor("#f5f5f5")

        //处理虚拟键盘高度
        binding.magDetailWebView.applyPadding { v, insets, padding ->
            val bottom = insets.systemWindowInsetBottom + padding.bottom
            // Bottom padding is the bottom system window inset plus the bottom value of the
            // padding the helper passes in. For example, an inset of 800 plus 16 gives 816. Start,
            // top and end are left as they are.
            v.setPaddingRelative(
                v.paddingStart,
                v.paddingTop,
                v.paddingEnd,
                bottom
            )
        }

        binding.magDetailWebView.settings.apply {
            // Setting this to false lets the WebView fetch network images such as the cover URLs.
            blockNetworkImage = false //解决图片不显示
            useWideViewPort = true
            domStorageEnabled = true
            // Lets the page load resources over http regardless of the page's origin; the image
            // URLs come from an http API response.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // The view lifecycle scope cancels this coroutine when the view is destroyed, so binding
        // is not used on a cleared view.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.pbLoading.isVisible = true
            // OkHttp's execute blocks, so the call runs off the main thread, where Android would
            // reject network access.
            val html = withContext(Dispatchers.IO) {
                fetchArticleHtml()
            }
            // With this base URL, the page's relative links css/reset.css and css/vista.css
            // resolve to files under assets/css. An empty html string shows a blank page.
            binding.magDetailWebView.loadDataWithBaseURL(
                "file:///android_asset/",
                html,
                "text/html",
                "UTF-8",
                null
            )
            // Runs after every fetch, including failed ones. isInvisible keeps the spinner's
            // layout space.
            binding.pbLoading.isInvisible = true
        }

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    // 获取文章详情并拼接为 HTML 页面
    private fun fetchArticleHtml(): String {
        val detailUrl = "http://open3.vistastory.com/v3/api/index/article_detail?articleId=${args.detailId}&isShowNext=0"
        // A new client is built on every call; nothing is shared between fetches.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(detailUrl)
            .build()
        // Stays empty unless one of the branches below completes its assignment.
        var contents = ""

        try {
            // use closes the response when the block exits. A null body throws, and the catch
            // below handles it.
            client.newCall(request).execute().use { response ->
                val jsonObject = JSONObject(response.body()!!.string()).getJSONObject("article")
                // getString and getInt throw JSONException when a key is missing, which sends
                // control to the catch.
                val content = jsonObject.getString("content")
                val title = jsonObject.getString("title")
                val author = jsonObject.getString("author")
                val articleType = jsonObject.getInt("articleType")
                // Type 2 page: title, author, one cover image, then the article content.
                if (articleType == 2) {
                    val coverUrl = jsonObject.getString("coverUrl")
                    contents = "" +
                            "<!DOCTYPE html>\n" +
                            "<html lang=\"en\">\n" +
                            "<head>\n" +
                            "\t<meta charset=\"UTF-8\">\n" +
                            "\t<meta name=\"viewport\" content=\"width=device-width,maximum-scale=1.0,minimum-scale=1.0\">\n" +
                            "\t<link rel=\"stylesheet\" href=\"css/reset.css\">\n" +
                            "\t<link rel=\"stylesheet\" href=\"css/vista.css\">\n" +
                            "</head>\n" +
                            "<body>\n" +
                            "\t<div class=\"full\">\n" +
                            "\t\t<div class=\"title\">$title</div>\n" +
                            "\t\t<div class=\"time\"><span>" + author + "</span></div>\n" +
                            "<img src=\" " + coverUrl + "\" alt=\"image\" >" +
                            "\t\t<div class=\"center\">\n" +
                            content +
                            "\t\t</div>\n" +
                            "\t</div>\n" +
                            "</body>\n" +
                            "</html>"
                } else if (articleType == 3) {
                    // Type 3 page: for each entry, an image followed by its caption block, with
                    // the article content placed after the last entry.
                    val articleImgs = jsonObject.getJSONArray("articleImgs")
                    // Ends inside an open img src attribute, so the loop's first appended coverUrl
                    // completes it.
                    val htmlString = "" +
                            "<!DOCTYPE html>\n" +
                            "<html lang=\"en\">\n" +
                            "<head>\n" +
                            "\t<meta charset=\"UTF-8\">\n" +
                            "\t<meta name=\"viewport\" content=\"width=device-width,maximum-scale=1.0,minimum-scale=1.0\">\n" +
                            "\t<link rel=\"stylesheet\" href=\"css/reset.css\">\n" +
                            "\t<link rel=\"stylesheet\" href=\"css/vista.css\">\n" +
                            "</head>\n" +
                            "<body>\n" +
                            "\t<div class=\"full\">\n" +
                            "\t\t<div class=\"title\">$title</div>\n" +
                            "\t\t<div class=\"time\"><span>" + author + "</span></div>\n" +
                            "<img src=\" "
                    contents = htmlString
                    // With two entries: the header ends with an open src. i=0 appends url0, closes
                    // the tag, adds caption0 and opens the next src. i=1 appends url1 and
                    // caption1, then the content and the closing tags. With no entries the string
                    // stops at the open src.
                    for (i in 0 until articleImgs.length()) {
                        val coverUrl = articleImgs.getJSONObject(i).getString("coverUrl")
                        val imgContent = articleImgs.getJSONObject(i).getString("content")
                        // Only the final entry appends the content and closes the document.
                        if (i == articleImgs.length() - 1) {
                            val htmlStr = "" +
                                    coverUrl +
                                    "\" alt=\"image\" >" +
                                    "\t\t<div class=\"center\">\n" +
                                    imgContent +
                                    "\t\t</div>\n" +
                                    "\t\t<div class=\"center\">\n" +
                                    content +
                                    "\t\t</div>\n" +
                                    "\t</div>\n" +
                                    "</body>\n" +
                                    "</html>"
                            contents += htmlStr
                        } else {
                            val htmlStr2 = "" +
                                    coverUrl +
                                    "\" alt=\"image\" >" +
                                    "\t\t<div class=\"center\">\n" +
                                    imgContent +
                                    "\t\t</div>\n" +
                                    "<img src=\" "
                            contents += htmlStr2
                        }
                    }
                } else {
                    //判断杂志类型
                    if (content == "") {
                        // When content is empty, the first articleImgs entry supplies the image
                        // and text. An empty array throws here, leaving contents empty.
                        val image = jsonObject.getJSONArray("articleImgs").getJSONObject(0)
                        val coverUrl = image.getString("coverUrl")
                        val imgContent = image.getString("content")
                        contents = "" +
                                "<!DOCTYPE html>\n" +
                                "<html lang=\"en\">\n" +
                                "<head>\n" +
                                "\t<meta charset=\"UTF-8\">\n" +
                                "\t<meta name=\"viewport\" content=\"width=device-width,maximum-scale=1.0,minimum-scale=1.0\">\n" +
                                "\t<link rel=\"stylesheet\" href=\"css/reset.css\">\n" +
                                "\t<link rel=\"stylesheet\" href=\"css/vista.css\">\n" +
                                "</head>\n" +
                                "<body>\n" +
                                "\t<div class=\"full\">\n" +
                                "\t\t<div class=\"title\">$title</div>\n" +
                                "\t\t<div class=\"time\"><span>" + author + "</span></div>\n" +
                                "<img src=\" " + coverUrl + "\" alt=\"image\" >" +
                                "\t\t<div class=\"center\">\n" +
                                imgContent +
                                "\t\t</div>\n" +
                                "\t</div>\n" +
                                "</body>\n" +
                                "</html>"
                    } else {
                        // Non-empty content in other types: title, author and content, with no
                        // image.
                        contents = "" +
                                "<!DOCTYPE html>\n" +
                                "<html lang=\"en\">\n" +
                                "<head>\n" +
                                "\t<meta charset=\"UTF-8\">\n" +
                                "\t<meta name=\"viewport\" content=\"width=device-width,maximum-scale=1.0,minimum-scale=1.0\">\n" +
                                "\t<link rel=\"stylesheet\" href=\"css/reset.css\">\n" +
                                "\t<link rel=\"stylesheet\" href=\"css/vista.css\">\n" +
                                "</head>\n" +
                                "<body>\n" +
                                "\t<div class=\"full\">\n" +
                                "\t\t<div class=\"title\">$title</div>\n" +
                                "\t\t<div class=\"time\"><span>" + author + "</span></div>\n" +
                                "\t\t<div class=\"center\">\n" +
                                content +
                                "\t\t</div>\n" +
                                "\t</div>\n" +
                                "</body>\n" +
                                "</html>"
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only logged. contents keeps what was built, which is empty except for a
            // type 3 loop that fails partway and leaves a partial page.
            e.printStackTrace()
        }

        // Runs on the IO dispatcher; the caller loads this string whatever its state.
        return contents
    }
}
