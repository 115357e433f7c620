/*
 * Binds the user and selected variables to the drawer header's avatar, name and email views.
 * setUser and setSelected store the value, set a bit in mDirtyFlags under the lock, notify
 * listeners and request a rebind. executeBindings later takes and clears those bits, reads both
 * fields and pushes the results through BindingAdapters. While not selected, the name and email
 * views show fixed resource strings instead of the user's values.
 */
package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.R;
import com.eldavo.task.data.User;
import com.eldavo.task.util.BindingAdapters;

/**
 * Binds the drawer header: the user's avatar, name and email once logged in (selected), and the
 * guest name and the log-in hint before.
 */
public class NavHeaderBindingImpl extends app.task.databinding.NavHeaderBinding {

    public NavHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout at 0, the avatar at 1, the name at 2 and the email at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private NavHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array from mapBindings is indexed by slot, so slot 1 goes to avatar and slot 0 to
        // rootLayout, matching the order the super constructor expects.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // mapBindings has already used these tags to find the views, so they are cleared.
        this.avatar.setTag(null);
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.emailView.setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find it from the
        // header view, which is how AccountTest reaches it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The first pass then runs with the full-rebind bit set, so the views are filled even if
        // no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; setUser sets 0x1 and setSelected 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from a setter call until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The ids 10 and 4 must match the ones passed to notifyPropertyChanged below. A null
        // passed for id 4 throws NullPointerException when it is unboxed.
        if (10 == variableId) {
            setUser((User) variable);
        } else if (4 == variableId) {
            setSelected((Boolean) variable);
        } else {
            // Returning false tells the caller this layout has no variable with that id.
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
    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            // Bits are OR-ed in, so several setter calls before one pass merge into a single
            // rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock means a setter that runs during
        // this pass sets a fresh bit and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User user = mUser;
        boolean selected = mSelected;
        java.lang.String userAvatar = null;
        java.lang.String userName = null;
        java.lang.String userEmail = null;

        // Mask 0x7 covers all three bits, so any change rebinds every view. For example,
        // setSelected alone (0x2) still reloads the avatar.
        if ((dirtyFlags & 0x7L) != 0) {
                // If user is null, all three strings stay null. loadImage then clears the avatar,
                // and with selected true the name and email views get null text.
                if (user != null) {
                    // read user.avatar, user.name, user.email
                    userAvatar = user.getAvatar();
                    userName = user.getName();
                    userEmail = user.getEmail();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The avatar is always cropped to a circle, and the radius of 0 goes unused.
            BindingAdapters.loadImage(this.avatar, userAvatar, true, 0);
            // selected ? user.name : @string/nav_header_guest
            BindingAdapters.setText(this.nameView, selected ? userName : nameView.getResources().getString(R.string.nav_header_guest));
            // selected ? user.email : @string/nav_header_log_in
            BindingAdapters.setText(this.emailView, selected ? userEmail : emailView.getResources().getString(R.string.nav_header_log_in));
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
