/*
 * Holds a screen's CoordinatorLayout root and its RecyclerView, found by id lookups. bind also
 * looks up the app bar and the toolbar, but the constructor keeps only the root and the list.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.eldavo.task.R;

public final class MainScreenBinding {
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * appBarLayout, coordinator and toolbar are accepted but not stored, so this object gives no
   * access to them.
   */
  public MainScreenBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout,
      @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout coordinator,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the attach happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainScreenBinding bind(View rootView) {
    // The root view is passed twice, as rootView and as coordinator, so it must be a
    // CoordinatorLayout for both casts to succeed.
    return new MainScreenBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
        rootView.findViewById(R.id.appBarLayout), (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
        rootView.findViewById(R.id.rvTasksList), rootView.findViewById(R.id.toolbar));
  }

  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same object as recyclerView, the view with id rvTasksList.
   */
  public androidx.recyclerview.widget.RecyclerView getRvTasksList() {
    return recyclerView;
  }
}
