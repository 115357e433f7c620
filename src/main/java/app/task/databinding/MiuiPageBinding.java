/*
 * Wraps a layout whose root is itself a WebView; inflate builds it, attaches it to parent when
 * asked, and stores the same view in both fields, so getRoot and getWebView return that one
 * WebView.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldavo.task.R;

public final class MiuiPageBinding {

    public final WebView first;
    public final WebView second;

    public MiuiPageBinding(WebView first, WebView second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Inflates the MIUI page, whose one WebView is its root: both slots hold it.
     */
    public static MiuiPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast holds only while the layout's root is a WebView; any other root throws
        // ClassCastException.
        WebView webView = (WebView) inflater.inflate(R.layout.miui_page, parent, false);
        if (attachToParent) {
            parent.addView(webView);
        }
        return new MiuiPageBinding(webView, webView);
    }

    public WebView getRoot() {
        return first;
    }

    public WebView getWebView() {
        return first;
    }
}
