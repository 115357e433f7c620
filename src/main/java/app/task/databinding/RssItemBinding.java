/*
 * Binds an Rss feed to its row. setRss stores the feed and sets bit 0x1, invalidateAll sets bit
 * 0x2, and executeBindings turns the feed's name, url, valid and sync fields into the title and
 * URL texts, their colors and the icon. The constructor maps the root ConstraintLayout and three
 * children into four slots and starts with a full rebind pending.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import com.eldavo.task.util.BindingAdapters;

public class RssItemBinding extends app.task.databinding.RssBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RssItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the icon, 2 the title and 3 the URL. No id map is
        // given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private RssItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes titleView, slot 3 urlView and slot 1 iconView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.titleView.setTag(null);
        this.urlView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // 7 is the id setRss announces; any other id is refused with false.
        if (7 == variableId) {
            setRss((com.eldavo.task.data.Rss) variable);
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
    public void setRss(@Nullable com.eldavo.task.data.Rss Rss) {
        this.mRss = Rss;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps a setRss that arrives during the
            // pass from being lost: it sets its bit again and schedules a new pass.
            mDirtyFlags = 0;
        }
        java.lang.String rssUrl = null;
        java.lang.String rssName = null;
        boolean rssValid = false;
        com.eldavo.task.data.Rss rss = mRss;
        boolean rssSync = false;
        android.graphics.drawable.Drawable iconViewImageDrawable = null;
        int urlViewTextColor = 0;
        int titleViewAndroidTextColor = 0;
        int iconRes = 0;

        // Either the setRss bit 0x1 or the rebind bit 0x2 triggers this block, since 0x3 is their
        // union.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null feed, url and name stay null and valid and sync stay false. The row
                // then gets null texts, the ic_rss_invalid icon and the text_unsynced color.
                if (rss != null) {
                    // read rss.url
                    rssUrl = rss.url;
                    // read rss.sync
                    rssSync = rss.sync;
                    // read rss.name
                    rssName = rss.name;
                    // read rss.valid
                    rssValid = rss.valid;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(rssValid) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(rssSync) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
            // the icon depends only on whether the feed is valid
            if(rssValid) {
                    iconRes = R.drawable.ic_rss_valid;
            }
            else {
                    iconRes = R.drawable.ic_rss_invalid;
            }
            // The drawable is looked up from the icon view's own context on every pass through
            // this block.
            iconViewImageDrawable = iconView.getContext().getDrawable(iconRes);
            // Both texts follow one color rule: text_synced when sync is true, else text_unsynced.
            // For example, a valid feed with sync false gets ic_rss_valid and the unsynced color
            // on both lines.
            urlViewTextColor = ViewDataBinding.getColorFromResource(urlView, (rssSync ? R.color.text_synced : R.color.text_unsynced));
            titleViewAndroidTextColor = ViewDataBinding.getColorFromResource(titleView, (rssSync ? R.color.text_synced : R.color.text_unsynced));
        }
        // Views are written only after every value is computed, and null name or url strings are
        // handed to setText as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.titleView, rssName);
            this.titleView.setTextColor(titleViewAndroidTextColor);
            BindingAdapters.setText(this.urlView, rssUrl);
            this.urlView.setTextColor(urlViewTextColor);
            this.iconView.setImageDrawable(iconViewImageDrawable);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
