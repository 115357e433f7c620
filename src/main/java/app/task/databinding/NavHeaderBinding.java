/*
 * The abstract side of the drawer-header binding: it holds the four views of R.layout.nav_header
 * and the two bound variables, user and selected, while NavHeaderBindingImpl does the rebinding.
 * inflate builds the layout through ViewDataBinding with the default component. getUser and
 * getSelected only read back the stored fields.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.User;

import androidx.databinding.DataBindingUtil;

public abstract class NavHeaderBinding extends ViewDataBinding {

  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachToParent is false, so the caller has to add the returned root
    // to a view tree itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nav_header, null, false, DataBindingUtil.getDefaultComponent());
  }

  public NavHeaderBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.ImageView avatar
    , @NonNull android.widget.LinearLayout rootLayout
    , @NonNull android.widget.TextView nameView
    , @NonNull android.widget.TextView emailView
  ) {
    // localFieldCount is the number of observable fields the binding watches; NavHeaderBindingImpl
    // passes 0.
    super(component, root, localFieldCount);
    this.avatar = avatar;
    this.rootLayout = rootLayout;
    this.nameView = nameView;
    this.emailView = emailView;
  }
  /**
   * Only the abstract setters also mark the binding dirty and schedule a rebind, so assigning
   * these fields directly leaves the views unchanged.
   */
  public User mUser;
  public boolean mSelected;
  @NonNull
  public final android.widget.ImageView avatar;
  @NonNull
  public final android.widget.LinearLayout rootLayout;
  @NonNull
  public final android.widget.TextView nameView;
  @NonNull
  public final android.widget.TextView emailView;

  public abstract void setUser(@Nullable User user);
  public abstract void setSelected(boolean selected);

  @Nullable
  public User getUser() {
    return mUser;
  }

  public boolean getSelected() {
    return mSelected;
  }

}
