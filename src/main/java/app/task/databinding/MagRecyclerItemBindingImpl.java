/*
 * Fills one magazine list row from a Mag: an image loaded from its URL and a date text.
 * setArchiveTask stores the item, sets dirty bit 0x1 and requests a rebind; executeBindings takes
 * and clears the bits under the lock and, if bit 0x1 or the full-invalidate bit 0x2 is set, reads
 * the item through its getters and writes both views.
 */
package app.task.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.archive.data.Mag;
import com.eldavo.task.util.BindingAdapters;

/**
 * Binds a magazine row with an icon and a date, taken from a Mag item.
 */
public class MagRecyclerItemBindingImpl extends MagRecyclerItemBinding {

    /**
     * Starts at -1 so every bit is set; the constructor's invalidateAll then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout container;

    public MagRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots, container at 0, icon at 1 and date text at 2, all found through binding
        // tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private MagRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
        );
        this.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dateView.setTag(null);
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
        // Variable id 5 carries the Mag; any other id returns false.
        if (5 == variableId) {
            setArchiveTask((Mag) variable);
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
    public void setArchiveTask(Mag ArchiveTask) {
        this.mArchiveTask = ArchiveTask;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imgUrl = null;
        Mag archiveTask = mArchiveTask;
        java.lang.String dateText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both the URL and the date null, and those nulls are still
                // written to the views.
                if (archiveTask != null) {
                    // read archiveTask.imgUrl
                    imgUrl = archiveTask.getImgUrl();
                    // read archiveTask.date
                    dateText = archiveTask.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Unlike the archive and task rows, this row passes false as the third argument to
            // loadImage.
            BindingAdapters.loadImage(this.icon, imgUrl, false, 0);
            BindingAdapters.setText(this.dateView, dateText);
        }
    }

}
