/*
 * Binds a catalog row, a linear-layout root holding one text label, to a single string variable.
 * setText stores the string, sets dirty bit 0x1 and requests a rebind; executeBindings then copies
 * and clears the bits under the lock and writes the string into the label when bit 0x1 or the
 * full-invalidate bit 0x2 is set.
 */
package app.task.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.util.BindingAdapters;

public class CatalogRecyclerItemBindingImpl extends CatalogRecyclerItemBinding {

    public long mDirtyFlags = -1L;
    public final LinearLayout root;
    public final TextView label;

    public CatalogRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots, root at 0 and label at 1, both found through binding tags, so neither an
        // include table nor an id map is passed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }
    private CatalogRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 9 is the only variable id this binding accepts; for any other id it returns false and
        // stores nothing.
        if (9 == variableId) {
            setText((java.lang.String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public void setText(java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        // A null text is handed to the adapter as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.label, text);
        }
    }
}
