/*
 * Concrete binding for a layout with no variables. The constructor maps the root LinearLayout and
 * the two child views into slots, registers itself on the root view and marks itself dirty.
 * executeBindings only clears that mark, so nothing is ever written into the views.
 */
package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.R;

import androidx.databinding.DataBindingComponent;

public class EditItemBinding extends app.task.databinding.EditFieldBinding {

    /**
     * Maps view ids to slot indices in the array filled by mapBindings: editText goes to slot 1
     * and labelView to slot 2, while slot 0 holds the root layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.editText, 1);
        sViewsWithIds.put(R.id.labelView, 2);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public EditItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are requested, matching slots 0 to 2 read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EditItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Storing the binding under the dataBinding tag on the root lets the library find this
        // object again from its view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class uses. It overwrites the all-bits starting
                // value during construction and keeps hasPendingBindings true until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
