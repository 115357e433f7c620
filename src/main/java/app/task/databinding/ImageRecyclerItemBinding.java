/*
 * Abstract base for an image list row binding that holds one title string in mTitle; inflate
 * builds the image_recycler_item layout with the library's default binding component, and getTitle
 * returns whatever mTitle holds.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageRecyclerItemBinding extends ViewDataBinding {

    public String mTitle;
    public ImageRecyclerItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public static ImageRecyclerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.image_recycler_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setTitle(String Title);

    public String getTitle() {
        return mTitle;
    }
}
