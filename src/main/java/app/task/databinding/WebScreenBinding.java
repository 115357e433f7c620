/*
 * Holds a screen's CoordinatorLayout root, a WebView and a progress bar, found by id lookups.
 * inflate creates the view tree and bind casts the root and looks up the two children.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.eldavo.task.R;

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

  public static WebScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.web_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebScreenBinding bind(View rootView) {
    // The root must be a CoordinatorLayout. magDetailWebView and pbLoading must exist in the
    // layout, because findViewById returns null otherwise.
    return new WebScreenBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
        rootView.findViewById(R.id.magDetailWebView), rootView.findViewById(R.id.pbLoading));
  }

  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same object as the webView field.
   */
  public android.webkit.WebView getMagDetailWebView() {
    return webView;
  }

  /**
   * Same object as the progressBar field.
   */
  public android.widget.ProgressBar getPbLoading() {
    return progressBar;
  }
}
