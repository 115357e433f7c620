package app.task.databinding;

import androidx.annotation.NonNull;

/**
 * Plain view holder for the list screen with no data variables and no rebind logic.
 */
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
    // Each reference is stored exactly as given; the fields are final and never reassigned.
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

}
