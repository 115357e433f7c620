/*
 * Holds a coordinator root, a progress bar and a recycler view from the loading_list layout;
 * inflate builds it and hands the root to bind, which finds the two children by id, and the
 * getters return them.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldavo.task.R;

public final class LoadingListBinding {

    public final CoordinatorLayout root_;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public LoadingListBinding(CoordinatorLayout root, ProgressBar progressBar, RecyclerView recyclerView) {
        this.root_ = root;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public static LoadingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so inflate returns the layout root; the optional addView then
        // attaches it.
        View root = inflater.inflate(R.layout.loading_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingListBinding bind(View rootView) {
        // A missing id gives a null field; a root of another type fails the cast.
        return new LoadingListBinding((CoordinatorLayout) rootView, rootView.findViewById(R.id.pbLoading),
                rootView.findViewById(R.id.rvMagsCatalog));
    }

    public CoordinatorLayout getRoot() {
        return root_;
    }

    public ProgressBar getPbLoading() {
        return progressBar;
    }

    public RecyclerView getRvMagsCatalog() {
        return recyclerView;
    }
}
