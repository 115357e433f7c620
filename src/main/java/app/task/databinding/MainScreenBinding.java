package app.task.databinding;

import androidx.annotation.NonNull;

/**
 * Plain holder for the main screen; only the root and the list are kept.
 */
public final class MainScreenBinding {
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public MainScreenBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout,
      @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout coordinator,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    // The app bar, coordinator and toolbar parameters are accepted but not stored.
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }
}
