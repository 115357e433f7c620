/*
 * Fills one task list row from a Task and a done flag: an image, title, subtitle, relative time,
 * an HTML body, two buttons and an icon, with the status text colour set by the task's sync flag.
 * setDone and setTask each store their value, set a dirty bit and request a rebind;
 * executeBindings takes and clears the bits under the lock and rewrites only the views whose
 * inputs changed. While not done, the body and both buttons get a true setGone flag; once done,
 * each gets true only if the body or URL it depends on is empty.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.Task;

import app.di.TimeAgoFormatter;
import com.eldavo.task.util.BindingAdapters;

public class TaskRecyclerItemBindingImpl extends TaskRecyclerItemBinding {

    /**
     * Only the guideline is found by id, at slot 9; the other nine slots come from binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_line, 9);
    }
    /**
     * Bits: 0x1 done, 0x2 task, 0x4 full invalidate; 0x8 to 0x1000 are set inside executeBindings
     * to record the branches taken.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout root;

    public TaskRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private TaskRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[8]
            , (TextView) bindings[6]
            , (ImageView) bindings[2]
            , (Guideline) bindings[9]
            , (Button) bindings[7]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.firstButton.setTag(null);
        this.bodyView.setTag(null);
        this.iconView.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.secondButton.setTag(null);
        this.badgeView.setTag(null);
        this.dateView.setTag(null);
        this.detailView.setTag(null);
        this.statusView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit here, since the two variables use 0x1 and 0x2.
                mDirtyFlags = 0x4L;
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
        // Id 2 is the done flag and id 8 the task; any other id returns false.
        if (2 == variableId) {
            setDone((Boolean) variable);
        } else if (8 == variableId) {
            setTask((Task) variable);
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
    public void setDone(boolean Done) {
        this.mDone = Done;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTask(Task Task) {
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every derived value starts at a default, so parts of the pass skipped by the masks leave
        // false, null or 0 in place.
        float iconRotation = 0;
        java.lang.String subtitle = null;
        java.lang.String imgUrl = null;
        java.lang.String body = null;
        java.lang.String bodyText = null;
        long date = 0;
        java.lang.String dateText = null;
        boolean done = mDone;
        Spanned bodyHtml = null;
        boolean sync = false;
        boolean emptyBody = false;
        java.lang.String title = null;
        boolean notDone = false;
        Task task = mTask;
        java.lang.String url = null;
        int statusColor = 0;
        boolean emptyUrl = false;
        boolean hideButtons = false;
        boolean hideBody = false;
        boolean hideIcon = false;

        // Mask 0x7 means any input changed; 0x5 means done changed or everything is invalid.
        if ((dirtyFlags & 0x7L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(done) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read !done
                notDone = !done;
            // Done sets 0x20 and 0x80, which the block further down uses to read the body and URL;
            // not done sets 0x40 and 0x100.
            if((dirtyFlags & 0x7L) != 0) {
                if(notDone) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

                // read done ? 180f : 0f
                iconRotation = (dirtyFlags & 0x5L) != 0 && done ? 180f : 0f;
        }
        // Mask 0x6 means the task changed or everything is invalid; with a null task its values
        // stay null, false or 0.
        if ((dirtyFlags & 0x6L) != 0) {

                if (task != null) {
                    // read task.body
                    body = task.body;
                    // read task.imgUrl
                    imgUrl = task.imgUrl;
                    // read task.timestamp
                    date = task.timestamp;
                    // read task.title
                    title = task.title;
                    // read task.sync
                    sync = task.sync;
                    // read task.subtitle
                    subtitle = task.subtitle;
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(sync) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // A null body stays non-empty and bodyText stays null, and then so does bodyHtml.
                if (body != null) {
                    // read body.isEmpty()
                    emptyBody = body.isEmpty();
                    // read body.trim()
                    bodyText = body.trim();
                }
            // 0x1000 marks an empty body; a later block then reads the URL so hideIcon can test
            // both.
            if((dirtyFlags & 0x6L) != 0) {
                if(emptyBody) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read DateUtils.formatRelativeTime(task.timestamp)
                dateText = TimeAgoFormatter.formatRelativeTime(date);

                // text colour depends on task.sync
                statusColor = ViewDataBinding.getColorFromResource(this.statusView, sync ? R.color.text_synced : R.color.text_unsynced);

                bodyHtml = bodyText == null ? null : Html.fromHtml(bodyText);
        }
        // Runs only when done is true (0x20 or 0x80), so the body and URL are read even when only
        // the done flag changed and the task block above was skipped.
        if ((dirtyFlags & 0xa0L) != 0) {
            if ((dirtyFlags & 0x20L) != 0) {

                    if (task != null) {
                        // read task.body
                        body = task.body;
                    }

                    if (body != null) {
                        // read body.isEmpty()
                        emptyBody = body.isEmpty();
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    if(emptyBody) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x80L) != 0) {

                    if (task != null) {
                        // read task.url
                        url = task.url;
                    }

                    if (url != null) {
                        // read url.isEmpty()
                        emptyUrl = url.isEmpty();
                    }
            }
        }
        // For example done true with body "" and url "x" gives hideButtons false and hideBody
        // true; done false makes both true whatever the task holds.
        if ((dirtyFlags & 0x7L) != 0) {

                // read !done || url.isEmpty()
                hideButtons = notDone || emptyUrl;
                // read !done || body.isEmpty()
                hideBody = notDone || emptyBody;
        }
        // When the body is empty the URL is read here as well, since a row that is not done skips
        // the 0x80 read above.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (task != null) {
                    // read task.url
                    url = task.url;
                }

                if (url != null) {
                    // read url.isEmpty()
                    emptyUrl = url.isEmpty();
                }
        }
        // True only when body and URL are both empty strings; a null body or URL leaves its empty
        // flag false. In the example above the flags are true and false, so hideIcon is false.
        if ((dirtyFlags & 0x6L) != 0) {

                // read body.isEmpty() && url.isEmpty()
                hideIcon = emptyBody && emptyUrl;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setGone(this.firstButton, hideButtons);
            BindingAdapters.setGone(this.bodyView, hideBody);
            BindingAdapters.setGone(this.secondButton, hideButtons);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The body view gets the trimmed body parsed as HTML, or null when the body is null.
            BindingAdapters.setText(this.bodyView, bodyHtml);
            BindingAdapters.setGone(this.iconView, hideIcon);
            BindingAdapters.loadImage(this.badgeView, imgUrl, true, 0);
            // dateView receives the subtitle, detailView the relative time and statusView the
            // title.
            BindingAdapters.setText(this.dateView, subtitle);
            BindingAdapters.setText(this.detailView, dateText);
            BindingAdapters.setText(this.statusView, title);
            this.statusView.setTextColor(statusColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Setting the X rotation needs API level 11 or newer; when done the icon turns 180
            // degrees, otherwise it stays at 0.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.iconView.setRotationX(iconRotation);
            }
        }
    }

}
