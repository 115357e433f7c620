/*
 * Holds references to the list screen's views, found by id: a coordinator root, an extended
 * floating action button and a recycler view. inflate builds the layout and passes its root to
 * bind, which looks up each view and builds the binding; the getters return the stored fields.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldavo.task.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ListBinding {

    public final CoordinatorLayout root_;

    public final ExtendedFloatingActionButton fab;

    public final RecyclerView recyclerView;

    public ListBinding(CoordinatorLayout rootView, ExtendedFloatingActionButton fab, AppBarLayout appBar, CoordinatorLayout root, RecyclerView recyclerView, Toolbar toolbarCompat) {
        this.root_ = rootView;
        this.fab = fab;
        this.recyclerView = recyclerView;
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the result is the layout root, not the parent; it is
        // added to parent only when asked.
        View root = inflater.inflate(R.layout.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBinding bind(View rootView) {
        // The root must be a CoordinatorLayout or the cast throws.
        return new ListBinding((CoordinatorLayout) rootView, rootView.findViewById(R.id.addRss),
                rootView.findViewById(R.id.appBar), (CoordinatorLayout) rootView,
                rootView.findViewById(R.id.rvRssList), rootView.findViewById(R.id.toolbar));
    }

    public CoordinatorLayout getRoot() {
        return root_;
    }

    public ExtendedFloatingActionButton getAddRss() {
        return fab;
    }

    public RecyclerView getRvRssList() {
        return recyclerView;
    }
}
