package app.task.databinding;

import android.webkit.WebView;

/**
 * Holds two web views together; both references are fixed at construction.
 */
public final class WebViewPair {

    public final WebView first;
    public final WebView second;

    public WebViewPair(WebView first, WebView second) {
        this.first = first;
        this.second = second;
    }
}
