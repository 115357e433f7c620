/*
 * Holds a screen's CoordinatorLayout root, progress bar and RecyclerView, found by plain id
 * lookups. inflate builds the view tree and hands it to bind, which casts the root and looks up
 * the two children.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.eldavo.task.R;

public final class ListScreenBinding {
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public ListScreenBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull android.widget.ProgressBar progressBar,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater take layout params from it, while the attach is done by
    // hand below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    // The root must be a CoordinatorLayout or the cast throws. findViewById returns null when
    // pbLoading or rvMagsList is missing, which would leave the non-null fields null.
    return new ListScreenBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
        rootView.findViewById(R.id.pbLoading), rootView.findViewById(R.id.rvMagsList));
  }

  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same object as progressBar, the view with id pbLoading.
   */
  public android.widget.ProgressBar getPbLoading() {
    return progressBar;
  }

  /**
   * Same object as recyclerView, the view with id rvMagsList.
   */
  public androidx.recyclerview.widget.RecyclerView getRvMagsList() {
    return recyclerView;
  }
}
