/*
 * Base for a row binding that holds an icon, a text view and one Mag. A concrete subclass supplies
 * setArchiveTask.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.archive.data.Mag;
import androidx.databinding.DataBindingUtil;

/**
 * Base for the magazine item layout, binding one Mag to an icon and a title.
 */
public abstract class MagRecyclerItemBinding extends ViewDataBinding {

  public static MagRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates mag_recycler_item through the data binding library with its default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.mag_recycler_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public MagRecyclerItemBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.ImageView icon
    , @NonNull android.widget.TextView titleView
  ) {
    super(component, root, localFieldCount);
    this.icon = icon;
    // The titleView parameter is stored in the field named dateView.
    this.dateView = titleView;
  }
  /**
   * Holds the row's Mag; null until assigned.
   */
  public Mag mArchiveTask;
  @NonNull
  public final android.widget.ImageView icon;
  @NonNull
  public final android.widget.TextView dateView;

  public abstract void setArchiveTask(@Nullable Mag archiveTask);

}
