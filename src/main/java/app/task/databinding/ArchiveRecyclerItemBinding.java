/*
 * Holds the views of one archived task row and the ArchiveTask shown in it. A concrete subclass
 * supplies setTask and the code that copies the task into the views. Callers get an instance from
 * inflate, call setTask, and read the task back through getTask.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.ArchiveTask;

import androidx.databinding.DataBindingUtil;

/**
 * Base for the archived task layout, binding one ArchiveTask to an icon, a subtitle, a date and a
 * title.
 */
public abstract class ArchiveRecyclerItemBinding extends ViewDataBinding {

  /**
   * Delegates to the data binding library, which inflates archive_recycler_item with its default
   * component and returns the binding it builds for that layout. attachToRoot asks it to add the
   * row to root.
   */
  public static ArchiveRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.archive_recycler_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The guideLine parameter is accepted but not kept in a field.
   */
  public ArchiveRecyclerItemBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.ImageView iconView
    , @NonNull androidx.constraintlayout.widget.Guideline guideLine
    , @NonNull android.widget.TextView subtitleView
    , @NonNull android.widget.TextView dateView
    , @NonNull android.widget.TextView titleView
  ) {
    super(component, root, localFieldCount);
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.titleView = titleView;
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
  public final android.widget.TextView titleView;

  public abstract void setTask(@Nullable ArchiveTask task);

  @Nullable
  public ArchiveTask getTask() {
    return mTask;
  }

}
