/*
 * Shows a remote HTML page in a WebView after fetching it off the main thread, rewriting parts of
 * its script, saving a copy to private storage and loading the result. A JavaScript object
 * registered as "android" answers the page's native calls, and it reports a cutout flag that the
 * insets callback records. Links that are not network URLs go to the system, and the back key
 * walks the WebView history before falling through.
 */
package com.eldavo.task.ui

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.lifecycleScope
import app.task.databinding.MiuiPageBinding
import app.task.ui.flow.ToolbarFragment
import com.eldavo.task.util.doOnApplyWindowInsets as applyBottomInset
import com.eldavo.task.util.log as logDebug
import com.eldavo.task.util.openUrl
import com.eldavo.task.util.toast as showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup.connect
import org.jsoup.nodes.Document

class MIUIFragment : ToolbarFragment() {

  private val url = "https://api.webhost.example/app/miuihd2019/home.html"

  private var _binding: MiuiPageBinding? = null
  private val binding get() = _binding!!

  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = MiuiPageBinding.inflate(inflater, container, false)

    // Set by the insets callback and read by hasNotchInScreen; it stays false below API 28, where
    // the cutout check is skipped.
    var cut = false
    val webView = binding.webView
    webView.applyBottomInset { v, insets, padding ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        cut = v.rootWindowInsets.displayCutout != null
        webView.logDebug("cut: $cut")
      }

      v.updatePaddingRelative(
        bottom = insets.systemWindowInsetBottom + padding.bottom
      )
    }

    webView.settings.apply {
      javaScriptEnabled = true
      domStorageEnabled = true
    }
    webView.addJavascriptInterface(
        object {
          @JavascriptInterface
          fun hasNotchInScreen(): Boolean {
            return cut
          }

          @JavascriptInterface
          fun isApplicationExist(app: String): Boolean {
            // Answers true whatever app name is passed.
            return true
          }

          @JavascriptInterface
          fun openURL(url: String) {
            requireContext().openUrl(url)
          }

          @JavascriptInterface
          fun showWaiting(msg: String) {
          }

          @JavascriptInterface
          fun toast(msg: String) {
            requireContext().showToast(msg)
          }

          @JavascriptInterface
          fun isImmersedStatusbar(): Boolean {
            return true
          }
        },
        "android",
    )
    webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        // Runs after every page load and calls the page's own plusReady function.
        webView.evaluateJavascript("plusReady();", null)
      }

      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val loadUrl = request!!.url.toString()
        // http and https URLs stay in the WebView; anything else, such as a mail link, is opened
        // through openUrl and the load is cancelled.
        return when {
          URLUtil.isNetworkUrl(loadUrl) -> {
            false
          }
          else -> {
            requireContext().openUrl(loadUrl)
            true
          }
        }
      }
    }
    webView.setOnKeyListener { _, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
        if (binding.webView.canGoBack()) {
          binding.webView.goBack()
          return@setOnKeyListener true
        }
      }
      false
    }

    lifecycleScope.launch {
      val text = withContext(Dispatchers.IO) {
        fun doc(): Document? {
          // Any fetch or parse failure is printed and yields null, which skips the rewrite and
          // leaves nothing to write.
          val doc: Document? = try {
            connect(url).get()
          } catch (e: Exception) {
            e.printStackTrace()
            null
          }
          return doc
        }

        doc()
      }?.html()?.let {
        // Order matters: the longer plus.runtime keys are replaced before plus.runtime itself, or
        // versionCode would become android.versionCode. The final regex lazily cuts from ",
        // function" to the first ");", so call(x, function(){y}); becomes call(x);.
        it.replace("display:none", "")
          .replace("plus.runtime.versionCode", "233")
          .replace("plus.runtime.version", "2")
          .replace("plus.runtime", "android")
          .replace("plus.nativeUI", "android")
          .replace("plus.navigator", "android")
          .replace("\"marketurl", "\"openweb")
          .replace("window.plus", "false")
          .replace(Regex(", function.*?\\);"), ");")
      }
      // Private mode replaces any earlier miui.html; if the fragment has no context, nothing is
      // saved.
      context?.openFileOutput("miui.html", MODE_PRIVATE).use {
        if (text != null) it?.write(text.toByteArray())
      }
      // Relative links in the rewritten page resolve against this base URL.
      webView.loadDataWithBaseURL("https://api.webhost.example", text, "text/html", "UTF-8", null)
    }

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewDestroyedHook() {
  }
}
