package app.task.databinding;

import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the root, the progress bar and the list of a list screen that shows loading.
 */
public final class LoadingListBinding {

    public final CoordinatorLayout root_;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public LoadingListBinding(CoordinatorLayout root, ProgressBar progressBar, RecyclerView recyclerView) {
        this.root_ = root;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
