/*
 * Base for the task row binding: it holds two buttons, an icon, a badge and four text views, plus
 * a Task and a done flag. A subclass supplies setTask and setDone, and getTask and getDone return
 * whatever mTask and mDone hold.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.Task;

import androidx.databinding.DataBindingUtil;

public abstract class TaskRecyclerItemBinding extends ViewDataBinding {

  public static TaskRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates task_recycler_item via the data binding library with its default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.task_recycler_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The guideline parameter is not stored, and the titleView parameter is kept under the name
   * bodyView.
   */
  public TaskRecyclerItemBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.Button firstButton
    , @NonNull android.widget.TextView titleView
    , @NonNull android.widget.ImageView iconView
    , @NonNull androidx.constraintlayout.widget.Guideline guideline
    , @NonNull android.widget.Button secondButton
    , @NonNull android.widget.ImageView badgeView
    , @NonNull android.widget.TextView dateView
    , @NonNull android.widget.TextView detailView
    , @NonNull android.widget.TextView statusView
  ) {
    super(component, root, localFieldCount);
    this.firstButton = firstButton;
    this.bodyView = titleView;
    this.iconView = iconView;
    this.secondButton = secondButton;
    this.badgeView = badgeView;
    this.dateView = dateView;
    this.detailView = detailView;
    this.statusView = statusView;
  }
  /**
   * Null until a task is assigned.
   */
  public Task mTask;
  /**
   * False until assigned, as for any boolean field.
   */
  public boolean mDone;
  @NonNull
  public final android.widget.Button firstButton;
  @NonNull
  public final android.widget.TextView bodyView;
  @NonNull
  public final android.widget.ImageView iconView;
  @NonNull
  public final android.widget.Button secondButton;
  @NonNull
  public final android.widget.ImageView badgeView;
  @NonNull
  public final android.widget.TextView dateView;
  @NonNull
  public final android.widget.TextView detailView;
  @NonNull
  public final android.widget.TextView statusView;

  public abstract void setTask(@Nullable Task task);
  public abstract void setDone(boolean done);

  @Nullable
  public Task getTask() {
    return mTask;
  }

  public boolean getDone() {
    return mDone;
  }

}
