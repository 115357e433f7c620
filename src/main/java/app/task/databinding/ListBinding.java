package app.task.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Keeps only the root, the fab and the list. The app bar, inner root and toolbar arguments are not
 * stored.
 */
public final class ListBinding {

    public final CoordinatorLayout root_;

    public final ExtendedFloatingActionButton fab;

    public final RecyclerView recyclerView;

    public ListBinding(CoordinatorLayout rootView, ExtendedFloatingActionButton fab, AppBarLayout appBar, CoordinatorLayout root, RecyclerView recyclerView, Toolbar toolbarCompat) {
        this.root_ = rootView;
        this.fab = fab;
        this.recyclerView = recyclerView;
    }
}
