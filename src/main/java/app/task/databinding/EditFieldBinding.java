/*
 * Binding base that keeps an EditText and a TextView taken from its layout. getEtText and
 * getTvText are second names for those two fields.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

public abstract class EditFieldBinding extends ViewDataBinding {

  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates text_fragment through the data binding library with its default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.text_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public EditFieldBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.EditText editText
    , @NonNull android.widget.TextView labelView
  ) {
    super(component, root, localFieldCount);
    this.editText = editText;
    this.labelView = labelView;
  }
  @NonNull
  public final android.widget.EditText editText;
  @NonNull
  public final android.widget.TextView labelView;

  /**
   * The text the URLs are taken from.
   */
  @NonNull
  public android.widget.EditText getEtText() {
    return editText;
  }

  /**
   * Lists the URLs found.
   */
  @NonNull
  public android.widget.TextView getTvText() {
    return labelView;
  }

}
