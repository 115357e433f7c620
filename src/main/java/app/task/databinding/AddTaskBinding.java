/*
 * Holds direct references to the views of the add-task layout: a coordinator root, an extended
 * floating action button, a chip group, a date-and-time picker and two text fields. inflate builds
 * the layout and hands its root to bind, which finds each view by id and passes it to the
 * constructor. The getters then return the stored fields, which never change after construction.
 */
package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eldavo.task.R;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class AddTaskBinding {

    public final CoordinatorLayout root_;

    public final ExtendedFloatingActionButton fab;

    public final ChipGroup chipGroup;

    public final SingleDateAndTimePicker picker;

    public final EditText title;

    public final EditText url;

    public AddTaskBinding(CoordinatorLayout root, ExtendedFloatingActionButton fab, Chip chipAlert, ChipGroup chipGroup, Chip chipImportant, Chip chipUnimportant, ConstraintLayout content, SingleDateAndTimePicker picker, EditText title, EditText url) {
        this.root_ = root;
        this.fab = fab;
        this.chipGroup = chipGroup;
        this.picker = picker;
        this.title = title;
        this.url = url;
    }

    /**
     * Inflates with attachToRoot false so the call returns the layout's own root rather than the
     * parent, then adds that root to parent by hand when asked; bind therefore always receives the
     * coordinator root.
     */
    public static AddTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts rootView straight to CoordinatorLayout, so a root of another type throws
     * ClassCastException; an id that is not found gives a null field rather than an error.
     */
    public static AddTaskBinding bind(View rootView) {
        return new AddTaskBinding((CoordinatorLayout) rootView, rootView.findViewById(R.id.addTask),
                rootView.findViewById(R.id.chipAlert), rootView.findViewById(R.id.chipGroup),
                rootView.findViewById(R.id.chipImportant), rootView.findViewById(R.id.chipUnimportant),
                rootView.findViewById(R.id.addTaskContent), rootView.findViewById(R.id.dateSelector),
                rootView.findViewById(R.id.etTodoTitle), rootView.findViewById(R.id.etTodoUrl));
    }

    public CoordinatorLayout getRoot() {
        return root_;
    }

    public ExtendedFloatingActionButton getAddTask() {
        return fab;
    }

    public ChipGroup getChipGroup() {
        return chipGroup;
    }

    public SingleDateAndTimePicker getDateSelector() {
        return picker;
    }

    public EditText getEtTodoTitle() {
        return title;
    }

    public EditText getEtTodoUrl() {
        return url;
    }
}
