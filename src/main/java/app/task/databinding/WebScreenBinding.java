package app.task.databinding;

import androidx.annotation.NonNull;

/**
 * Plain holder for the web screen: the root, the web view and its progress bar.
 */
public final class WebScreenBinding {
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  public WebScreenBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull android.webkit.WebView webView, @NonNull android.widget.ProgressBar progressBar) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressBar = progressBar;
  }
}
