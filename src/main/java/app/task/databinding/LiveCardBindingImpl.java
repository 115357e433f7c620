/*
 * Binds a LiveInfo to the card. setItem stores the item and sets bit 0x1, invalidateAll sets bit
 * 0x2, and executeBindings runs after requestRebind. It reads the cover and title from the item,
 * pushes them to the image and text view, and tells setPlaceholder whether the item is null. The
 * constructor maps seven slots from the view tree and starts with a full rebind pending.
 */
package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.R;

import androidx.databinding.DataBindingComponent;
import com.eldavo.task.util.BindingAdapters;

public class LiveCardBindingImpl extends app.task.databinding.LiveCardBinding {

    /**
     * The guide line, status text and both buttons get fixed slots 3 to 6 by id. The card, image
     * and text view take slots 0 to 2.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guide_line, 3);
        sViewsWithIds.put(R.id.status, 4);
        sViewsWithIds.put(R.id.button_first, 5);
        sViewsWithIds.put(R.id.button_second, 6);
    }

    public LiveCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LiveCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 becomes primaryButton and slot 6 secondaryButton, so the button_first view is the
        // primary button and button_second the secondary one.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[6]
            );
        // Only the three views that executeBindings writes to have their tag cleared.
        this.imageView.setTag(null);
        this.card.setTag(null);
        this.textView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, and 0x1 belongs to setItem. This also replaces the
                // all-bits starting value during construction.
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
        // 3 is the id setItem announces; any other id returns false.
        if (3 == variableId) {
            setItem((app.archive.data.LiveInfo) variable);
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
    public void setItem(@Nullable app.archive.data.LiveInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then zeroing under the lock lets a setItem that arrives during the pass
            // set its bit again and trigger another pass.
            mDirtyFlags = 0;
        }
        java.lang.String ItemCover = null;
        java.lang.String ItemTitle = null;
        boolean itemEqualsNullItem = false;
        app.archive.data.LiveInfo item = mItem;

        // 0x3 is the union of the item bit and the rebind bit. With a null item, cover and title
        // stay null and the null test below yields true.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read Item.cover
                    ItemCover = item.getCover();
                    // read Item.title
                    ItemTitle = item.getTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                itemEqualsNullItem = (item) == (null);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each pass reloads the image from the cover string, which is null when no item is
            // set.
            BindingAdapters.loadImage(this.imageView, ItemCover, false, 24);
            // setPlaceholder gets true exactly when the item is null and false otherwise.
            BindingAdapters.setPlaceholder(this.card, itemEqualsNullItem);
            BindingAdapters.setText(this.textView, ItemTitle);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
