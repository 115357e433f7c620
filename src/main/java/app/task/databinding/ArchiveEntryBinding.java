package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.archive.data.Mag;
import androidx.databinding.DataBindingUtil;

/**
 * Base for the archive entry layout, binding one Mag to an icon and a title.
 */
public abstract class ArchiveEntryBinding extends ViewDataBinding {

  public static ArchiveEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id must map to a concrete subclass of this type, or the cast fails.
    return ((ArchiveEntryBinding)ViewDataBinding.inflateInternal(inflater, 2131492925, root, attachToRoot, DataBindingUtil.getDefaultComponent()));
  }

  public ArchiveEntryBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.ImageView icon
    , @NonNull android.widget.TextView titleView
  ) {
    super(component, root, localFieldCount);
    this.icon = icon;
    this.dateView = titleView;
  }
  /**
   * Read by the subclass during a rebind; set it through setArchiveTask.
   */
  public Mag mArchiveTask;
  @NonNull
  public final android.widget.ImageView icon;
  @NonNull
  public final android.widget.TextView dateView;

  public abstract void setArchiveTask(@Nullable Mag archiveTask);

}
