/*
 * Fills one archive list row from an ArchiveTask: an icon image, title, subtitle and relative time
 * text, with the title colour picked by the task's sync flag. setTask stores the task, sets a
 * dirty bit and requests a rebind; executeBindings later takes the dirty bits and writes every
 * view in one pass. The bits are shared state guarded by synchronizing on the binding, so a setter
 * that runs during a pass leaves its bit set for the next pass.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.ArchiveTask;

import app.di.TimeAgoFormatter;
import com.eldavo.task.util.BindingAdapters;

public class ArchiveRecyclerItemBindingImpl extends ArchiveRecyclerItemBinding {

    /**
     * Maps view ids to slots in the bindings array; only the guideline is found by id, at slot 5,
     * while slots 0 to 4 come from the layout's binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_line, 5);
    }
    /**
     * Bit 0x1 means the task changed and 0x2 means everything is invalid; starting at -1 marks
     * every bit until the constructor's invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout root;

    public ArchiveRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0, the four bound views at 1 to 4 and the guideline at 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ArchiveRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (Guideline) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.subtitleView.setTag(null);
        this.dateView.setTag(null);
        this.titleView.setTag(null);
        // The mapped views have their tags cleared, and the root is tagged with this binding so
        // the library can find the binding from the view.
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
        if (8 == variableId) {
            setTask((ArchiveTask) variable);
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
    public void setTask(ArchiveTask Task) {
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Copies and clears the dirty bits under the lock, so a setTask arriving mid-pass sets its bit
     * again for the next pass instead of being wiped. With a null task every field keeps its
     * default: texts and image null, sync false and timestamp 0, and that 0 is still formatted.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = null;
        long date = 0;
        java.lang.String title = null;
        int titleColor = 0;
        java.lang.String timeAgo = null;
        boolean sync = false;
        java.lang.String img = null;
        ArchiveTask task = mTask;

        if ((dirtyFlags & 0x3L) != 0) {

                if (task != null) {
                    // read task.title
                    title = task.title;
                    // read task.sync
                    sync = task.sync;
                    // read task.imgUrl
                    img = task.imgUrl;
                    // read task.subtitle
                    subtitle = task.subtitle;
                    // read task.timestamp
                    date = task.timestamp;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(sync) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // text colour depends on task.sync
                titleColor = ViewDataBinding.getColorFromResource(titleView, sync ? R.color.text_synced : R.color.text_unsynced);

                // read DateUtils.formatRelativeTime(task.timestamp)
                timeAgo = TimeAgoFormatter.formatRelativeTime(date);
        }
        // Any dirty bit rewrites all four views and the title colour together, since every value
        // here comes from the one task.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.loadImage(this.iconView, img, true, 0);
            BindingAdapters.setText(this.subtitleView, subtitle);
            BindingAdapters.setText(this.dateView, timeAgo);
            BindingAdapters.setText(this.titleView, title);
            this.titleView.setTextColor(titleColor);
        }
    }

}
