package app.task.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.ArchiveTask;

import androidx.databinding.DataBindingUtil;

/**
 * Base for the archived task layout, binding one ArchiveTask to an icon, a title, a date and a
 * detail text.
 */
public abstract class ArchiveTaskBinding extends ViewDataBinding {

  public static ArchiveTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ((ArchiveTaskBinding)ViewDataBinding.inflateInternal(inflater, 2131492895, root, attachToRoot, DataBindingUtil.getDefaultComponent()));
  }

  public ArchiveTaskBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.ImageView iconView
    , @NonNull androidx.constraintlayout.widget.Guideline guideLine
    , @NonNull android.widget.TextView titleView
    , @NonNull android.widget.TextView dateView
    , @NonNull android.widget.TextView detailView
  ) {
    // The guide line is accepted but not stored.
    super(component, root, localFieldCount);
    this.iconView = iconView;
    this.subtitleView = titleView;
    this.dateView = dateView;
    this.detailView = detailView;
  }
  /**
   * Read by the subclass during a rebind; set it through setTask.
   */
  public ArchiveTask mTask;
  @NonNull
  public final android.widget.ImageView iconView;
  @NonNull
  public final android.widget.TextView subtitleView;
  @NonNull
  public final android.widget.TextView dateView;
  @NonNull
  public final android.widget.TextView detailView;

  public abstract void setTask(@Nullable ArchiveTask task);

  @Nullable
  public ArchiveTask getTask() {
    return mTask;
  }

}
