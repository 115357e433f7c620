/*
 * Binding for catalog_recycler_item that exposes no child views and carries one string. A subclass
 * supplies setText, and getText returns the stored value.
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

public abstract class CatalogRecyclerItemBinding extends ViewDataBinding {

  public static CatalogRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates catalog_recycler_item through the data binding library using its default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.catalog_recycler_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public CatalogRecyclerItemBinding(@Nullable Object component, @NonNull View root, int localFieldCount
  ) {
    super(component, root, localFieldCount);
  }
  public String mText;

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

}
